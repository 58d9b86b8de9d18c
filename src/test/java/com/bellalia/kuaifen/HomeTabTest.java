/*
 * Drives the start screen's home tabs under Robolectric against the local backend, which setUp
 * starts and whose database it clears before each test. Each test builds StartActivity_, waits
 * through Screens.waitUntil for the asynchronous loads, then clicks views and reads the next
 * intent recorded by the activity shadow to see where a tap leads. A login through Screens.loginAs
 * partway through a test turns the same taps from the login redirect into the gated destination.
 * The two update tests set a newer released version on the server and put it back to 3.11 in a
 * finally block, so later tests get no update offer.
 */
package com.bellalia.kuaifen;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.android.volley.toolbox.NetworkImageView;
import com.bellalia.kuaifen.atys.CourseActivity_;
import com.bellalia.kuaifen.atys.CreditActivity;
import com.bellalia.kuaifen.atys.GuangGaoActivity_;
import com.bellalia.kuaifen.atys.HelpActivity_;
import com.bellalia.kuaifen.atys.HufenActivity_;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.QianDaoActivity_;
import com.bellalia.kuaifen.atys.QuanActivity_;
import com.bellalia.kuaifen.atys.ShareActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.atys.YingToolActivity_;
import com.bellalia.kuaifen.fmts.HomeFragment_;
import com.bellalia.kuaifen.fmts.HomeFragment_new;
import com.bellalia.kuaifen.fmts.HomeFragment_new_;
import com.bellalia.kuaifen.fmts.HomeFragment_new_new;
import com.bellalia.kuaifen.service.UserService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

	@Before
	public void setUp() throws Exception {
		// The tests below expect the screens to open logged out, with the gated taps leading to
		// LoginActivity_.
		BackendServer.start();
		Screens.clearDatabase();
	}

	@Test
	public void theCarouselShowsTheServersItemsAndEachOpensItsPlace() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		// Right after setup the content area holds the home tab; the cast fails if another
		// fragment class is there.
		HomeFragment_new_new home = (HomeFragment_new_new) start.getFragmentManager().findFragmentById(R.id.content);
		// The pager gets its adapter only after the main data arrives, so reading the count
		// earlier would hit a null adapter.
		Screens.waitUntil(() -> home.vp.getAdapter() != null);
		// A second fetch of the same main data gives the expected list, so the slide count is
		// checked against the server's carousel rather than a fixed number.
		List<Map<String, String>> carousel = new UserService(start).getMain().getData().getCarousel();
		assertEquals(carousel.size(), home.vp.getAdapter().getCount());

		// Slide 0 opens the web page activity with the page extra asserted next.
		Intent ads = tapSlide(start, home, 0);
		assertEquals(GuangGaoActivity_.class.getName(), ads.getComponent().getClassName());
		assertEquals("bbs/index.html", ads.getStringExtra("page"));
		// Each slide's image URL is the thumb entry of the carousel item at the same index, here
		// index 1.
		assertEquals(carousel.get(1).get("thumb"), slide(home, 1).getImageURL());
		// Slide 1 switches to the quan tab instead of starting an activity, so it is clicked
		// directly rather than through tapSlide.
		slide(home, 1).performClick();
		assertTrue(start.txt_quan.isSelected());
		assertEquals(LoginActivity_.class.getName(), tapSlide(start, home, 2).getComponent().getClassName());

		// After login, the same slide 2 leads past the login screen to HufenActivity_.
		Screens.loginAs("13800000151", "secret151");
		assertEquals(HufenActivity_.class.getName(), tapSlide(start, home, 2).getComponent().getClassName());
	}

	@Test
	public void eachShortcutOpensItsScreenTheGatedOnesAfterLogin() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		// Waits until the application holds a user bean; the logged-out redirects asserted next
		// happen with this bean already present.
		Screens.waitUntil(() -> start.app.getUserBean() != null);
		// Seven gated shortcuts. After login, the first six pair by index with the screens array,
		// and duihuan, the last, is checked on its own.
		int[] gated = { R.id.kecheng, R.id.goyingxiao, R.id.yaoqing, R.id.qiandao, R.id.bangzhu, R.id.quan, R.id.duihuan };
		for (int id : gated) {
			assertEquals(LoginActivity_.class.getName(), Screens.opens(start, id).getComponent().getClassName());
		}
		// zhibo and yingtool open their screens without a login.
		Intent live = Screens.opens(start, R.id.zhibo);
		assertEquals(GuangGaoActivity_.class.getName(), live.getComponent().getClassName());
		assertEquals("bbs/index.html", live.getStringExtra("page"));
		assertEquals(YingToolActivity_.class.getName(), Screens.opens(start, R.id.yingtool).getComponent().getClassName());

		Screens.loginAs("13800000152", "secret152");
		Class<?>[] screens = { CourseActivity_.class, HufenActivity_.class, ShareActivity_.class, QianDaoActivity_.class,
				HelpActivity_.class, QuanActivity_.class };
		// The loop bound is screens.length, six, so gated[6] (duihuan) is left to the steps below.
		for (int i = 0; i < screens.length; i++) {
			assertEquals(screens[i].getName(), Screens.opens(start, gated[i]).getComponent().getClassName());
		}
		start.findViewById(R.id.duihuan).performClick();
		// The credit screen starts some time after the click, so the test peeks until an intent is
		// queued and only then takes it.
		Screens.waitUntil(() -> shadowOf(start).peekNextStartedActivity() != null);
		assertEquals(CreditActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
		// The static listener is set back to null so that this test leaves nothing in the field
		// when the next test runs.
		CreditActivity.creditsListener = null;

		// The more links switch tabs inside StartActivity. Home is clicked before course_more is
		// looked up, so the home tab that holds it is shown again.
		start.findViewById(R.id.artical_more).performClick();
		assertTrue(start.txt_find.isSelected());
		start.home.performClick();
		start.findViewById(R.id.course_more).performClick();
		assertTrue(start.txt_list.isSelected());
	}

	@Test
	public void aNewerVersionOnTheServerIsOfferedAndDownloaded() throws Exception {
		// Three parts, the middle one of two digits: newer than the app's 3.11.
		BackendServer.releaseVersion("3.11.1", "http://downloads.example/data/kuaifen.apk");
		// The finally block puts the release back to 3.11 even if an assertion fails, so no offer
		// is left for later tests.
		try {
			StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
			// The wait matches the dialog's exact text, including the version number the server
			// gave.
			Screens.waitUntil(() -> Screens.dialogShows("是否更新新版本 3.11.1?"));
			Screens.clickInDialog("更新");
			// Accepting stores the download id under plato in the downloadplato preferences. The
			// key appearing shows the request has been queued.
			Screens.waitUntil(() -> start.getSharedPreferences("downloadplato", 0).contains("plato"));
			long id = start.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
			DownloadManager downloads = (DownloadManager) start.getSystemService(Context.DOWNLOAD_SERVICE);
			// The start screen's request keeps the URL exactly as the server sent it, unlike the
			// city home tab in the next test.
			assertEquals("http://downloads.example/data/kuaifen.apk", shadowOf(shadowOf(downloads).getRequest(id)).getUri().toString());
		} finally {
			BackendServer.releaseVersion("3.11", "http://downloads.example/data/kuaifen.apk");
		}
	}

	@Test
	public void theCityHomeTabFetchesTheOfferedUpdateOverHttpsIntoDownloads() throws Exception {
		// 3.12 is newer than the app's 3.11, so both the start screen and the city home tab make
		// an offer.
		BackendServer.releaseVersion("3.12", "http://downloads.example/data/kuaifen.apk");
		try {
			StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
			Screens.waitUntil(() -> Screens.dialogShows("是否更新新版本 3.12?"));
			// The start screen's offer is declined, so only HomeFragment_'s own, differently
			// worded dialog follows.
			Screens.clickInDialog("取消");
			start.getFragmentManager().beginTransaction().add(R.id.content, new HomeFragment_()).commit();
			Screens.waitUntil(() -> Screens.dialogShows("有新版本 3.12，是否更新?"));
			Screens.clickInDialog("更新");
			Screens.waitUntil(() -> start.getSharedPreferences("downloadplato", 0).contains("plato"));
			long id = start.getSharedPreferences("downloadplato", 0).getLong("plato", -1);
			DownloadManager downloads = (DownloadManager) start.getSystemService(Context.DOWNLOAD_SERVICE);
			DownloadManager.Request request = shadowOf(downloads).getRequest(id);
			// This tab downloads from a fixed HTTPS address rather than the server's URL. The
			// destination's parent folder must carry the public downloads directory name.
			assertEquals("https://www.app-host.example/data/kuaifen.apk", shadowOf(request).getUri().toString());
			assertEquals(Environment.DIRECTORY_DOWNLOADS, new File(shadowOf(request).getDestination().getPath()).getParentFile().getName());
		} finally {
			BackendServer.releaseVersion("3.11", "http://downloads.example/data/kuaifen.apk");
		}
	}

	@Test
	public void theEarlierHomeTabListsEachArticleOnceWhenItsViewIsMadeAgain() throws Exception {
		StartActivity start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		// The expected row count is the size of the main data's article list.
		int articles = new UserService(start).getMain().getData().getArticle().size();
		HomeFragment_new home = new HomeFragment_new_();
		start.getFragmentManager().beginTransaction().add(R.id.content, home).commit();
		Screens.waitUntil(() -> home.recommend.getAdapter() != null);
		assertEquals(articles, home.recommend.getAdapter().getCount());

		// Detaching and attaching makes the fragment build its view again. An unchanged count
		// afterwards shows the articles are not added a second time.
		start.getFragmentManager().beginTransaction().detach(home).commitNow();
		start.getFragmentManager().beginTransaction().attach(home).commitNow();
		Screens.waitUntil(() -> home.recommend.getAdapter() != null);
		assertEquals(articles, home.recommend.getAdapter().getCount());
	}

	/** The image of the carousel's slide at this position, as its pager makes it. */
	private static NetworkImageView slide(HomeFragment_new_new home, int position) {
		// The pager adapter builds the page for this position, and the image is looked up by
		// R.id.image in the view it returns; the cast to View holds only for an adapter that
		// returns its page view.
		View item = (View) home.vp.getAdapter().instantiateItem(home.vp, position);
		return (NetworkImageView) item.findViewById(R.id.image);
	}

	/**
	 * Returns null when the click starts no activity, which is why slide 1 is clicked without this
	 * helper.
	 */
	private static Intent tapSlide(StartActivity start, HomeFragment_new_new home, int position) {
		slide(home, position).performClick();
		return shadowOf(start).getNextStartedActivity();
	}
}
