/*
 * Robolectric tests of the course screens: the catalogue and its category filter, joining a free
 * course and passing one of its lessons to the video player, refreshing and paging my courses, and
 * how each screen reports a failed load while offline. Each test starts with a cleared database
 * and a logged-in user. Offline spans use Screens.offline() in try-with-resources so the network
 * returns even when a wait inside fails.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.CourseDetailsActivity_;
import com.bellalia.kuaifen.atys.CourseListActivity_;
import com.bellalia.kuaifen.atys.MyCourseActivity_;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.lecloud.skin.videoview.vod.UIVodVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CoursesTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
		Screens.loginAs("13800000121", "secret121");
	}

	@Test
	public void theCatalogueListsCoursesAndFiltersThemByCategory() throws Exception {
		CourseActivity_ courses = Robolectric.setupActivity(CourseActivity_.class);
		ListView list = (ListView) courses.findViewById(R.id.listView);
		// The full catalogue has six courses, and the 营销推广 category narrows it to two.
		Screens.waitUntil(() -> Screens.rows(list).size() == 6);
		courses.findViewById(R.id.ll_subject).performClick();
		Screens.findText(courses.findViewById(R.id.selectMenu), "营销推广").performClick();
		Screens.waitUntil(() -> Screens.rows(list).size() == 2);

		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		// The courses tab of the start screen must list the same six, with bean prices in the
		// rows.
		start.txt_list.performClick();
		Screens.waitUntil(() -> start.findViewById(R.id.listView) != null
				&& Screens.rows((ListView) start.findViewById(R.id.listView)).size() == 6);
		assertTrue(Screens.rows((ListView) start.findViewById(R.id.listView)).toString().contains("快豆"));
	}

	@Test
	public void aCourseJoinsTheUserAndHandsALessonToThePlayer() throws Exception {
		CourseActivity_ courses = Robolectric.setupActivity(CourseActivity_.class);
		ListView list = (ListView) courses.findViewById(R.id.listView);
		Screens.waitUntil(() -> Screens.rows(list).size() == 6);
		int free = 0;
		// Walks to the first row marked 免费, so the course can be joined without beans.
		while (!Screens.rows(list).get(free).contains("免费")) {
			free++;
		}
		String course = Screens.rows(list).get(free);
		shadowOf(list).performItemClick(free);
		// Only created, not started, so the button below is tapped before the chapters load.
		ActivityController<CourseListActivity_> opening = Robolectric.buildActivity(CourseListActivity_.class, shadowOf(courses).getNextStartedActivity()).create();
		// 开始学习 tapped before the chapters have loaded does nothing.
		opening.get().findViewById(R.id.opitionBtn).performClick();
		CourseListActivity_ lessons = opening.start().resume().visible().get();
		ListView chapters = (ListView) lessons.findViewById(R.id.listView);
		Screens.waitUntil(() -> Screens.rows(chapters).size() >= 3);

		MyCourseActivity_ mine = Robolectric.setupActivity(MyCourseActivity_.class);
		ListView joined = (ListView) mine.findViewById(R.id.listView);
		Screens.waitUntil(() -> Screens.rows(joined).size() == 1);
		// The first space-separated word of the joined row must begin the catalogue row, showing
		// it is the same course.
		assertTrue(course.startsWith(Screens.rows(joined).get(0).split(" ")[0]));
		Screens.pull(mine.refresh_view, 300);
		// The pull shows the refreshing label, and the wait needs it to disappear.
		assertTrue(Screens.texts(mine).contains("正在刷新..."));
		Screens.waitUntil(() -> !Screens.texts(mine).contains("正在刷新..."));
		assertTrue(Screens.rows(joined).get(0).contains("初级课程"));

		try (AutoCloseable down = Screens.offline()) {
			// A chapter tapped offline shows the load-failure toast.
			shadowOf(chapters).performItemClick(0);
			Screens.waitUntil(() -> ShadowToast.showedToast("加载数据失败"));
		}
		shadowOf(chapters).performItemClick(0);
		Screens.waitUntil(() -> shadowOf(lessons).peekNextStartedActivity() != null);
		Intent lesson = shadowOf(lessons).getNextStartedActivity();
		CourseDetailsActivity_ player = Robolectric.buildActivity(CourseDetailsActivity_.class, lesson).setup().get();
		UIVodVideoView video = (UIVodVideoView) ((RelativeLayout) player.findViewById(R.id.videoContainer)).getChildAt(0);
		// The lesson's uuid is split across two data-source keys: its first 10 characters become
		// vuid and the rest uuid, e.g. "abcdefghij" + "klm" gives vuid "abcdefghij" and uuid
		// "klm".
		String uuid = new com.google.gson.Gson().fromJson(lesson.getStringExtra("content"), com.bellalia.kuaifen.entity.Artical.class).getUuid();
		assertEquals(uuid.substring(0, 10), video.getDataSource().getString("vuid"));
		assertEquals(uuid.substring(10), video.getDataSource().getString("uuid"));
		assertTrue(video.isPlaying());
	}

	@Test
	public void myCoursesAndAChapterListTellOfAFailedFirstLoad() throws Exception {
		try (AutoCloseable down = Screens.offline()) {
			MyCourseActivity_ mine = Robolectric.setupActivity(MyCourseActivity_.class);
			// Counting toasts, 1 and then 2, shows each screen reported its own failure once.
			Screens.waitUntil(() -> ShadowToast.shownToastCount() == 1);
			assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, mine.loading.getVisibility());
			// A minimal course carrying only its aid is enough to open the chapter list.
			Intent course = new Intent().putExtra("content", "{\"aid\":\"1\"}");
			CourseListActivity_ lessons = Robolectric.buildActivity(CourseListActivity_.class, course).setup().get();
			Screens.waitUntil(() -> ShadowToast.shownToastCount() == 2);
			assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());
			assertEquals(View.GONE, lessons.loading.getVisibility());
		}
	}

	@Test
	public void theCoursesTabAndTheCatalogueTellOfAFailedLoadAndAFailedCategory() throws Exception {
		try (AutoCloseable down = Screens.offline()) {
			StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
			start.txt_list.performClick();
			failToLoadAndPickACategory(start);
			failToLoadAndPickACategory(Robolectric.setupActivity(CourseActivity_.class));
		}
	}

	/** Waits for the failed first load, then picks a category that fails too: each is told and ends the loading view. */
	private static void failToLoadAndPickACategory(Activity screen) throws Exception {
		// The null pass checks the failed first load, and the second pass picks a category that
		// fails as well.
		for (String category : new String[] {null, "营销推广"}) {
			if (category != null) {
				screen.findViewById(R.id.ll_subject).performClick();
				Screens.findText(screen.findViewById(R.id.selectMenu), category).performClick();
			}
			Screens.waitUntil(() -> ShadowToast.showedToast("加载数据失败")
					&& screen.findViewById(R.id.loading).getVisibility() == View.GONE);
			// The list stays visible after a failure; only the loading view is hidden.
			assertEquals(View.VISIBLE, screen.findViewById(R.id.listView).getVisibility());
			// Reset so the next pass must see a new failure toast, not this one.
			ShadowToast.reset();
		}
	}

	@Test
	public void myCoursesEndAFailedPullAndThenLoadTheNextPage() throws Exception {
		UserService users = new UserService(RuntimeEnvironment.getApplication());
		for (String course : new String[] {"1", "2", "3"}) {
			// Three courses are joined so more than one page exists at two per page.
			users.joinChapter(course);
		}
		ActivityController<MyCourseActivity_> opening = Robolectric.buildActivity(MyCourseActivity_.class);
		// Six courses fill no second page of 20, so the list asks for pages of two.
		ReflectionHelpers.setField(opening.get(), "pagesize", 2);
		MyCourseActivity_ mine = opening.setup().get();
		ListView joined = (ListView) mine.findViewById(R.id.listView);
		// Two rows mean exactly one page has loaded.
		Screens.waitUntil(() -> Screens.rows(joined).size() == 2);
		try (AutoCloseable down = Screens.offline()) {
			// Offline, a pull down to refresh and then a pull up to load more must each end and
			// clear its label.
			Screens.pull(mine.refresh_view, 300);
			Screens.waitUntil(() -> !Screens.texts(mine).contains("正在刷新..."));
			Screens.pull(mine.refresh_view, -300);
			assertTrue(Screens.texts(mine).contains("正在加载..."));
			Screens.waitUntil(() -> !Screens.texts(mine).contains("正在加载..."));
		}
		// Back online, pulling up loads the next page, which must start with the course expected
		// at index 2.
		Screens.pull(mine.refresh_view, -300);
		Screens.waitUntil(() -> Screens.rows(joined).size() == 3);
		assertTrue(Screens.rows(joined).get(2).startsWith("微商入门十讲"));
	}
}
