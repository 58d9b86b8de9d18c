/*
 * Checks the invite screen and the sign-in calendar against the local backend, with the database
 * cleared before each test. The invite test registers a second user with the first user's share
 * id, expects an invite count of 1, and inspects the share recorded in ShareAction.last. The
 * sign-in test first breaks the stored session cookie so that a refused sign leaves today
 * unmarked. It then restores the cookie, signs, and reopens the screen to check that the sign is
 * kept.
 */
package com.bellalia.kuaifen;

import android.view.View;
import android.content.SharedPreferences;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.QianDaoActivity_;
import com.bellalia.kuaifen.atys.ShareActivity_;
import com.bellalia.kuaifen.tools.qian.SignView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import backend.BackendServer;
import backend.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InviteAndSignInTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	@Test
	public void theInviteScreenShowsTheShareIdAndSharesALinkWithIt() throws Exception {
		Screens.loginAs("13800000051", "secret51");
		User user = BackendServer.userByPhone("13800000051");
		// Passing user.shareid as the inviter is what makes shareCount reach 1.
		new com.bellalia.kuaifen.service.UserService(org.robolectric.RuntimeEnvironment.getApplication())
				.doRegisterNew("13800000052", "1234", "", "朋友", "secret52", user.shareid, "86");
		ShareActivity_ share = Robolectric.setupActivity(ShareActivity_.class);
		Screens.waitUntil(() -> "1".equals(share.shareCount.getText().toString()));
		assertEquals(user.shareid, share.shareId.getText().toString());

		share.findViewById(R.id.shareBtn).performClick();
		Screens.clickInDialog("微信朋友圈");
		// ShareAction.last is read only after a platform has been chosen in the dialog.
		ShareAction shared = ShareAction.last;
		assertEquals(SHARE_MEDIA.WEIXIN_CIRCLE, shared.getPlatform());
		assertEquals("http://www.share-host.example/share.html?code=" + user.shareid, shared.getTargetUrl());
		assertNotNull(shared.getTitle());
		assertNotNull(shared.getText());
		assertNotNull(shared.getMedia().getBitmap());
	}

	@Test
	public void signingMarksTodayAndStaysSignedOnReopening() throws Exception {
		Screens.loginAs("13800000053", "secret53");
		QianDaoActivity_ sign = Robolectric.setupActivity(QianDaoActivity_.class);
		Screens.waitUntil(() -> today(sign.signView) != null);
		assertFalse(today(sign.signView).isSelected());
		assertTrue(sign.btnSign.isEnabled());

		// A sign the server refuses (it has forgotten the session) leaves today unsigned.
		SharedPreferences cookies = sign.getSharedPreferences("app-cookie", 0);
		// The real session is saved so it can be put back once the refused sign has been checked.
		String session = cookies.getString("user-cookie", "");
		cookies.edit().putString("user-cookie", "gone").commit();
		sign.btnSign.performClick();
		Screens.waitUntil(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(today(sign.signView).isSelected());
		assertTrue(sign.btnSign.isEnabled());
		cookies.edit().putString("user-cookie", session).commit();

		sign.btnSign.performClick();
		Screens.waitUntil(() -> "已签到".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(today(sign.signView).isSelected());

		// A new activity instance must show today signed and the button disabled, so the check
		// does not rest on the first instance's state.
		QianDaoActivity_ reopened = Robolectric.setupActivity(QianDaoActivity_.class);
		Screens.waitUntil(() -> today(reopened.signView) != null);
		assertTrue(today(reopened.signView).isSelected());
		assertFalse(reopened.btnSign.isEnabled());
	}

	/** Today's cell of the calendar, once it is drawn. */
	private static TextView today(SignView calendar) {
		// Cells are matched on their text against today's day of the month. The calendar's
		// children are week rows of TextView cells, and the cast throws if a cell is another view.
		String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		for (int w = 0; w < calendar.getChildCount(); w++) {
			ViewGroup week = (ViewGroup) calendar.getChildAt(w);
			for (int d = 0; d < week.getChildCount(); d++) {
				View cell = week.getChildAt(d);
				if (day.equals(((TextView) cell).getText().toString())) {
					return (TextView) cell;
				}
			}
		}
		// Returns null until the calendar has drawn its cells, which the waits use as their
		// readiness signal.
		return null;
	}
}
