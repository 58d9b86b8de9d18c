/*
 * Robolectric tests of the wallet screens against BackendServer, whose records the tests seed
 * directly with commissions, Alipay bindings and withdrawals before a screen loads them. Each test
 * logs in with its own phone number and starts from a cleared database. The bill lists show ten
 * rows a page: a pull of +300 on a refresh view reloads from the first page, and -300 after
 * scrolling to the last row loads the next. Screens.offline cuts the backend off inside a try
 * block, letting the last test check the lists after a failed load.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.BindAlipayActivity_;
import com.bellalia.kuaifen.atys.PostalActivity_;
import com.bellalia.kuaifen.atys.WalletActivity_;
import com.bellalia.kuaifen.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WalletTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Scrolls the list as a user's finger would, until the row shows at its top. */
	private static void scrollTo(ListView list, int row) {
		// setSelection puts the row at the top, and idling the main looper for 100 ms lets the
		// list lay itself out there before the pull that follows.
		list.setSelection(row);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
	}

	@Test
	public void theWalletShowsTotalsAndPagesThroughItsBills() throws Exception {
		Screens.loginAs("13800000061", "secret61");
		// Twelve commissions of 1 to 12 yuan sum to 78, the balance and income expected below,
		// with nothing spent.
		for (int yuan = 1; yuan <= 12; yuan++) {
			BackendServer.addCommission("13800000061", yuan);
		}
		WalletActivity_ wallet = Robolectric.setupActivity(WalletActivity_.class);
		ListView all = (ListView) wallet.findViewById(R.id.listView);
		Screens.waitUntil(() -> "78".equals(text(wallet, R.id.yue)) && Screens.rows(all).size() == 10);
		assertEquals("78", text(wallet, R.id.shouru));
		assertEquals("0", text(wallet, R.id.zhichu));
		assertTrue(Screens.rows(all).get(0).contains("分享佣金"));

		scrollTo(all, 9);
		// Pulling up from row 9 loads the last two bills, 10 + 2 = 12; twelve distinct rows in the
		// HashSet show the second page repeats none of the first.
		Screens.pull(wallet.findViewById(R.id.refresh_view), -300);
		Screens.waitUntil(() -> Screens.rows(all).size() == 12);
		assertEquals(12, new java.util.HashSet<String>(Screens.rows(all)).size());

		BackendServer.addCommission("13800000061", 100);
		scrollTo(all, 0);
		// A downward pull reloads from the first page: ten rows again, with the 100-yuan
		// commission added above at the top.
		Screens.pull(wallet.findViewById(R.id.refresh_view), 300);
		Screens.waitUntil(() -> Screens.rows(all).size() == 10 && Screens.rows(all).get(0).contains("+100"));

		wallet.findViewById(R.id.share).performClick();
		ListView shares = (ListView) wallet.findViewById(R.id.shareList);
		// The share list counts 13 commissions, the twelve plus the 100, so pulling up adds the
		// last three to the first ten.
		Screens.waitUntil(() -> Screens.rows(shares).size() == 10);
		scrollTo(shares, 9);
		Screens.pull(wallet.findViewById(R.id.refresh_view3), -300);
		Screens.waitUntil(() -> Screens.rows(shares).size() == 13);
	}

	@Test
	public void bindingAlipaySavesItOnTheServerAndInTheApp() throws Exception {
		Screens.loginAs("13800000062", "secret62");
		WalletActivity_ wallet = Robolectric.setupActivity(WalletActivity_.class);
		// With no Alipay bound yet, the postal button opens the binding screen.
		wallet.findViewById(R.id.postal_btn).performClick();
		Intent next = shadowOf(wallet).getNextStartedActivity();
		assertEquals(BindAlipayActivity_.class.getName(), next.getComponent().getClassName());
		BindAlipayActivity_ bind = Robolectric.buildActivity(BindAlipayActivity_.class, next).setup().get();
		Screens.type(bind, R.id.alipay, "xiaoming@example.com");
		bind.findViewById(R.id.p_set_alipay).performClick();
		// A tap with the account but no name only shows this toast.
		assertEquals("请输入支付宝名称", ShadowToast.getTextOfLatestToast());
		Screens.type(bind, R.id.name, "王小明");
		bind.findViewById(R.id.p_set_alipay).performClick();
		// The binding request ends asynchronously, so the test waits for the success toast.
		Screens.waitUntil(() -> "绑定支付宝成功！".equals(ShadowToast.getTextOfLatestToast()));

		BaseApplication app = (BaseApplication) bind.getApplication();
		// The account is kept in the application and the name on the server.
		assertEquals("xiaoming@example.com", app.getPay());
		assertEquals("王小明", BackendServer.userByPhone("13800000062").alipayName);
		// Once an account is bound, the same button opens the withdrawal screen instead.
		wallet.findViewById(R.id.postal_btn).performClick();
		assertEquals(PostalActivity_.class.getName(), shadowOf(wallet).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aWithdrawalWithinTheBalanceIsRecordedAndShown() throws Exception {
		Screens.loginAs("13800000063", "secret63");
		BackendServer.addCommission("13800000063", 100);
		// Only the Application is taken from this screen; the binding is made through UserService
		// and setPay, so the postal button goes straight to the withdrawal screen.
		BaseApplication app = (BaseApplication) Robolectric.setupActivity(BindAlipayActivity_.class).getApplication();
		new com.bellalia.kuaifen.service.UserService(app).setAlipay("xiaohong@example.com", "李小红", app.getUserBean().getUserid());
		app.setPay("xiaohong@example.com");

		WalletActivity_ wallet = Robolectric.setupActivity(WalletActivity_.class);
		wallet.findViewById(R.id.postal_btn).performClick();
		Intent asked = shadowOf(wallet).getNextStartedActivity();
		PostalActivity_ postal = Robolectric.buildActivity(PostalActivity_.class, asked).setup().get();
		Screens.waitUntil(() -> "100".equals(text(postal, R.id.yue)));
		assertEquals("李小红", text(postal, R.id.payName));

		postal.findViewById(R.id.postalBtn).performClick();
		// With a balance of 100: no amount gives a prompt, 150 exceeds 100, 30 succeeds and leaves
		// 70, and 70.5 then exceeds 70, so even a fraction over the balance is refused.
		assertEquals("请输入提现金额！", ShadowToast.getTextOfLatestToast());
		Screens.type(postal, R.id.price, "150");
		postal.findViewById(R.id.postalBtn).performClick();
		assertEquals("提现金额超限，不要太贪哦！", ShadowToast.getTextOfLatestToast());
		Screens.type(postal, R.id.price, "30");
		postal.findViewById(R.id.postalBtn).performClick();
		Screens.waitUntil(() -> "70".equals(text(postal, R.id.yue)));
		assertEquals("提现申请成功！", ShadowToast.getTextOfLatestToast());
		Screens.type(postal, R.id.price, "70.5");
		postal.findViewById(R.id.postalBtn).performClick();
		assertEquals("提现金额超限，不要太贪哦！", ShadowToast.getTextOfLatestToast());

		// The wallet gets RESULT_CANCELED with no data and must still show the new balance 70 and
		// spending 30.
		shadowOf(wallet).receiveResult(asked, Activity.RESULT_CANCELED, null);
		Screens.waitUntil(() -> "70".equals(text(wallet, R.id.yue)) && "30".equals(text(wallet, R.id.zhichu)));
		wallet.findViewById(R.id.postal).performClick();
		ListView withdrawals = (ListView) wallet.findViewById(R.id.postalList);
		// A downward pull loads the withdrawal list, whose one row starts with its label and ends
		// with -30.
		Screens.pull(wallet.findViewById(R.id.refresh_view2), 300);
		Screens.waitUntil(() -> Screens.rows(withdrawals).size() == 1);
		assertTrue(Screens.rows(withdrawals).get(0).startsWith("余额提现 "));
		assertTrue(Screens.rows(withdrawals).get(0).endsWith(" -30"));
	}

	@Test
	public void theWalletWithoutAUserLeavesNoLoadingDialogOpen() throws Exception {
		// No user is logged in here; the loading dialog must not stay open.
		Robolectric.setupActivity(WalletActivity_.class);
		assertFalse(Screens.dialogShows("正在加载数据..."));
	}

	@Test
	public void theBillListsFillAfterAFailedLoadAndSkipNoPage() throws Exception {
		Screens.loginAs("13800000064", "secret64");
		BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
		UserService users = new UserService(app);
		users.setAlipay("xiaogang@example.com", "张小刚", app.getUserBean().getUserid());
		// Twelve commissions and twelve withdrawals of 1 yuan each, so the withdrawal list has ten
		// rows on its first page and two on its second.
		for (int yuan = 1; yuan <= 12; yuan++) {
			BackendServer.addCommission("13800000064", yuan);
			users.drawCash(app.getUserBean().getUserid(), "xiaogang@example.com", "张小刚", "1");
		}
		WalletActivity_ wallet;
		ListView all, shares, withdrawals;
		// The returned AutoCloseable brings the backend back once the try block ends; inside it
		// the wallet loads with failing requests, and the wait needs the loading dialog closed and
		// every list given an adapter.
		try (AutoCloseable down = Screens.offline()) {
			wallet = Robolectric.setupActivity(WalletActivity_.class);
			all = (ListView) wallet.findViewById(R.id.listView);
			shares = (ListView) wallet.findViewById(R.id.shareList);
			withdrawals = (ListView) wallet.findViewById(R.id.postalList);
			Screens.waitUntil(() -> !Screens.dialogShows("正在加载数据...")
					&& all.getAdapter() != null && shares.getAdapter() != null && withdrawals.getAdapter() != null);
		}
		// Back online, pulls fill the lists that the failed load left empty.
		Screens.pull(wallet.findViewById(R.id.refresh_view), 300);
		Screens.waitUntil(() -> Screens.rows(all).size() == 10);
		wallet.findViewById(R.id.share).performClick();
		Screens.pull(wallet.findViewById(R.id.refresh_view3), -300);
		Screens.waitUntil(() -> Screens.rows(shares).size() == 2);
		wallet.findViewById(R.id.postal).performClick();
		Screens.pull(wallet.findViewById(R.id.refresh_view2), 300);
		Screens.waitUntil(() -> Screens.rows(withdrawals).size() == 10);

		// Toast count before the offline load-more; exactly one new toast must come from its
		// failure.
		int toasts = ShadowToast.shownToastCount();
		try (AutoCloseable down = Screens.offline()) {
			scrollTo(withdrawals, 9);
			Screens.pull(wallet.findViewById(R.id.refresh_view2), -300);
			Screens.waitUntil(() -> ShadowToast.shownToastCount() == toasts + 1);
		}
		// Online again, the same pull up must load rows 11 and 12, giving 12: the failed page is
		// fetched again, not skipped.
		scrollTo(withdrawals, 9);
		Screens.pull(wallet.findViewById(R.id.refresh_view2), -300);
		Screens.waitUntil(() -> Screens.rows(withdrawals).size() == 12);
	}
}
