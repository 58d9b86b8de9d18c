/*
 * Covers the settings, feedback and logout screens, with the backend started and the local
 * database cleared before each test. The update test sets the released version on the server and
 * taps the update row. It then follows the flow through the result toast, the confirm dialog, the
 * DownloadManager request whose id the app keeps in shared preferences, and the download-complete
 * broadcast. The other tests check feedback validation and that logout drops every stored trace of
 * the user.
 */
package com.bellalia.kuaifen;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.OpitionActivity_;
import com.bellalia.kuaifen.atys.SettingActivity_;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		Screens.clearDatabase();
	}

	@Test
	public void theUpdateCheckOffersANewerVersionAndOpensTheInstallerWhenDownloaded() throws Exception {
		SettingActivity_ setting = Robolectric.setupActivity(SettingActivity_.class);
		// Versions compare part by part as numbers: 3.9 is older than the app's 3.11, 3.11.1 newer.
		BackendServer.releaseVersion("3.9", "http://downloads.example/data/kuaifen.apk");
		// The finally block puts the released version back to 3.11 whatever fails, so later tests
		// see the app's own version.
		try {
			// With the backend unreachable, the check must end in the connection-failed toast.
			try (AutoCloseable down = Screens.offline()) {
				setting.findViewById(R.id.sys_update).performClick();
				Screens.waitUntil(() -> "连接服务器失败，请稍后重试".equals(ShadowToast.getTextOfLatestToast()));
			}
			// Online, with 3.9 released, the app's 3.11 is newer and no update is offered.
			setting.findViewById(R.id.sys_update).performClick();
			Screens.waitUntil(() -> "已经是最新版本".equals(ShadowToast.getTextOfLatestToast()));

			BackendServer.releaseVersion("3.11.1", "http://downloads.example/data/kuaifen.apk");
			setting.findViewById(R.id.sys_update).performClick();
			// The confirm dialog names the newer version found on the server.
			Screens.waitUntil(() -> Screens.dialogShows("是否更新新版本 3.11.1?"));
			Screens.clickInDialog("更新");
			DownloadManager downloads = (DownloadManager) setting.getSystemService(Context.DOWNLOAD_SERVICE);
			// The app saves the download id in these preferences after enqueueing, so the test
			// waits for the key before reading it.
			Screens.waitUntil(() -> setting.getSharedPreferences("downloadplato", 0).contains("plato"));
			long id = setting.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
			// The enqueued request must download exactly the link the server released.
			assertEquals("http://downloads.example/data/kuaifen.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
			// A failed download has nothing to install; a successful one opens the installer on its file.
			shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_FAILED);
			setting.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			// Idling runs the broadcast receiver before the check.
			ShadowLooper.idleMainLooper();
			// On a failed download, no activity may start.
			assertEquals(null, shadowOf(setting.getApplication()).getNextStartedActivity());
			shadowOf(shadowOf(downloads).getRequest(id)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
			setting.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
			ShadowLooper.idleMainLooper();
			Intent installer = shadowOf(setting.getApplication()).getNextStartedActivity();
			// On success, the started intent carries the APK MIME type and points at the
			// downloaded file.
			assertEquals("application/vnd.android.package-archive", installer.getType());
			assertTrue(installer.getData() != null);
		} finally {
			BackendServer.releaseVersion("3.11", "http://downloads.example/data/kuaifen.apk");
		}
	}

	@Test
	public void feedbackRefusesAnEmptyTextAndThanksForAFilledOne() throws Exception {
		OpitionActivity_ feedback = Robolectric.setupActivity(OpitionActivity_.class);
		feedback.findViewById(R.id.opitionBtn).performClick();
		// An empty text is refused at once with a toast, before any request.
		assertEquals("反馈信息不能为空！", ShadowToast.getTextOfLatestToast());
		Screens.type(feedback, R.id.content, "很好用");
		feedback.findViewById(R.id.opitionBtn).performClick();
		// Runs what the main looper has due within the next second, so the thank-you toast can
		// show.
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void logoutClearsTheUserAndTheNextGatedActionAsksToLogIn() throws Exception {
		LoginActivity_ login = Screens.loginAs("13800000041", "secret41");
		BaseApplication app = (BaseApplication) login.getApplication();
		SettingActivity_ setting = Robolectric.setupActivity(SettingActivity_.class);
		setting.findViewById(R.id.outlogin).performClick();
		// Logout waits for this confirmation in a dialog.
		Screens.clickInDialog("确定");
		assertFalse(app.isLogin());
		// After logout, the bean, the local user table and the cookie preference are all empty.
		// The screen's result also carries logout=true.
		assertEquals(null, app.getUserBean().getUserid());
		assertTrue(new UserDao(setting).queryAll().isEmpty());
		assertEquals("", setting.getSharedPreferences("app-cookie", Context.MODE_PRIVATE).getString("user-cookie", null));
		assertTrue(shadowOf(setting).getResultIntent().getBooleanExtra("logout", false));

		// A new start screen must see no login and send the user to the login screen.
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		assertFalse(start.isLogin());
		assertEquals(LoginActivity_.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}
}
