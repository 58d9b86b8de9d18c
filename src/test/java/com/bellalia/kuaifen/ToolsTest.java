/*
 * Robolectric tests that drive the tool screens by clicks, typed text and simulated results, then
 * check which Intent each step starts and what the next screen shows. The user held by
 * BaseApplication decides where the gated menu entries lead, so the first test sets an empty
 * UserBean before checking them and logs in before checking them again. The QR test reads the
 * generated file back with ZXing, and the collage test sends its Intent through a Parcel. The mall
 * test calls the page's script bridge through the page helper and clears CreditActivity's static
 * listener at its end.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Parcel;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.ArticalActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.CreditActivity;
import com.bellalia.kuaifen.atys.GuangGaoActivity_;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.PintuActivity_;
import com.bellalia.kuaifen.atys.PintuChangActivity_;
import com.bellalia.kuaifen.atys.PuzzlePickerActivity;
import com.bellalia.kuaifen.atys.QrcodeActivity_;
import com.bellalia.kuaifen.atys.QrcodeCompleteActivity_;
import com.bellalia.kuaifen.atys.QuanActivity_;
import com.bellalia.kuaifen.atys.SDK_WebView;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.atys.YingToolActivity_;
import com.bellalia.kuaifen.atys.ZhuangActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ToolsTest {

	/**
	 * Checks the Intent each menu entry starts, first with an empty UserBean on the application
	 * and then after a login.
	 */
	@Test
	public void theToolsMenuOpensEachToolAndTheGatedOnesAskToLogInFirst() throws Exception {
		// Logged out, as the start leaves it without a stored login.
		((BaseApplication) RuntimeEnvironment.getApplication()).setUser(new UserBean());
		// Each Intent that Screens.opens returns is read through its component, whose class name
		// must be the screen that entry leads to.
		YingToolActivity_ tools = Robolectric.setupActivity(YingToolActivity_.class);
		assertEquals(QuanActivity_.class.getName(), Screens.opens(tools, R.id.quan).getComponent().getClassName());
		assertEquals(ZhuangActivity_.class.getName(), Screens.opens(tools, R.id.zhuang).getComponent().getClassName());
		assertEquals(SDK_WebView.class.getName(), Screens.opens(tools, R.id.ring_btn).getComponent().getClassName());
		Intent bbs = Screens.opens(tools, R.id.bbs_btn);
		assertEquals(GuangGaoActivity_.class.getName(), bbs.getComponent().getClassName());
		// The bbs entry opens GuangGaoActivity_, so the "page" extra is what tells this entry's
		// destination apart.
		assertEquals("bbs/index.html", bbs.getStringExtra("page"));
		assertEquals(QrcodeActivity_.class.getName(), Screens.opens(tools, R.id.more).getComponent().getClassName());
		assertEquals(PintuActivity_.class.getName(), Screens.opens(tools, R.id.pintu).getComponent().getClassName());
		// With the empty user set above, each of these three entries must lead to the login screen
		// instead of its own tool.
		for (int gated : new int[] { R.id.hufen, R.id.artical, R.id.course }) {
			assertEquals(LoginActivity_.class.getName(), Screens.opens(tools, gated).getComponent().getClassName());
		}

		Screens.loginAs("13800000131", "secret131");
		// A new menu is set up after the login, so the check holds whether the menu reads the user
		// when it is created or when an entry is tapped.
		YingToolActivity_ again = Robolectric.setupActivity(YingToolActivity_.class);
		assertEquals(HufenActivity_.class.getName(), Screens.opens(again, R.id.hufen).getComponent().getClassName());
		assertEquals(ArticalActivity_.class.getName(), Screens.opens(again, R.id.artical).getComponent().getClassName());
		assertEquals(CourseActivity_.class.getName(), Screens.opens(again, R.id.course).getComponent().getClassName());

		ZhuangActivity_ zhuang = Robolectric.setupActivity(ZhuangActivity_.class);
		zhuang.findViewById(R.id.goBack).performClick();
		assertTrue(zhuang.isFinishing());
	}

	@Test
	public void aQrCodeIsMadeFromTheTextAndShownSavedAndShared() throws Exception {
		QrcodeActivity_ qrcode = Robolectric.setupActivity(QrcodeActivity_.class);
		// With the content field empty, a tap must show the prompt toast and start no screen,
		// which the null from getNextStartedActivity confirms.
		qrcode.findViewById(R.id.create).performClick();
		assertEquals("请输入二维码内容", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(qrcode).getNextStartedActivity());

		// The text mixes Chinese characters with a URL, so the decode below also shows that
		// non-ASCII text survives the encoding.
		String text = "快粉 http://www.app.example/invite?code=42";
		Screens.type(qrcode, R.id.content, text);
		qrcode.findViewById(R.id.create).performClick();
		Intent made = shadowOf(qrcode).getNextStartedActivity();
		assertEquals(QrcodeCompleteActivity_.class.getName(), made.getComponent().getClassName());
		String path = made.getStringExtra("filePath");
		Bitmap file = BitmapFactory.decodeFile(path);
		// getPixels fills one int per pixel, row by row with a stride of the width, which is the
		// layout RGBLuminanceSource takes; HybridBinarizer turns it into black and white for
		// QRCodeReader.
		int[] pixels = new int[file.getWidth() * file.getHeight()];
		file.getPixels(pixels, 0, file.getWidth(), 0, 0, file.getWidth(), file.getHeight());
		BinaryBitmap read = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(file.getWidth(), file.getHeight(), pixels)));
		assertEquals(text, new QRCodeReader().decode(read).getText());

		QrcodeCompleteActivity_ done = Robolectric.buildActivity(QrcodeCompleteActivity_.class, made).setup().get();
		Bitmap shown = ((BitmapDrawable) ((ImageView) done.findViewById(R.id.qrcodeimg)).getDrawable()).getBitmap();
		assertEquals(file.getWidth(), shown.getWidth());
		done.findViewById(R.id.save).performClick();
		// Index 0 is the first broadcast sent in this test, expected to be the media scanner
		// request for the saved file.
		Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
		assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
		assertEquals(Uri.fromFile(new File(path)), scan.getData());
		assertEquals("图片已保存至" + path, ShadowToast.getTextOfLatestToast());
		done.findViewById(R.id.share).performClick();
		// ShareAction.last holds the share last built; it must target WeChat moments and carry a
		// bitmap equal to the one shown.
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, ShareAction.last.getPlatform());
		assertEquals(shown, ShareAction.last.getMedia().getBitmap());
	}

	@Test
	public void theCollageLaysOutThePickedImages() throws Exception {
		PintuActivity_ pintu = Robolectric.setupActivity(PintuActivity_.class);
		assertEquals(PuzzlePickerActivity.class.getName(), Screens.opens(pintu, R.id.moban).getComponent().getClassName());

		pintu.findViewById(R.id.chang).performClick();
		Intent picker = shadowOf(pintu).getNextStartedActivity();
		// The answer below supplies three image Uris in ClipData, the way a multi-select picker
		// returns them.
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		ClipData picked = ClipData.newRawUri("images", photo(Color.RED));
		picked.addItem(new ClipData.Item(photo(Color.GREEN)));
		picked.addItem(new ClipData.Item(photo(Color.BLUE)));
		Intent answer = new Intent();
		answer.setClipData(picked);
		// receiveResult hands the answer to the screen's onActivityResult as the reply to the
		// picker Intent; the screen then starts the collage.
		shadowOf(pintu).receiveResult(picker, Activity.RESULT_OK, answer);

		// The Intent goes through a Parcel, as the system sends it to the collage screen.
		Parcel parcel = Parcel.obtain();
		shadowOf(pintu).getNextStartedActivity().writeToParcel(parcel, 0);
		// Writing leaves the parcel's position at its end, so it is set back to 0 before
		// createFromParcel reads; an extra that cannot be parcelled would fail here.
		parcel.setDataPosition(0);
		Intent sent = Intent.CREATOR.createFromParcel(parcel);
		assertEquals(PintuChangActivity_.class.getName(), sent.getComponent().getClassName());
		PintuChangActivity_ collage = Robolectric.buildActivity(PintuChangActivity_.class, sent).setup().get();
		GridView grid = (GridView) collage.findViewById(R.id.gridView);
		// Three picked images must give three grid cells; getView with a null convertView builds
		// each cell fresh, and each must hold a drawable.
		assertEquals(3, grid.getAdapter().getCount());
		for (int i = 0; i < 3; i++) {
			assertNotNull(((ImageView) grid.getAdapter().getView(i, null, grid)).getDrawable());
		}
	}

	@Test
	public void theRingEntryStartsTheWebAppAndShowsItsMainView() throws Exception {
		SDK_WebView ring = Robolectric.setupActivity(SDK_WebView.class);
		// waitUntil repeats the check until the screen's texts include the web app's label; after
		// that the latest dialog must no longer be showing.
		Screens.waitUntil(() -> Screens.texts(ring).contains("Web app /apps/H544DB0DD"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thePointsMallOpensFromTheHomeTabAndItsCallsReachTheHomesListener() throws Exception {
		Screens.clearDatabase();
		Screens.loginAs("13800000132", "secret132");
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		start.findViewById(R.id.duihuan).performClick();
		// peekNextStartedActivity leaves the Intent queued, so getNextStartedActivity below still
		// returns it.
		Screens.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		// The mall URL is fetched again through UserService to compare with what the WebView
		// loaded; this relies on the backend giving the same URL to both calls.
		String url = new UserService(start).duihuan().getData().get("url");
		CreditActivity mall = Robolectric.buildActivity(CreditActivity.class, shadowOf(start).getNextStartedActivity()).setup().get();
		WebView page = (WebView) mall.findViewById(R.id.webView);
		assertEquals(url, shadowOf(page).getLastLoadedUrl());
		assertEquals(Color.parseColor("#ff5900"), ((ColorDrawable) mall.findViewById(R.id.nav).getBackground()).getColor());
		assertEquals(Color.WHITE, ((TextView) mall.findViewById(R.id.title)).getCurrentTextColor());

		shadowOf(page).getWebChromeClient().onReceivedTitle(page, "快豆商城");
		assertEquals("快豆商城", ((TextView) mall.findViewById(R.id.title)).getText().toString());
		// The object registered for the page's script under "duiba_app"; page calls its methods by
		// name as the script would.
		Object bridge = shadowOf(page).getJavascriptInterface("duiba_app");
		page("login", bridge);
		Screens.waitUntil(() -> Screens.dialogShows("跳转到登录页面？"));
		page("copyCode", bridge, "DB2024");
		Screens.waitUntil(() -> Screens.dialogShows("已复制，券码为：DB2024"));
		mall.findViewById(R.id.share).performClick();
		Screens.waitUntil(() -> Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains("链接：" + url));
		assertTrue(Arrays.asList(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()).contains("标题：快豆商城"));

		mall.findViewById(R.id.back).performClick();
		assertTrue(mall.isFinishing());
		// creditsListener is static, so it is cleared to keep this test's listener from reaching
		// later tests that see the same class.
		CreditActivity.creditsListener = null;
	}


	/** A call of the mall page's script on the bridge it was given. */
	private static void page(String name, Object bridge, String... args) throws Exception {
		// One String.class per argument, so getMethod finds the public method with that many
		// String parameters: page("copyCode", bridge, "DB2024") looks up copyCode(String).
		Class<?>[] types = new Class<?>[args.length];
		java.util.Arrays.fill(types, String.class);
		Method method = bridge.getClass().getMethod(name, types);
		// setAccessible lets invoke call the method even when the bridge's class itself is not
		// public.
		method.setAccessible(true);
		// The cast to Object[] passes args as the parameter list rather than as one argument.
		method.invoke(bridge, (Object[]) args);
	}

	/** A picked photo: a small image file of one colour. */
	private static Uri photo(int color) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		File photo = File.createTempFile("pintu", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		// PNG is lossless, so the quality of 100 is ignored and each file holds exactly its one
		// colour.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return Uri.fromFile(photo);
	}
}
