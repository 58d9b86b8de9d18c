/*
 * Runs the ad features: the ad article library with its eight categories, placing a banner and a
 * template in an article in exchange for beans, editing and previewing templates, the ad settings,
 * the list of the user's own articles and the bean ledger. Helpers chain the screens the app's
 * way: category() taps a tab and waits for its rows, openArticle() builds the details screen from
 * the first row, pickPicture() answers the gallery and crop intents, edit() opens a template
 * dialog and fills it, and choose() hands a template from the templates screen back to the
 * article. Several tests run their steps inside Screens.offline() and check that each failure
 * shows its toast, closes its dialog and leaves no unsaved picture. setUp only clears the
 * database; the library test starts the backend itself.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.bellalia.kuaifen.adt.GuangGaoPagerAdapter;
import com.bellalia.kuaifen.adt.MyArticalAdapter;
import com.bellalia.kuaifen.adt.MyPeasePagerAdapter;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.GuangDingActivity_;
import com.bellalia.kuaifen.atys.GuangGaoActivity_;
import com.bellalia.kuaifen.atys.GuangGaoDetailsActivity_;
import com.bellalia.kuaifen.atys.GuangGaoYulanActivity_;
import com.bellalia.kuaifen.atys.GuanggaoSetActivity_;
import com.bellalia.kuaifen.atys.MyArticalActivity_;
import com.bellalia.kuaifen.atys.MyPeaseActivity_;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.fmts.GuangGaoFragment;
import com.bellalia.kuaifen.fmts.MyPeaseFragment;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {

	/**
	 * Tab labels in pager order: index i is both the text found in the tab layout and the position
	 * of the fragment in the pager adapter.
	 */
	private static final List<String> CATEGORIES = Arrays.asList("热门", "推荐", "段子手", "养生堂", "私房话", "八卦精", "爱生活", "汽车迷");

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	/** The ad library's list of one category, once its articles are shown. */
	private static ListView category(GuangGaoActivity_ library, int tab) throws Exception {
		// The tab is found by its label, but the list is taken from the pager's fragment at the
		// same index, so CATEGORIES must follow the pager order.
		Screens.findText(library.tablayout, CATEGORIES.get(tab)).performClick();
		ListView list = ((GuangGaoFragment) ((GuangGaoPagerAdapter) library.viewPager.getAdapter()).getItem(tab)).listView;
		// Every category is expected to show exactly three articles; a category with more or fewer
		// never satisfies this wait.
		Screens.waitUntil(() -> Screens.rows(list).size() == 3);
		return list;
	}

	/** Opens the first article of the library's first category. */
	private static GuangGaoDetailsActivity_ openArticle(GuangGaoActivity_ library) throws Exception {
		// The item click only records the intent, so the details screen is built from it to
		// receive the article's extras.
		shadowOf(category(library, 0)).performItemClick(0);
		return Robolectric.buildActivity(GuangGaoDetailsActivity_.class, shadowOf(library).getNextStartedActivity()).setup().get();
	}

	/** Answers the gallery the screen opened with a picture, and the crop it then asks for (of that shape) with a width x height crop. */
	private static void pickPicture(Activity screen, int width, int height) {
		// The screen must first ask for a picture with ACTION_PICK; it is answered with a fixed
		// media URI.
		Intent gallery = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The crop it asks for next must have the same shape as the requested size: for 800 x 160
		// a crop of outputX 400 and outputY 80 passes, since 800 * 80 = 160 * 400 = 64000.
		Intent crop = shadowOf(screen).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(width * crop.getIntExtra("outputY", 0), height * crop.getIntExtra("outputX", 0));
		// The crop result is a blank bitmap of exactly width x height, so a view showing it can be
		// told apart by its width.
		shadowOf(screen).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
	}

	private static int shownWidth(ImageView image) {
		// Gives 0 when the view holds no bitmap, so comparing with the picked width tells whether
		// the new picture is shown.
		return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() : 0;
	}

	/** Taps an entry of the library's menu and starts the screen it asks for. */
	private static <T extends Activity> T fromMenu(GuangGaoActivity_ library, String entry, Class<T> screen) {
		// The menu opens as a popup window; its entry is found by text in the latest popup and the
		// screen it starts is built from the recorded intent.
		library.findViewById(R.id.menu).performClick();
		Screens.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), entry).performClick();
		return Robolectric.buildActivity(screen, shadowOf(library).getNextStartedActivity()).setup().get();
	}

	@Test
	public void theAdLibraryListsShareableArticlesInEightCategories() throws Exception {
		BackendServer.start();
		GuangGaoActivity_ library = Robolectric.setupActivity(GuangGaoActivity_.class);
		assertTrue(Screens.texts(library).containsAll(CATEGORIES));
		assertTrue(Screens.rows(category(library, 0)).get(0).startsWith("这条朋友圈为什么刷屏了"));
		// Every one of the eight tabs must load its three rows, not only the first and the last.
		for (int tab = 1; tab < CATEGORIES.size(); tab++) {
			category(library, tab);
		}
		assertTrue(Screens.rows(category(library, 7)).get(0).startsWith("新手买车避坑指南"));
	}

	/** Logs in again once the server has made the user a VIP, so the app holds the VIP user. */
	private static void loginAsVip(String phone, String pwd) throws Exception {
		// The VIP flag is set on the server after the first login, so the database is cleared and
		// the user logs in again for the app to store the VIP user.
		Screens.loginAs(phone, pwd);
		BackendServer.userByPhone(phone).vip = "1";
		Screens.clearDatabase();
		Screens.loginAs(phone, pwd);
	}

	@Test
	public void anArticleGetsABannerAndATemplateAndTheAdIsEmbeddedForBeans() throws Exception {
		String phone = "13800000122";
		loginAsVip(phone, "secret122");
		// 300 beans: the embedding below costs 200, leaving 100, which is too little for a second
		// one.
		BackendServer.addBeans(phone, 300);
		GuangGaoActivity_ library = Robolectric.setupActivity(GuangGaoActivity_.class);
		GuangGaoDetailsActivity_ details = openArticle(library);
		String title = details.title.getText().toString();
		String uid = ((BaseApplication) details.getApplication()).getUserBean().getUserid();
		UserService service = new UserService(details);

		// The banner ("top") dialog takes an 800 x 160 picture; once saved, the server names it
		// uid_ggzr_ad.png and the picture can be downloaded.
		details.findViewById(R.id.top).performClick();
		Screens.waitUntil(() -> Screens.dialogShows("完成"));
		ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
		pickPicture(details, 800, 160);
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> shownWidth(details.topImg) == 800);
		assertEquals(uid + "_ggzr_ad.png", service.getAdInfo().getData().get("top_img"));
		assertNotNull(ImageUtil.getHttpBitmap("http://img.adstore.example/" + uid + "_ggzr_ad.png"));

		// Waits for the latest dialog that has an input field, so the banner dialog still
		// registered as latest is not taken by mistake.
		details.findViewById(R.id.bomEdit).performClick();
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.input) != null);
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.input)).setText(phone);
		edit.findViewById(R.id.img).performClick();
		// The bottom bar template is saved as template 1, with the typed phone as its link and
		// uid_ggzr_tmpl_1.jpg as its picture.
		pickPicture(details, 400, 80);
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> shownWidth(details.showImg) == 400);
		DataOne template = service.getTmplInfo(1);
		assertEquals(phone, template.getData().get("link"));
		assertEquals("http://img.adstore.example/" + uid + "_ggzr_tmpl_1.jpg", template.getData().get("img"));
		assertNotNull(ImageUtil.getHttpBitmap(template.getData().get("img")));

		// Confirming the embedding must show the success toast and take 200 beans, 300 down to
		// 100.
		details.findViewById(R.id.set).performClick();
		Screens.clickInDialog("确认");
		Screens.waitUntil(() -> "广告植入成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(100, BackendServer.userByPhone(phone).beans);

		// The embedded article then appears once in the user's articles, labelled with the bottom
		// bar template.
		MyArticalActivity_ mine = fromMenu(library, "我的文章", MyArticalActivity_.class);
		Screens.waitUntil(() -> Screens.rows(mine.listView).equals(Arrays.asList(title + " 当前模板：底部通栏广告")));
		MyPeaseActivity_ ledger = Robolectric.setupActivity(MyPeaseActivity_.class);
		ListView all = ((MyPeaseFragment) ((MyPeasePagerAdapter) ledger.viewPager.getAdapter()).getItem(0)).listView;
		// The ledger's first tab holds two rows, the newest being the embedding at -200.
		Screens.waitUntil(() -> Screens.rows(all).size() == 2);
		assertTrue(Screens.rows(all).get(0).startsWith("植入广告 ") && Screens.rows(all).get(0).endsWith(" -200"));

		// Choosing another embedding with only 100 beans left must show the low-balance toast and
		// take nothing.
		details.findViewById(R.id.select).performClick();
		GuanggaoSetActivity_ templates = Robolectric.buildActivity(GuanggaoSetActivity_.class, shadowOf(details).getNextStartedActivity()).setup().get();
		templates.findViewById(R.id.tonglan_zhiru).performClick();
		Screens.clickInDialog("确认");
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("快豆余额不足"));
		assertEquals(100, BackendServer.userByPhone(phone).beans);
	}

	@Test
	public void aChosenTemplateIsPreviewed() throws Exception {
		Screens.loginAs("13800000123", "secret123");
		GuangGaoDetailsActivity_ details = openArticle(Robolectric.setupActivity(GuangGaoActivity_.class));
		details.findViewById(R.id.select).performClick();
		Intent asked = shadowOf(details).getNextStartedActivity();
		GuanggaoSetActivity_ templates = Robolectric.buildActivity(GuanggaoSetActivity_.class, asked).setup().get();

		// The coupon dialog takes an address as input, the offer text as link and a square 160 x
		// 160 picture; saving shows the saved-template toast.
		templates.findViewById(R.id.yhq_edit).performClick();
		Screens.waitUntil(() -> Screens.dialogShows("完成"));
		Dialog edit = ShadowDialog.getLatestDialog();
		((EditText) edit.findViewById(R.id.input)).setText("人民路1号");
		((EditText) edit.findViewById(R.id.link)).setText("满100减20");
		edit.findViewById(R.id.img).performClick();
		pickPicture(templates, 160, 160);
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> "操作成功，快去植入吧！".equals(ShadowToast.getTextOfLatestToast()));

		// The coupon preview opens a screen with the preview title and a fixed template page, and
		// its back button finishes it.
		templates.findViewById(R.id.yhq_yulan).performClick();
		GuangGaoYulanActivity_ preview = Robolectric.buildActivity(GuangGaoYulanActivity_.class, shadowOf(templates).getNextStartedActivity()).setup().get();
		assertTrue(Screens.texts(preview).contains("优惠券广告模板预览"));
		assertEquals("http://api.adtemplates.example/tgsq/fanben5.html", shadowOf(preview.webView).getLastLoadedUrl());
		preview.findViewById(R.id.back).performClick();
		assertTrue(preview.isFinishing());

		// Tapping the coupon template sets the screen's result; the test forwards that result to
		// the details screen as the system would, and the article then shows the offer text and
		// the address.
		templates.findViewById(R.id.yhq).performClick();
		shadowOf(details).receiveResult(asked, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
		Screens.waitUntil(() -> Screens.texts(details).containsAll(Arrays.asList("满100减20", "人民路1号")));
	}

	/** Opens a template's edit dialog on the screen and types this text into its input and link (null: leaves it). */
	private static Dialog edit(Activity screen, View button, String input, String link) throws Exception {
		// Keeps the dialog that was latest before the click, so the wait needs a new dialog and is
		// not met by an older one still showing "完成".
		Dialog before = ShadowDialog.getLatestDialog();
		button.performClick();
		Screens.waitUntil(() -> ShadowDialog.getLatestDialog() != before && Screens.dialogShows("完成"));
		Dialog edit = ShadowDialog.getLatestDialog();
		// A null argument leaves that field as the dialog opened it, which is how tests check what
		// a dialog brings with it.
		if (input != null) {
			((EditText) edit.findViewById(R.id.input)).setText(input);
		}
		if (link != null) {
			((EditText) edit.findViewById(R.id.link)).setText(link);
		}
		return edit;
	}

	@Test
	public void aTemplateSavedOnTheTemplatesScreenTakesNoOtherDialogsTextOrPicture() throws Exception {
		Screens.loginAs("13800000126", "secret126");
		GuangGaoDetailsActivity_ details = openArticle(Robolectric.setupActivity(GuangGaoActivity_.class));
		GuanggaoSetActivity_ templates = Robolectric.buildActivity(GuanggaoSetActivity_.class, Screens.opens(details, R.id.select)).setup().get();
		UserService service = new UserService(templates);
		edit(templates, templates.findViewById(R.id.yhq_edit), "人民路1号", "满100减20").findViewById(R.id.img).performClick();
		pickPicture(templates, 160, 160);
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> "操作成功，快去植入吧！".equals(ShadowToast.getTextOfLatestToast()));

		// The QR dialog opens after the coupon was saved but only gets a link typed in, so saving
		// must ask for a picture: neither the coupon's text nor its picture carries over.
		Dialog qrcode = edit(templates, templates.findViewById(R.id.qrcode_edit), null, "扫码关注");
		Screens.clickInDialog("完成");
		assertEquals("请上传图片!", ShadowToast.getTextOfLatestToast());
		qrcode.findViewById(R.id.img).performClick();
		pickPicture(templates, 160, 160);
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> "操作成功，快去植入吧！".equals(ShadowToast.getTextOfLatestToast()));
		// Template 2 is stored with an empty link and the typed text as its title.
		assertEquals("", service.getTmplInfo(2).getData().get("link"));
		assertEquals("扫码关注", service.getTmplInfo(2).getData().get("title"));
		// Opening the QR dialog again without typing shows the saved title in its link field.
		assertEquals("扫码关注", ((EditText) edit(templates, templates.findViewById(R.id.qrcode_edit), null, null).findViewById(R.id.link)).getText().toString());
	}

	@Test
	public void aTemplateSavedOnTheArticleTakesNoOtherDialogsTextOrPicture() throws Exception {
		Screens.loginAs("13800000127", "secret127");
		GuangGaoDetailsActivity_ details = openArticle(Robolectric.setupActivity(GuangGaoActivity_.class));
		UserService service = new UserService(details);
		// On the article the template is picked first, then edited through the single "edit"
		// button; the coupon dialog is closed without saving.
		choose(details, R.id.yhq);
		edit(details, details.findViewById(R.id.edit), "人民路1号", "满100减20").findViewById(R.id.img).performClick();
		pickPicture(details, 160, 160);
		ShadowDialog.getLatestDialog().findViewById(R.id.close).performClick();

		choose(details, R.id.qrcode);
		Dialog qrcode = edit(details, details.findViewById(R.id.edit), null, "扫码关注");
		Screens.clickInDialog("完成");
		assertEquals("请上传图片!", ShadowToast.getTextOfLatestToast());
		qrcode.findViewById(R.id.img).performClick();
		pickPicture(details, 160, 160);
		Screens.clickInDialog("完成");
		// The article's dialog shows no toast on success, so the wait is for template 2 to exist
		// on the server.
		Screens.waitUntil(() -> service.getTmplInfo(2).getData() != null);
		assertEquals("", service.getTmplInfo(2).getData().get("link"));
		assertEquals("扫码关注", service.getTmplInfo(2).getData().get("title"));

		edit(details, details.findViewById(R.id.edit), null, "扫码关注").findViewById(R.id.img).performClick();
		pickPicture(details, 160, 160);
		// Clearing the cookie preferences ends the session, so this save must fail with the retry
		// toast and its dialog must close.
		details.getSharedPreferences("app-cookie", 0).edit().clear().commit(); // the session has ended
		Screens.clickInDialog("完成");
		Screens.waitUntil(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void withTheNetworkDownTheTemplatesScreenOpensItsDialogAndTellsOfEachFailure() throws Exception {
		Screens.loginAs("13800001601", "secret1601");
		GuangGaoDetailsActivity_ details = openArticle(Robolectric.setupActivity(GuangGaoActivity_.class));
		GuanggaoSetActivity_ templates = Robolectric.buildActivity(GuanggaoSetActivity_.class, Screens.opens(details, R.id.select)).setup().get();
		// With the network down, saving the coupon must show the retry toast, and embedding it the
		// toast asking to set it again.
		try (AutoCloseable down = Screens.offline()) {
			edit(templates, templates.findViewById(R.id.yhq_edit), "人民路1号", "满100减20").findViewById(R.id.img).performClick();
			pickPicture(templates, 160, 160);
			Screens.clickInDialog("完成");
			Screens.waitUntil(() -> "操作失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
			templates.findViewById(R.id.yhq_zhiru).performClick();
			Screens.clickInDialog("确认");
			Screens.waitUntil(() -> "操作失败,请重新设置".equals(ShadowToast.getTextOfLatestToast()));
		}
	}

	@Test
	public void withTheNetworkDownTheArticleOpensItsDialogsAndShowsNoUnsavedTemplate() throws Exception {
		String phone = "13800001602";
		loginAsVip(phone, "secret1602");
		GuangGaoActivity_ library = Robolectric.setupActivity(GuangGaoActivity_.class);
		// The category is loaded before going offline, so only the article and its actions see the
		// failures.
		ListView list = category(library, 0);
		try (AutoCloseable down = Screens.offline()) {
			shadowOf(list).performItemClick(0);
			GuangGaoDetailsActivity_ details = Robolectric.buildActivity(GuangGaoDetailsActivity_.class, shadowOf(library).getNextStartedActivity()).setup().get();
			details.findViewById(R.id.top).performClick();
			Screens.waitUntil(() -> Screens.dialogShows("完成"));
			ShadowDialog.getLatestDialog().findViewById(R.id.img).performClick();
			pickPicture(details, 800, 160);
			Screens.clickInDialog("完成");
			// The failed banner save must close the dialog, show the retry toast and leave the
			// 800-wide picture off the article.
			Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
			assertNotEquals(800, shownWidth(details.topImg));

			// The bottom bar save fails the same way and must not show its 400-wide picture.
			edit(details, details.findViewById(R.id.bomEdit), phone, null).findViewById(R.id.img).performClick();
			pickPicture(details, 400, 80);
			Screens.clickInDialog("完成");
			Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
			assertEquals("操作失败，请重试", ShadowToast.getTextOfLatestToast());
			assertNotEquals(400, shownWidth(details.showImg));

			// Embedding then fails with the toast asking to set it again, and no dialog stays
			// open.
			details.findViewById(R.id.set).performClick();
			Screens.clickInDialog("确认");
			Screens.waitUntil(() -> "操作失败,请重新设置".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	/** Picks a template for the article on the templates screen. */
	private static void choose(GuangGaoDetailsActivity_ details, int template) {
		// Opens the templates screen from the article's "select" button, taps a template and hands
		// its result back to the article through the same intent.
		Intent asked = Screens.opens(details, R.id.select);
		GuanggaoSetActivity_ templates = Robolectric.buildActivity(GuanggaoSetActivity_.class, asked).setup().get();
		templates.findViewById(template).performClick();
		shadowOf(details).receiveResult(asked, shadowOf(templates).getResultCode(), shadowOf(templates).getResultIntent());
	}

	@Test
	public void myArticlesKeepTheirLinksAndLabelsThroughRefreshAndLoadMore() throws Exception {
		Screens.loginAs("13800000128", "secret128");
		BackendServer.addBeans("13800000128", 500);
		// Embeds one article straight through UserService, so the list of the user's articles
		// starts with one row.
		new UserService(RuntimeEnvironment.getApplication()).tuiguangListNew("这条朋友圈为什么刷屏了", "http://api.app-host.example/wz/ggzr/1", "1", "1");
		MyArticalActivity_ mine = Robolectric.setupActivity(MyArticalActivity_.class);
		Screens.waitUntil(() -> Screens.rows(mine.listView).size() == 1);
		shadowOf(mine.listView).performItemClick(0);
		// The first row's "content" extra is kept to check that a refresh keeps the same link on
		// that row.
		String first = shadowOf(mine).getNextStartedActivity().getStringExtra("content");

		Screens.pull(mine.refresh_view, 300);
		Screens.waitUntil(() -> !Screens.texts(mine).contains("正在刷新..."));
		shadowOf(mine.listView).performItemClick(0);
		assertEquals(first, shadowOf(mine).getNextStartedActivity().getStringExtra("content"));
		// Loading more with no further pages must leave the list at one row, without repeating it.
		Screens.pull(mine.refresh_view, -300);
		Screens.waitUntil(() -> !Screens.texts(mine).contains("正在加载..."));
		assertEquals(1, Screens.rows(mine.listView).size());

		// Row 0 has intro "0" and row 1 intro "1"; the view made for row 0 is passed back as the
		// recycled view for row 1, whose template label must then be visible.
		Artical none = new Artical();
		none.setIntro("0");
		Artical tonglan = new Artical();
		tonglan.setIntro("1");
		MyArticalAdapter adapter = new MyArticalAdapter(mine, Arrays.asList(none, tonglan), null);
		View row = adapter.getView(1, adapter.getView(0, null, mine.listView), mine.listView);
		assertEquals(View.VISIBLE, row.findViewById(R.id.tmpl).getVisibility());
	}

	@Test
	public void myAdSettingsAreSavedAndShownAgain() throws Exception {
		Screens.loginAs("13800000124", "secret124");
		// A phone saved beforehand through UserService must show up when the settings screen
		// opens.
		new UserService(RuntimeEnvironment.getApplication()).setGuangGaoInfo("010-12345678", "", "", "");
		GuangGaoActivity_ library = Robolectric.setupActivity(GuangGaoActivity_.class);
		GuangDingActivity_ settings = fromMenu(library, "广告设置", GuangDingActivity_.class);
		Screens.waitUntil(() -> "010-12345678".equals(((EditText) settings.findViewById(R.id.phone)).getText().toString()));

		Screens.type(settings, R.id.phone, "13800000124");
		Screens.type(settings, R.id.urlpath, "http://www.app-host.example/shop");
		// The banner button takes an 800 x 160 picture and the QR button a square one; saving
		// shows the settings-saved toast.
		settings.findViewById(R.id.guangadd).performClick();
		pickPicture(settings, 800, 160);
		settings.findViewById(R.id.codeadd).performClick();
		pickPicture(settings, 160, 160);
		settings.findViewById(R.id.opitionBtn).performClick();
		Screens.waitUntil(() -> "广告设置已保存".equals(ShadowToast.getTextOfLatestToast()));

		// A fresh settings screen must show the saved phone and link and both pictures, and the
		// URLs the server stored must both download.
		GuangDingActivity_ again = Robolectric.setupActivity(GuangDingActivity_.class);
		Screens.waitUntil(() -> Screens.texts(again).containsAll(Arrays.asList("13800000124", "http://www.app-host.example/shop")));
		assertEquals(View.VISIBLE, again.findViewById(R.id.showguangimg).getVisibility());
		assertEquals(View.VISIBLE, again.findViewById(R.id.showcodeimg).getVisibility());
		DataOne saved = new UserService(again).getAdInfo();
		assertNotNull(ImageUtil.getHttpBitmap(saved.getData().get("img")));
		assertNotNull(ImageUtil.getHttpBitmap(saved.getData().get("qrcode")));
	}

	@Test
	public void theBeanLedgerListsAllSpentAndEarnedEntriesInItsTabs() throws Exception {
		Screens.loginAs("13800000125", "secret125");
		// A 500-bean top-up and one 200-bean embedding give the ledger two rows, the embedding
		// first.
		BackendServer.addBeans("13800000125", 500);
		new UserService(RuntimeEnvironment.getApplication()).tuiguangListNew("这条朋友圈为什么刷屏了", "http://api.app-host.example/wz/ggzr/1", "1", "1");
		MyPeaseActivity_ ledger = Robolectric.setupActivity(MyPeaseActivity_.class);
		List<String> all = tab(ledger, 0, 2);
		assertTrue(all.get(0).startsWith("植入广告 ") && all.get(0).endsWith(" -200"));
		assertTrue(all.get(1).startsWith("充值 ") && all.get(1).endsWith(" +500"));
		// Tab 1 holds only the spending row and tab 2 only the income row.
		assertEquals(all.subList(0, 1), tab(ledger, 1, 1));
		assertEquals(all.subList(1, 2), tab(ledger, 2, 1));

		// Loading more on the income tab must leave that tab at its one row.
		Screens.pull(((MyPeaseFragment) ((MyPeasePagerAdapter) ledger.viewPager.getAdapter()).getItem(2)).refresh_view, -300);
		Screens.waitUntil(() -> !Screens.texts(ledger).contains("正在加载..."));
		assertEquals(all.subList(1, 2), tab(ledger, 2, 1));
	}

	@Test
	public void withTheNetworkDownMyArticlesAndTheBeanLedgerEndTheirLoading() throws Exception {
		Screens.loginAs("13800001603", "secret1603");
		BackendServer.addBeans("13800001603", 500);
		MyPeaseFragment all;
		// Both screens open while offline and must still hide their loading views once their loads
		// fail.
		try (AutoCloseable down = Screens.offline()) {
			MyArticalActivity_ mine = Robolectric.setupActivity(MyArticalActivity_.class);
			MyPeaseActivity_ ledger = Robolectric.setupActivity(MyPeaseActivity_.class);
			all = (MyPeaseFragment) ((MyPeasePagerAdapter) ledger.viewPager.getAdapter()).getItem(0);
			Screens.waitUntil(() -> mine.loading.getVisibility() == View.GONE && all.loading.getVisibility() == View.GONE);
		}
		// Back online, pulling down on the ledger's first tab loads the one top-up row.
		Screens.pull(all.refresh_view, 300);
		Screens.waitUntil(() -> Screens.rows(all.listView).size() == 1);
	}

	/** The rows of one tab of the bean ledger, once it shows that many. */
	private static List<String> tab(MyPeaseActivity_ ledger, int tab, int rows) throws Exception {
		// Tab labels in pager order: all, spent, earned; the wait needs the tab to show exactly
		// that many rows.
		Screens.findText(ledger.tablayout, Arrays.asList("全部", "消费", "收入").get(tab)).performClick();
		ListView list = ((MyPeaseFragment) ((MyPeasePagerAdapter) ledger.viewPager.getAdapter()).getItem(tab)).listView;
		Screens.waitUntil(() -> Screens.rows(list).size() == rows);
		return Screens.rows(list);
	}
}
