/*
 * Checks two static pages: the about screen's visible texts include the app's name, and the help
 * screen's expandable question list opens one answer at a time.
 */
package com.bellalia.kuaifen;

import android.widget.ExpandableListView;

import com.bellalia.kuaifen.atys.AboutActivity_;
import com.bellalia.kuaifen.atys.HelpActivity_;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

	@Test
	public void aboutShowsTheAppAndHelpOpensOneAnswerAtATime() throws Exception {
		assertTrue(Screens.texts(Robolectric.setupActivity(AboutActivity_.class)).contains("快粉"));

		HelpActivity_ help = Robolectric.setupActivity(HelpActivity_.class);
		ExpandableListView questions = (ExpandableListView) help.findViewById(R.id.expandList);
		assertTrue(Screens.texts(help).contains("如何开始加粉"));
		// Tapping the first question expands it. populateItems then has the shadow list build its
		// child rows, so the answer's text reaches the collected texts.
		questions.performItemClick(questions.getChildAt(0), 0, 0);
		shadowOf(questions).populateItems();
		assertTrue(Screens.texts(help).toString().contains("随机生成"));
		// Expanding another group must collapse group 0. That is the one-at-a-time rule asserted
		// next.
		questions.expandGroup(4);
		assertFalse(questions.isGroupExpanded(0));
	}
}
