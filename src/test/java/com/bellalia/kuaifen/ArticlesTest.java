/*
 * Runs the article screens while logged in as one user set up before every test: the article list
 * with its filters and paging, both on its own screen and in the start screen's find tab, loads
 * that fail, and collecting, commenting on and sharing one article. Filters are chosen by tapping
 * a menu tab by id and then a choice by its visible text inside the selectMenu view. Network
 * failures are made inside Screens.offline() blocks, after which each screen must show the
 * load-failed toast and hide its loading view.
 */
package com.bellalia.kuaifen;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.bellalia.kuaifen.atys.ArticalActivity_;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.ArticalDetailsActivity_;
import com.bellalia.kuaifen.atys.PinglunActivity_;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.umeng.socialize.ShareAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
		Screens.loginAs("13800000111", "secret111");
	}

	/** Picks a choice in one of the filter menu's three panels. */
	private static void filter(android.app.Activity screen, int tab, String choice) {
		// The tab id picks one of the three panels and the choice is found by text in the menu
		// view, so the text must match a choice of that panel.
		screen.findViewById(tab).performClick();
		Screens.findText(screen.findViewById(R.id.selectMenu), choice).performClick();
	}

	@Test
	public void theArticleListFiltersByCategoryAndTagAndPagesThrough() throws Exception {
		ArticalActivity_ articles = Robolectric.setupActivity(ArticalActivity_.class);
		ListView list = (ListView) articles.findViewById(R.id.listView);
		// The first page holds 20 articles.
		Screens.waitUntil(() -> Screens.rows(list).size() == 20);

		// Scrolling to the last row and idling the looper puts the list at its end before loading
		// more.
		list.setSelection(19);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// While offline, pulling up must show the loading text and then clear it once the load
		// fails.
		try (AutoCloseable down = Screens.offline()) {
			Screens.pull(articles.findViewById(R.id.refresh_view), -300);
			assertTrue(Screens.texts(articles).contains("正在加载..."));
			Screens.waitUntil(() -> !Screens.texts(articles).contains("正在加载..."));
		}
		// The failed load-more gave its page back: the next one brings page 2, not the empty page 3.
		Screens.pull(articles.findViewById(R.id.refresh_view), -300);
		// The page that loads comes after the first 20 and brings 5 more articles.
		Screens.waitUntil(() -> Screens.rows(list).size() == 25);
		assertFalse(Screens.texts(articles).contains("正在加载..."));
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertTrue("the next page is added below where the list was", list.getFirstVisiblePosition() > 0);

		// A subject filter replaces the list with that subject's 5 articles and scrolls back to
		// the top.
		filter(articles, R.id.ll_subject, "创业故事");
		Screens.waitUntil(() -> Screens.rows(list).size() == 5);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, list.getFirstVisiblePosition());
		String firstOfCategory = Screens.rows(list).get(0);
		// Adding a category filter must give more than 5 rows, starting with a different article,
		// and still fewer than the 25 shown without filters.
		filter(articles, R.id.ll_category, "引流");
		Screens.waitUntil(() -> Screens.rows(list).size() > 5 && !Screens.rows(list).get(0).equals(firstOfCategory));
		assertTrue(Screens.rows(list).size() < 25);
	}

	@Test
	public void aFirstLoadThatFailsSaysSoAndEndsTheLoadingView() throws Exception {
		// A failed first load must show the failure toast, hide the loading view and show the list
		// view instead.
		try (AutoCloseable down = Screens.offline()) {
			ArticalActivity_ articles = Robolectric.setupActivity(ArticalActivity_.class);
			Screens.waitUntil(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, articles.loading.getVisibility());
			assertEquals(View.VISIBLE, articles.refresh_view.getVisibility());
		}
	}

	@Test
	public void aCategoryThatFailsToLoadSaysSo() throws Exception {
		// Both the list screen and the start screen's find tab are loaded while online, so only
		// the filter request runs offline.
		ArticalActivity_ articles = Robolectric.setupActivity(ArticalActivity_.class);
		Screens.waitUntil(() -> Screens.rows((ListView) articles.findViewById(R.id.listView)).size() == 20);
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		start.txt_find.performClick();
		Screens.waitUntil(() -> start.findViewById(R.id.listView) != null
				&& Screens.rows((ListView) start.findViewById(R.id.listView)).size() == 20);
		try (AutoCloseable down = Screens.offline()) {
			for (android.app.Activity screen : new android.app.Activity[] {articles, start}) {
				// The toast is reset on each pass, so the first screen's toast cannot meet the
				// second screen's wait.
				ShadowToast.reset();
				filter(screen, R.id.ll_subject, "创业故事");
				Screens.waitUntil(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
				assertEquals(View.GONE, screen.findViewById(R.id.loading).getVisibility());
			}
		}
	}

	@Test
	public void aCommentListThatFailsToLoadSaysSo() throws Exception {
		try (AutoCloseable down = Screens.offline()) {
			// The comments screen takes the article id from its "aid" extra.
			PinglunActivity_ comments = Robolectric.buildActivity(PinglunActivity_.class, new Intent().putExtra("aid", "1")).setup().get();
			Screens.waitUntil(() -> "加载数据失败".equals(ShadowToast.getTextOfLatestToast()));
			assertEquals(View.GONE, comments.loading.getVisibility());
		}
	}

	@Test
	public void theArticlesTabListsArticles() throws Exception {
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		start.txt_find.performClick();
		Screens.waitUntil(() -> start.findViewById(R.id.listView) != null
				&& Screens.rows((ListView) start.findViewById(R.id.listView)).size() == 20);
	}

	@Test
	public void anArticleIsCollectedCommentedAndShared() throws Exception {
		ArticalActivity_ articles = Robolectric.setupActivity(ArticalActivity_.class);
		ListView list = (ListView) articles.findViewById(R.id.listView);
		Screens.waitUntil(() -> Screens.rows(list).size() == 20);
		shadowOf(list).performItemClick(0);
		Intent opened = shadowOf(articles).getNextStartedActivity();
		ArticalDetailsActivity_ details = Robolectric.buildActivity(ArticalDetailsActivity_.class, opened).setup().get();
		// The article id is the tail of the URL its web view loaded, and must be a positive
		// number.
		String aid = shadowOf(details.webView).getLastLoadedUrl().replace("http://api.newsapp.example/wz/read/", "");
		assertTrue(Integer.valueOf(aid) > 0);

		UserService service = new UserService(details);
		String uid = ((BaseApplication) details.getApplication()).getUserBean().getUserid();
		EditText comment = details.content;
		// Sending with an empty field must be refused with the enter-a-comment toast.
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());
		comment.setText("写得好");
		// Collecting swaps the icon to the selected one and sets the server's collection flag to
		// "1"; a second tap turns both back to "0".
		details.guanzhu.performClick();
		Screens.waitUntil(() -> shadowOf(details.guanzhu.getDrawable()).getCreatedFromResId() == R.mipmap.shoucangxuanzhong);
		assertEquals("1", service.articalDetails(uid, aid).getData().get("collection"));
		assertEquals("collecting keeps the comment being written", "写得好", comment.getText().toString());
		details.guanzhu.performClick();
		Screens.waitUntil(() -> shadowOf(details.guanzhu.getDrawable()).getCreatedFromResId() == R.mipmap.ic_b_collection);
		assertEquals("0", service.articalDetails(uid, aid).getData().get("collection"));

		// Sending the comment and opening the comments screen must list exactly one row holding
		// the text.
		comment.onEditorAction(EditorInfo.IME_ACTION_SEND);
		details.pinglun.performClick();
		PinglunActivity_ comments = Robolectric.buildActivity(PinglunActivity_.class, shadowOf(details).getNextStartedActivity()).setup().get();
		Screens.waitUntil(() -> Screens.rows(comments.listView).size() == 1);
		assertTrue(Screens.rows(comments.listView).get(0).contains("写得好"));

		// Sharing must use the article's loaded URL as the target; ShareAction.last holds the
		// latest share action.
		details.zhuanfa.performClick();
		assertEquals(shadowOf(details.webView).getLastLoadedUrl(), ShareAction.last.getTargetUrl());
	}
}
