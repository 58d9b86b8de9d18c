/*
 * Drives the two purchase flows against the backend, with the app database cleared before each
 * test. Each test counts the requests already in WXAPIFactory.SENT, taps the buy button, and waits
 * for a new request and a re-enabled button. It then finds the server's order through lastOrder by
 * the request's prepayId. The tests require that the handed-over order is recorded unpaid and that
 * neither the user's VIP flag nor their bean count changes.
 */
package com.bellalia.kuaifen;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.PurchaseActivity_;
import com.bellalia.kuaifen.atys.VipActivity_;
import com.bellalia.kuaifen.atys.ZhiFuActivity_;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.BackendServer;
import backend.Order;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	@Test
	public void buyingVipHandsTheServersOrderToWeChatAndStaysUnpaid() throws Exception {
		Screens.loginAs("13800000011", "secret11");
		User user = BackendServer.userByPhone("13800000011");
		VipActivity_ vip = Robolectric.setupActivity(VipActivity_.class);
		assertEquals(View.VISIBLE, vip.purchaseBtn.getVisibility());
		vip.purchaseBtn.performClick();
		Intent next = shadowOf(vip).getNextStartedActivity();
		PurchaseActivity_ purchase = Robolectric.buildActivity(PurchaseActivity_.class, next).setup().get();
		// The invite field fills in after the screen opens. Waiting for it to show the user's
		// shareid keeps the purchase tap from landing on a half-loaded screen.
		Screens.waitUntil(() -> user.shareid.equals(((TextView) purchase.findViewById(R.id.invite)).getText().toString()));
		int sent = WXAPIFactory.SENT.size();
		purchase.purchaseBtn.performClick();
		// Both conditions must hold: a new request has reached WeChat, and the button is enabled
		// again.
		Screens.waitUntil(() -> WXAPIFactory.SENT.size() > sent && purchase.purchaseBtn.isEnabled());

		// The VIP button still showing on a fresh VIP screen confirms that nothing marked the user
		// as a member.
		Order order = lastOrder(sent);
		assertEquals("member_1", order.goods);
		assertEquals(user.id, order.uid);
		assertFalse(order.paid);
		assertEquals("0", user.vip);
		assertEquals(View.VISIBLE, Robolectric.setupActivity(VipActivity_.class).purchaseBtn.getVisibility());
	}

	@Test
	public void buyingBeansHandsTheChosenPackageToWeChatAndAddsNone() throws Exception {
		Screens.loginAs("13800000012", "secret12");
		ZhiFuActivity_ zhifu = Robolectric.setupActivity(ZhiFuActivity_.class);
		GridView grid = (GridView) zhifu.findViewById(R.id.paygrid);
		// The first package in the grid is chosen, and the price field must then read 20.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		assertEquals("20", ((TextView) zhifu.findViewById(R.id.pay)).getText().toString());
		int sent = WXAPIFactory.SENT.size();
		zhifu.findViewById(R.id.submit).performClick();
		Screens.waitUntil(() -> WXAPIFactory.SENT.size() > sent && zhifu.findViewById(R.id.submit).isEnabled());

		Order order = lastOrder(sent);
		assertEquals("kuaidou_1", order.goods);
		assertFalse(order.paid);
		// No payment result came back, so the user's bean count stays at 0.
		assertEquals(0, BackendServer.userByPhone("13800000012").beans);
	}

	/** The order that the app handed to WeChat, as the server recorded it. */
	private static Order lastOrder(int sent) {
		// sent is the list size taken before the tap, so index sent is the first request sent
		// after it. For example, with 2 earlier requests this reads get(2).
		PayReq req = (PayReq) WXAPIFactory.SENT.get(sent);
		for (Order order : BackendServer.orders()) {
			if (order.id.equals(req.prepayId)) {
				return order;
			}
		}
		// Fails the test when the server holds no order whose id matches the prepayId.
		throw new AssertionError("no order " + req.prepayId);
	}
}
