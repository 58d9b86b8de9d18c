/*
 * Tests the my tab of StartActivity against the local backend: the logged-out prompts, the profile
 * shown after login, each entry's destination screen, the VIP check on sharing, balance updates
 * after top-ups, and an offline open. myTab waits for the stored login, switches to the tab, and
 * clears the recorded intents, so each test reads only what its own clicks start. Results from
 * other screens are fed back through the activity shadow's receiveResult. That is how the tab is
 * told of a login, a logout or a payment in these tests.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.bellalia.kuaifen.atys.AboutActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.HelpActivity_;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.MyCourseActivity_;
import com.bellalia.kuaifen.atys.MyPeaseActivity_;
import com.bellalia.kuaifen.atys.PersonalActivity_;
import com.bellalia.kuaifen.atys.QianDaoActivity_;
import com.bellalia.kuaifen.atys.SettingActivity_;
import com.bellalia.kuaifen.atys.ShareActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.atys.VipActivity_;
import com.bellalia.kuaifen.atys.WalletActivity_;
import com.bellalia.kuaifen.atys.ZhiFuActivity_;
import com.bellalia.kuaifen.fmts.MyFragment;
import com.bellalia.kuaifen.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyTabTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		Screens.clearDatabase();
	}

	@Test
	public void loggedOutTheTabOffersLoginAndShowsTheUserOnReturn() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		MyFragment my = myTab(start);
		assertEquals("点击登录", my.tip.getText().toString());
		for (int id : new int[] { R.id.mywallet_box, R.id.mypease, R.id.myshare, R.id.vipbox }) {
			assertEquals(LoginActivity_.class.getName(), Screens.opens(start, id).getComponent().getClassName());
		}
		// The tip's login intent is kept so the login result can be delivered for it.
		Intent login = Screens.opens(start, R.id.tip);
		assertEquals(LoginActivity_.class.getName(), login.getComponent().getClassName());

		Screens.loginAs("13800000161", "secret161");
		// RESULT_OK for the login intent makes the tab read the new user. A user registered
		// without a nickname shows the default name built from the phone, together with the
		// non-VIP icon.
		shadowOf(start).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("用户13800000161", my.tip.getText().toString());
		assertEquals(R.mipmap.icon_vip_no, shadowOf(my.isvip.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void loggedInTheTabShowsTheUserAndEachEntryOpensItsScreen() throws Exception {
		String phone = "13800000162";
		// The user registers with a nickname; VIP, photo and 120 beans are then set directly on
		// the backend before the login.
		new UserService(RuntimeEnvironment.getApplication()).doRegisterNew(phone, "1234", "", "小快", "secret162", "", "86");
		BackendServer.userByPhone(phone).vip = "1";
		BackendServer.userByPhone(phone).photo = "/seed/carousel/1.png";
		BackendServer.addBeans(phone, 120);
		Screens.loginAs(phone, "secret162");
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		MyFragment my = myTab(start);
		assertEquals("小快", my.tip.getText().toString());
		assertEquals(R.mipmap.icon_vip, shadowOf(my.isvip.getDrawable()).getCreatedFromResId());
		// The bean count arrives asynchronously, after the name and icon.
		Screens.waitUntil(() -> "120".equals(my.kuaidounum.getText().toString()));
		// The avatar is the server's picture (160 wide), in place of the 48-pixel placeholder.
		Screens.waitUntil(() -> ((BitmapDrawable) my.touxiang.getDrawable()).getBitmap().getWidth() == 160);

		// The profile has no city, industry or sex yet.
		Screens.waitUntil(() -> my.helpbox.getVisibility() == View.VISIBLE);
		// Opening the profile from the reminder box hides that box.
		assertEquals(PersonalActivity_.class.getName(), Screens.opens(start, R.id.helpbox).getComponent().getClassName());
		assertEquals(View.GONE, my.helpbox.getVisibility());

		// entries and screens pair by index, eleven each. After the loop, setting holds the last
		// intent, from R.id.set, which the settings screen is built from below.
		int[] entries = { R.id.tip, R.id.mywallet_box, R.id.mypease, R.id.myshare, R.id.vipbox, R.id.about, R.id.kuaidou,
				R.id.help, R.id.kcbox, R.id.qian_dao, R.id.set };
		Class<?>[] screens = { PersonalActivity_.class, WalletActivity_.class, MyPeaseActivity_.class, ShareActivity_.class,
				VipActivity_.class, AboutActivity_.class, ZhiFuActivity_.class, HelpActivity_.class, MyCourseActivity_.class,
				QianDaoActivity_.class, SettingActivity_.class };
		Intent setting = null;
		for (int i = 0; i < entries.length; i++) {
			setting = Screens.opens(start, entries[i]);
			assertEquals(screens[i].getName(), setting.getComponent().getClassName());
		}

		// Building SettingActivity_ from that intent lets its result code and data be returned to
		// the tab.
		SettingActivity_ settings = Robolectric.buildActivity(SettingActivity_.class, setting).setup().get();
		settings.findViewById(R.id.outlogin).performClick();
		Screens.clickInDialog("确定");
		// The logout result resets the tab to the logged-out text, the non-VIP icon and 0 beans.
		shadowOf(start).receiveResult(setting, shadowOf(settings).getResultCode(), shadowOf(settings).getResultIntent());
		assertEquals("点击登录", my.tip.getText().toString());
		assertEquals(R.mipmap.icon_vip_no, shadowOf(my.isvip.getDrawable()).getCreatedFromResId());
		assertEquals("0", my.kuaidounum.getText().toString());
	}

	@Test
	public void sharingAsksANonVipUserToUpgrade() throws Exception {
		Screens.loginAs("13800000163", "secret163");
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		myTab(start);
		start.findViewById(R.id.myshare).performClick();
		// A non-VIP user gets the upgrade toast, and no activity starts.
		assertEquals("请先升级为会员！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(start).getNextStartedActivity());
	}

	@Test
	public void eachTopUpAddsToTheBalanceThatTheLastOneLeft() throws Exception {
		new UserService(RuntimeEnvironment.getApplication()).doRegisterNew("13800000164", "1234", "", "小豆", "secret164", "", "86");
		BackendServer.addBeans("13800000164", 120);
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		MyFragment my = myTab(start);
		Intent login = Screens.opens(start, R.id.tip);
		// The login happens after the tip click, so the result sent for that intent brings in the
		// 120 beans.
		Screens.loginAs("13800000164", "secret164");
		shadowOf(start).receiveResult(login, Activity.RESULT_OK, null);
		assertEquals("120", my.kuaidounum.getText().toString());

		// What the WeChat pay result screen sets when a payment is made.
		BaseApplication app = (BaseApplication) start.getApplication();
		// Each round sets a pending 2000 and returns RESULT_OK from the kuaidou screen. The shown
		// balance goes 120 → 2120 → 4120, so each payment adds to what the previous one left.
		app.isPayDou = true;
		for (String shown : new String[] { "2120", "4120" }) {
			app.setPayDou(2000);
			shadowOf(start).receiveResult(Screens.opens(start, R.id.kuaidou), Activity.RESULT_OK, null);
			assertEquals(shown, my.kuaidounum.getText().toString());
		}
		app.isPayDou = false;
	}

	@Test
	public void offlineTheTabOpensWithoutACrash() throws Exception {
		// Exceptions from any thread are collected instead of ending the run; finally puts the
		// previous handler back.
		List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		try (AutoCloseable down = Screens.offline()) {
			myTab(Robolectric.buildActivity(StartActivity_.class).setup().get());
			// The profile check logs the answer it got, then what it made of it.
			Screens.waitUntil(() -> !crashes.isEmpty() || ShadowLog.getLogsForTag("检查信息---").size() == 2);
		} finally {
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		// Comparing against an empty list by equals makes any crash fail the test with the
		// exceptions listed.
		assertEquals(new ArrayList<Throwable>(), crashes);
	}

	/** Opens the "my" tab and returns its fragment once the stored login is restored. */
	private static MyFragment myTab(StartActivity start) throws Exception {
		// The tab is opened only once the application holds a user bean.
		Screens.waitUntil(() -> ((BaseApplication) start.getApplication()).getUserBean() != null);
		start.my.performClick();
		// The tab switch is a fragment transaction. Running pending transactions makes the content
		// area hold MyFragment before the lookup.
		start.getFragmentManager().executePendingTransactions();
		// The tab added last to the content area.
		MyFragment my = (MyFragment) start.getFragmentManager().findFragmentById(R.id.content);
		// Intents started while building the screen are dropped, so later reads see only those
		// from the test's own clicks.
		shadowOf(start).clearNextStartedActivities();
		return my;
	}
}
