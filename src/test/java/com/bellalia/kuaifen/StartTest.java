/*
 * Tests the launch path: the guide leading to the main screen and its tabs, and restoring a stored
 * login on start. It also checks being sent to login without one and a pushed message opening the
 * message screen. Each test starts from an empty local database, so only a login the test stores
 * itself through Screens.loginAs is there to restore. The message test empties the static msgList
 * at its end because that list lives in the application for the whole run.
 */
package com.bellalia.kuaifen;

import android.content.Intent;
import android.os.Message;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.atys.WelcomeGuideActivity;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.MessageActivity_;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	@Test
	public void theGuideLeadsToTheMainScreenWhoseTabsSwitch() throws Exception {
		WelcomeGuideActivity guide = Robolectric.setupActivity(WelcomeGuideActivity.class);
		assertTrue(Screens.texts(guide).contains("进入首页"));
		guide.findViewById(R.id.enterHome).performClick();
		Intent next = shadowOf(guide).getNextStartedActivity();
		assertEquals(StartActivity_.class.getName(), next.getComponent().getClassName());

		StartActivity start = Robolectric.buildActivity(StartActivity_.class, next).setup().get();
		// The main screen registers itself in the application's static startActivity field.
		assertSame(start, BaseApplication.startActivity);
		// The home tab's parent holds the five tabs.
		assertEquals(5, ((android.view.ViewGroup) start.home.getParent()).getChildCount());
		assertTrue(start.home.isSelected());
		// Selecting the find tab must deselect home, so only one tab is selected at a time.
		start.txt_find.performClick();
		assertTrue(start.txt_find.isSelected());
		assertFalse(start.home.isSelected());

		// A second guide finishes at once and goes straight to the main screen.
		WelcomeGuideActivity again = Robolectric.setupActivity(WelcomeGuideActivity.class);
		assertTrue(again.isFinishing());
		assertEquals(StartActivity_.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aStoredLoginIsRestoredOnTheNextStart() throws Exception {
		LoginActivity_ login = Screens.loginAs("13800000021", "secret21");
		BaseApplication app = (BaseApplication) login.getApplication();
		// Dropping the in-memory login leaves only the stored copy, which the start screen must
		// bring back.
		app.setLogin(false);
		app.setUser(null);
		Robolectric.buildActivity(StartActivity_.class).setup();
		// The restore completes asynchronously, so the test waits for isLogin to turn true.
		Screens.waitUntil(() -> app.isLogin());
		assertEquals("13800000021", app.getUserBean().getPhone());
	}

	@Test
	public void withoutAStoredLoginGatedActionsAskToLogIn() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		assertFalse(start.isLogin());
		assertEquals(LoginActivity_.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void aPushedMessageShowsInTheMessageScreen() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		Message message = new Message();
		// The pushed payload is a JSON object with title and content, both expected on the message
		// screen.
		message.obj = "{\"title\":\"新课上线\",\"content\":\"快来学习\"}";
		BaseApplication.sendMessage(message);
		// The message is handled through the looper, so the test waits until the start screen has
		// started an activity.
		Screens.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		Intent shown = shadowOf(start).getNextStartedActivity();
		assertEquals(MessageActivity_.class.getName(), shown.getComponent().getClassName());
		MessageActivity_ screen = Robolectric.buildActivity(MessageActivity_.class, shown).setup().get();
		assertTrue(Screens.texts(screen).containsAll(java.util.Arrays.asList("新课上线", "快来学习")));
		// The app keeps pushed messages for the next main screens of this run; the next tests start
		// without them.
		BaseApplication.msgList.clear();
	}
}
