/*
 * Exercises the mutual-follow screen, HufenActivity_, against the local backend: its user list,
 * the quota total, importing users as contacts, paging by pulls, and behaviour with the network
 * down. setUp clears the database and the device contacts. Tests set users' mutual fields directly
 * on backend objects and put them back to 0 in finally blocks, keeping those users out of other
 * tests' lists. Screens.offline returns an AutoCloseable, so each outage lasts only for its
 * try-with-resources block. Clearing the database between logins lets the next login start fresh
 * while the server keeps the users created earlier.
 */
package com.bellalia.kuaifen;

import android.view.View;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class MutualTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
		Screens.emptyContacts();
	}

	/** The user with this phone turns mutual follow on through the mutual-follow screen. */
	private static void turnOn(String phone) throws Exception {
		// Clearing first makes this phone's login the one the screen uses.
		Screens.clearDatabase();
		Screens.loginAs(phone, "secret9");
		HufenActivity_ hufen = Robolectric.setupActivity(HufenActivity_.class);
		// The close control is looked up only once the screen has loaded the user's state.
		Screens.waitUntil(() -> hufen.findViewById(R.id.close) != null);
		hufen.findViewById(R.id.close).performClick();
		Screens.clickInDialog("确定");
		// The open control becoming visible marks the switch; by then the server's mutual field
		// reads 1.
		Screens.waitUntil(() -> hufen.findViewById(R.id.open).getVisibility() == View.VISIBLE);
		assertEquals("1", BackendServer.userByPhone(phone).mutual);
	}

	@Test
	public void addingTheCheckedUsersWritesTheirNumbersAndUsesQuota() throws Exception {
		// Two users turn mutual on, one through the screen and one through the service. The third
		// user, logged in last, is the one who sees them.
		turnOn("13800000091");
		Screens.loginAs("13800000092", "secret9");
		new UserService(RuntimeEnvironment.getApplication()).openMutual(String.valueOf(BackendServer.userByPhone("13800000092").id), "1");
		Screens.clearDatabase();
		Screens.loginAs("13800000093", "secret9");

		HufenActivity_ hufen = Robolectric.setupActivity(HufenActivity_.class);
		// Three rows are the header row plus the two mutual users.
		Screens.waitUntil(() -> Screens.rows(hufen.listView).size() == 3);
		// The quota starts at 50, and the user's own phone shows masked in the middle.
		assertEquals("50", ((TextView) hufen.findViewById(R.id.totalView)).getText().toString());
		assertEquals("138****0093", ((TextView) hufen.findViewById(R.id.phonenum)).getText().toString());
		hufen.registerBtn.performClick();
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("成功导入"));
		// Each imported user becomes a contact named with a fixed prefix followed by that user's
		// display name.
		assertEquals(Arrays.asList("@快粉_用户13800000091", "@快粉_用户13800000092"), Screens.contactNames());

		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		// With the first user turned off, the reopened list has the header and one user. The total
		// falls from 50 to 48, one per number imported above.
		new UserService(app).openMutual(String.valueOf(BackendServer.userByPhone("13800000091").id), "0");
		HufenActivity_ again = Robolectric.setupActivity(HufenActivity_.class);
		Screens.waitUntil(() -> Screens.rows(again.listView).size() == 2);
		assertEquals("48", ((TextView) again.findViewById(R.id.totalView)).getText().toString());
		assertTrue(Screens.rows(again.listView).get(1).contains("用户13800000092"));
	}

	@Test
	public void aLoadMoreWithTheNetworkDownSkipsNoPage() throws Exception {
		Screens.loginAs("13800000096", "secret9");
		UserService service = new UserService(RuntimeEnvironment.getApplication());
		List<User> others = new ArrayList<User>();
		try {
			// One user more than a page holds (200); the list has a header row above them.
			for (int i = 0; i <= 200; i++) {
				// i runs from 0 to 200 inclusive, registering 201 users, and each is marked mutual
				// straight on its backend object.
				service.doRegisterNew("139000" + (10000 + i), "1234", "", "", "secret9", "", "86");
				others.add(BackendServer.userByPhone("139000" + (10000 + i)));
				others.get(i).mutual = "1";
			}
			HufenActivity_ hufen = Robolectric.setupActivity(HufenActivity_.class);
			// The first page shows the header plus 200 rows.
			Screens.waitUntil(() -> hufen.listView.getCount() == 1 + 200);
			// The count is saved so the wait can see exactly one new toast: the notice from the
			// offline load.
			int toasts = ShadowToast.shownToastCount();
			try (AutoCloseable down = Screens.offline()) {
				// Scrolling to the last row and running the main looper for 100 ms puts the list
				// at its bottom before the upward pull asks for more.
				hufen.listView.setSelection(200);
				ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
				Screens.pull(hufen.refresh_view, -300);
				Screens.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
			}
			// With the network back, the same pull must bring in the 201st user. A count of 1 +
			// 201 shows the failed attempt did not move the page on.
			hufen.listView.setSelection(200);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Screens.pull(hufen.refresh_view, -300);
			Screens.waitUntil(() -> hufen.listView.getCount() == 1 + 201);
		} finally {
			// Resetting the flags keeps these 201 users out of the other tests' lists.
			for (User other : others) {
				other.mutual = "0";
			}
		}
	}

	/** Volley's cache threads: one for each request queue started. */
	private static long imageQueues() {
		// Counts the live Volley CacheDispatcher threads across the whole JVM, not only this
		// screen's.
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof com.android.volley.CacheDispatcher).count();
	}

	@Test
	public void theListRefreshesAndLoadsMoreAndARefusedImportEndsWithANotice() throws Exception {
		Screens.loginAs("13800000094", "secret9");
		Screens.clearDatabase();
		Screens.loginAs("13800000095", "secret9");
		HufenActivity_ hufen = Robolectric.setupActivity(HufenActivity_.class);
		Screens.waitUntil(() -> hufen.listView.getAdapter() != null);
		// The current adapter is kept so the wait can see the refresh install a new one.
		Object shown = hufen.listView.getAdapter();
		// An equal thread count after the refresh shows it started no new request queue.
		long queues = imageQueues();
		try {
			BackendServer.userByPhone("13800000094").mutual = "1";
			// A downward pull refreshes the list, and the user just marked mutual must appear.
			Screens.pull(hufen.refresh_view, 300);
			Screens.waitUntil(() -> hufen.listView.getAdapter() != shown);
			assertTrue(Screens.rows(hufen.listView).toString().contains("用户13800000094"));
			assertEquals(queues, imageQueues());
			// An upward pull loads more. With no further users, the end-of-data toast shows and
			// the loading footer text is gone.
			Screens.pull(hufen.refresh_view, -300);
			Screens.waitUntil(() -> "没有数据了哦~".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(Screens.texts(hufen).contains("正在加载..."));

			// The quota is used up elsewhere meanwhile, so the server refuses the batch.
			BackendServer.userByPhone("13800000095").mutualTotal = 0;
			// The refused batch must end with the failure toast and with its progress dialog
			// closed.
			hufen.registerBtn.performClick();
			Screens.waitUntil(() -> "导入失败！".equals(ShadowToast.getTextOfLatestToast()));
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		} finally {
			BackendServer.userByPhone("13800000094").mutual = "0";
		}
	}

	@Test
	public void aFailedFirstLoadEndsTheLoadingViewAndAPullLoadsAgain() throws Exception {
		Screens.loginAs("13800000191", "secret9");
		HufenActivity_ hufen;
		try (AutoCloseable down = Screens.offline()) {
			// The activity is built inside the outage so its first load fails.
			hufen = Robolectric.setupActivity(HufenActivity_.class);
			Screens.waitUntil(() -> "连接服务器失败,请稍后再试！".equals(ShadowToast.getTextOfLatestToast()));
			Screens.waitUntil(() -> hufen.loading.getVisibility() == View.GONE);
		}
		// The network is back after the block, and a refresh pull alone brings in the quota total.
		Screens.pull(hufen.refresh_view, 300);
		Screens.waitUntil(() -> "50".equals(((TextView) hufen.findViewById(R.id.totalView)).getText().toString()));
	}

	@Test
	public void anImportWithTheNetworkDownKeepsItsRowsToSendAgainAndTheToggleEndsWithANotice() throws Exception {
		Screens.loginAs("13800000193", "secret9");
		// Set directly on the backend and put back in finally.
		BackendServer.userByPhone("13800000193").mutual = "1";
		try {
			Screens.clearDatabase();
			Screens.loginAs("13800000194", "secret9");
			HufenActivity_ hufen = Robolectric.setupActivity(HufenActivity_.class);
			Screens.waitUntil(() -> Screens.rows(hufen.listView).toString().contains("用户13800000193"));
			try (AutoCloseable down = Screens.offline()) {
				hufen.registerBtn.performClick();
				Screens.waitUntil(() -> "导入失败！".equals(ShadowToast.getTextOfLatestToast()));
				// The mutual-follow toggle gets no reply either: its progress dialog closes with a notice.
				hufen.findViewById(R.id.close).performClick();
				Screens.clickInDialog("确定");
				Screens.waitUntil(() -> "操作失败！".equals(ShadowToast.getTextOfLatestToast()));
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
			// No row is marked added after the failed import, so the online import that follows
			// sends the same user again and writes the contact.
			assertFalse(Screens.rows(hufen.listView).toString().contains("已添加"));
			hufen.registerBtn.performClick();
			Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast().startsWith("成功导入"));
			assertTrue(Screens.contactNames().contains("@快粉_用户13800000193"));
		} finally {
			BackendServer.userByPhone("13800000193").mutual = "0";
		}
	}
}
