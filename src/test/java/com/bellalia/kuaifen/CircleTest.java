/*
 * Robolectric tests of the circle feature: composing a post with tags and photos, sends that fail,
 * are refused or go out offline, feed paging and retry, likes, paid forwarding, row recycling, and
 * followed tags shown as tabs. Each test starts from Screens.clearDatabase() in setUp. Most tests
 * then log in a phone-number user and seed beans or topics directly through BackendServer and
 * UserService. They drive activities by clicks and typing and assert on toasts, dialogs and feed
 * texts. feed(), collect() and visibleFeed() turn the visible LRecyclerView into one string per
 * post, and asynchronous results are polled with Screens.waitUntil.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.AddQuanActivity_;
import com.bellalia.kuaifen.atys.EditTagActivity_;
import com.bellalia.kuaifen.atys.FollowActivity_;
import com.bellalia.kuaifen.atys.QuanActivity_;
import com.bellalia.kuaifen.atys.SearchActivity_;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.atys.ZhiFuActivity_;
import com.bellalia.kuaifen.atys.ZhuanfaActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	/** Each post of a feed, as the texts its row shows. */
	static List<String> feed(Activity screen) {
		// An empty list comes back when no visible feed or no adapter exists yet, so waits such as
		// size() > 0 just keep polling.
		List<String> rows = new ArrayList<String>();
		LRecyclerView list = visibleFeed(screen.getWindow().getDecorView());
		if (list == null || list.getAdapter() == null) {
			return rows;
		}
		RecyclerView.Adapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getItemCount(); i++) {
			// A fresh holder is created and bound for every position instead of reading attached
			// rows, so posts scrolled off screen are counted and each string reflects only that
			// position's bind.
			RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
			adapter.bindViewHolder(holder, i);
			List<String> texts = new ArrayList<String>();
			collect(holder.itemView, texts);
			// Texts are joined with spaces, e.g. a row showing "A" and "B" becomes "A B", so
			// contains() can match any single text of the row.
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	private static void collect(View view, List<String> texts) {
		// Hidden subtrees (GONE or INVISIBLE) are skipped whole, so collapsed parts of a row never
		// reach its text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Only non-empty TextViews are taken; subclasses such as CheckBox are TextViews too, so
		// toggle labels are collected as well.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		// Children are walked depth-first in index order, so the collected texts follow layout
		// order, which the tab assertion relies on.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}

	/** The feed list of the page on screen. */
	private static LRecyclerView visibleFeed(View view) {
		// isShown() also needs every ancestor visible, so a feed on a hidden tab page is passed
		// over; the first shown LRecyclerView in depth-first order is returned.
		if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
			return null;
		}
		if (view instanceof LRecyclerView) {
			return (LRecyclerView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			LRecyclerView found = visibleFeed(((ViewGroup) view).getChildAt(i));
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void tab(Activity screen, String title) {
		// The found view is clicked directly; findText returns null when no view has the title, so
		// a missing tab fails with a NullPointerException.
		View tab = Screens.findText(screen.getWindow().getDecorView(), title);
		tab.performClick();
	}

	private static String post(String phone, String content) throws Exception {
		// Publishes a topic straight through UserService for the user with this phone number,
		// bypassing the compose screen; the content is returned so callers can look for it in the
		// feed.
		new UserService(RuntimeEnvironment.getApplication()).addTopicNew(content, "", "", "",
				String.valueOf(BackendServer.userByPhone(phone).id), "", "20", "5", "0");
		return content;
	}

	@Test
	public void postingWithTagsAndAPhotoShowsInMineAndLatest() throws Exception {
		Screens.loginAs("13800000101", "secret101");
		// The balance of 100 is what the compose screen's bean line must show before any send is
		// tried.
		BackendServer.addBeans("13800000101", 100);
		QuanActivity_ circle = Robolectric.setupActivity(QuanActivity_.class);
		circle.findViewById(R.id.create).performClick();
		AddQuanActivity_ add = Robolectric.buildActivity(AddQuanActivity_.class, shadowOf(circle).getNextStartedActivity()).setup().get();
		Screens.waitUntil(() -> "您还有100个快豆".equals(((TextView) add.findViewById(R.id.dounum)).getText().toString()));

		// The three sends check validation in order: empty content, then a total below the minimum
		// (10 < 20), then a total above the balance (200 > 100).
		add.findViewById(R.id.send).performClick();
		assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
		Screens.type(add, R.id.content, "今天的好物分享");
		Screens.type(add, R.id.zongdou, "10");
		add.findViewById(R.id.send).performClick();
		assertEquals("悬赏豆总数不能少于20！", ShadowToast.getTextOfLatestToast());
		Screens.type(add, R.id.zongdou, "200");
		add.findViewById(R.id.send).performClick();
		assertEquals("您没有那么多豆哦！", ShadowToast.getTextOfLatestToast());

		add.findViewById(R.id.add_tag).performClick();
		// The tag screen is built from the intent the compose screen started, and its result is
		// handed back by hand with receiveResult.
		Intent asked = shadowOf(add).getNextStartedActivity();
		EditTagActivity_ tags = Robolectric.buildActivity(EditTagActivity_.class, asked).setup().get();
		Screens.waitUntil(() -> Screens.findText(tags.tag_group2, "好物推荐") != null);
		Screens.findText(tags.tag_group2, "好物推荐").performClick();
		tags.findViewById(R.id.goBtn).performClick();
		shadowOf(add).receiveResult(asked, shadowOf(tags).getResultCode(), shadowOf(tags).getResultIntent());

		// A small temp file stands in for a gallery pick; its file Uri is returned as the picker's
		// result.
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		Screens.findText(add.recycler_view, "+ 添加图片").performClick();
		Intent picker = shadowOf(add).getNextStartedActivity();
		shadowOf(add).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

		// 50 of the 100 beans go into the post, so after success the balance must read 100 − 50 =
		// 50.
		Screens.type(add, R.id.zongdou, "50");
		Screens.type(add, R.id.jiage, "5");
		add.findViewById(R.id.send).performClick();
		Screens.waitUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(50, BackendServer.userByPhone("13800000101").beans);

		// A new circle screen confirms the post reached the server: on 最新 it is first and shows
		// its tag, and on 我的 it is the user's only post.
		QuanActivity_ again = Robolectric.setupActivity(QuanActivity_.class);
		tab(again, "最新");
		Screens.waitUntil(() -> feed(again).size() > 0 && feed(again).get(0).contains("今天的好物分享"));
		assertTrue(feed(again).get(0).contains("好物推荐"));
		tab(again, "我的");
		Screens.waitUntil(() -> feed(again).size() == 1 && feed(again).get(0).contains("今天的好物分享"));
	}

	/** A photo file, picked in the add screen's image list. */
	private static File pick(AddQuanActivity_ add) throws Exception {
		// Each call writes its own temp file, so two calls add two distinct images to the compose
		// screen.
		File photo = File.createTempFile("photo", ".png");
		FileOutputStream out = new FileOutputStream(photo);
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G' });
		out.close();
		Screens.findText(add.recycler_view, "+ 添加图片").performClick();
		shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
		return photo;
	}

	@Test
	public void aSendThatFailsOrIsRefusedSaysSoAndCanBeSentAgain() throws Exception {
		Screens.loginAs("13800000109", "secret109");
		BackendServer.addBeans("13800000109", 40);
		// Built without an intent, as opening the compose screen directly.
		AddQuanActivity_ add = Robolectric.buildActivity(AddQuanActivity_.class).setup().get();
		Screens.waitUntil(() -> "您还有40个快豆".equals(((TextView) add.findViewById(R.id.dounum)).getText().toString()));
		Screens.type(add, R.id.content, "两张图片");
		Screens.type(add, R.id.zongdou, "40");
		Screens.type(add, R.id.jiage, "5");
		pick(add);
		// Deleting the second picked file makes the image upload fail; the send must then show the
		// upload-failure toast and close its progress dialog.
		File gone = pick(add);
		assertTrue(gone.delete());
		add.findViewById(R.id.send).performClick();
		Screens.waitUntil(() -> "图片上传失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());

		// Recreating the file, even empty, lets the upload succeed next time; post() then
		// publishes another topic for this user, after which the send is expected to be refused
		// for a low balance.
		new FileOutputStream(gone).close();
		post("13800000109", "别处花掉的豆");
		add.findViewById(R.id.send).performClick();
		Screens.waitUntil(() -> "快豆余额不足".equals(ShadowToast.getTextOfLatestToast()));

		// With 20 more beans the third send of the same screen must succeed.
		BackendServer.addBeans("13800000109", 20);
		add.findViewById(R.id.send).performClick();
		Screens.waitUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		String uid = String.valueOf(BackendServer.userByPhone("13800000109").id);
		// The first row of this user's topics must list both uploads.
		String images = new UserService(RuntimeEnvironment.getApplication()).getTopicListNew(0, 0, Integer.parseInt(uid), 0, 1, 20)
				.getRows().get(0).get("imglist");
		// For uid 7, a match looks like "7_bbs_123.jpg;7_bbs_456.jpg": exactly two server-side
		// names, in this form, joined by one semicolon.
		assertTrue(images, images.matches(uid + "_bbs_[0-9]+\\.jpg;" + uid + "_bbs_[0-9]+\\.jpg"));
	}

	@Test
	public void aSendWithoutNetworkSaysSoAndPublishesNothing() throws Exception {
		Screens.loginAs("13800000112", "secret112");
		BackendServer.addBeans("13800000112", 20);
		AddQuanActivity_ add = Robolectric.buildActivity(AddQuanActivity_.class).setup().get();
		Screens.waitUntil(() -> "您还有20个快豆".equals(((TextView) add.findViewById(R.id.dounum)).getText().toString()));
		Screens.type(add, R.id.content, "断网时发的");
		Screens.type(add, R.id.zongdou, "20");
		Screens.type(add, R.id.jiage, "5");
		pick(add);
		// try-with-resources closes Screens.offline(), so the network returns even if the wait
		// inside fails.
		try (AutoCloseable down = Screens.offline()) {
			add.findViewById(R.id.send).performClick();
			// The send has ended once its progress dialog is no longer showing.
			Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		assertEquals("图片上传失败，请重试", ShadowToast.getTextOfLatestToast());
		add.findViewById(R.id.send).performClick();
		Screens.waitUntil(() -> "发布成功！".equals(ShadowToast.getTextOfLatestToast()));
		List<java.util.Map<String, String>> mine = new UserService(RuntimeEnvironment.getApplication())
				.getTopicListNew(0, 0, BackendServer.userByPhone("13800000112").id, 0, 1, 20).getRows();
		// Exactly one topic after the online retry shows the offline attempt published nothing; a
		// non-empty imglist shows the retry uploaded the photo.
		assertEquals(1, mine.size());
		assertFalse(mine.get(0).get("imglist").isEmpty());
	}

	@Test
	public void withoutNetworkASearchAndTheFeedEndAndTheFeedCanBeRetried() throws Exception {
		Screens.loginAs("13800000113", "secret113");
		BackendServer.addBeans("13800000113", 20);
		post("13800000113", "断网前的帖子");
		SearchActivity_ searching = Robolectric.setupActivity(SearchActivity_.class);
		Screens.type(searching, R.id.key, "母婴");
		try (AutoCloseable down = Screens.offline()) {
			searching.findViewById(R.id.search).performClick();
			// Loading turns GONE once the failed search has ended, and only then is the toast
			// checked.
			Screens.waitUntil(() -> searching.loading.getVisibility() == View.GONE);
		}
		assertEquals("加载数据失败", ShadowToast.getTextOfLatestToast());

		// Declared outside the try so the screen opened offline stays usable once the network is
		// back.
		QuanActivity_ circle;
		try (AutoCloseable down = Screens.offline()) {
			circle = Robolectric.setupActivity(QuanActivity_.class);
			Screens.waitUntil(() -> Screens.texts(circle).contains("暂无内容，点击重试"));
		}
		((View) Screens.findText(circle.getWindow().getDecorView(), "暂无内容，点击重试").getParent()).performClick();
		// After the retry click, the earlier post appears and the retry text is gone.
		Screens.waitUntil(() -> feed(circle).size() > 0 && feed(circle).get(0).contains("断网前的帖子"));
		assertFalse(Screens.texts(circle).contains("暂无内容，点击重试"));

		// The pull's spinner (the list's refreshing state) ends although no answer came.
		LRecyclerView list = visibleFeed(circle.getWindow().getDecorView());
		List<String> shown = feed(circle);
		// refreshing is a private field of LRecyclerView, read through reflection to see the
		// pull's spinner state.
		java.lang.reflect.Field refreshing = LRecyclerView.class.getDeclaredField("refreshing");
		refreshing.setAccessible(true);
		try (AutoCloseable down = Screens.offline()) {
			Screens.pull(list, 500);
			// True right after the pull proves a refresh started; the wait then needs it to end
			// although the network is down.
			assertTrue(refreshing.getBoolean(list));
			Screens.waitUntil(() -> !refreshing.getBoolean(list));
		}
		// The failed refresh leaves the rows exactly as they were.
		assertEquals(shown, feed(circle));
	}

	@Test
	public void theCircleTabPagesThroughTheLatestPosts() throws Exception {
		Screens.loginAs("13800000102", "secret102");
		BackendServer.addBeans("13800000102", 600);
		// 25 posts fill one page of 20 and leave five for page two.
		for (int i = 1; i <= 25; i++) {
			post("13800000102", "第" + i + "条");
		}
		StartActivity_ start = Robolectric.buildActivity(StartActivity_.class).setup().get();
		start.txt_quan.performClick();
		Screens.waitUntil(() -> feed(start).size() == 20);
		// Newest first, so the last post made, 第25条, heads the list.
		assertTrue(feed(start).get(0).contains("第25条"));
		LRecyclerView list = visibleFeed(start.getWindow().getDecorView());
		// A load-more with the network down frees the footer and leaves page 2 for the next one.
		try (AutoCloseable down = Screens.offline()) {
			// Scrolling to row 19, the last loaded, triggers load-more; idling the main looper
			// lets the scroll callbacks run.
			list.scrollToPosition(19);
			ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
			Screens.waitUntil(() -> RecyclerViewStateUtils.getFooterViewState(list) == LoadingFooter.State.Normal);
		}
		// Scrolling back to the top and again to row 19 gives a new scroll-to-end, which must ask
		// for page two again.
		list.scrollToPosition(0);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		list.scrollToPosition(19);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		// Index 24 is the 25th row: page two appends 第5条 to 第1条 after page one's 第25条 to 第6条, so
		// the oldest post ends up last.
		Screens.waitUntil(() -> feed(start).size() > 20 && feed(start).get(24).contains("第1条"));
	}

	/** Opens the popup of the feed's first post and taps one of its actions. */
	private static void act(Activity screen, String action) {
		LRecyclerView list = visibleFeed(screen.getWindow().getDecorView());
		// Idling lets the list lay out its rows, so getChildAt(0) is the first attached row.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		list.getChildAt(0).findViewById(R.id.zanBtn).performClick();
		// The action is tapped by its text inside the most recently shown popup window.
		Screens.findText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), action).performClick();
	}

	private static QuanActivity_ latest() throws Exception {
		// Opens a new circle screen on 最新 and returns once at least one post is shown.
		QuanActivity_ circle = Robolectric.setupActivity(QuanActivity_.class);
		tab(circle, "最新");
		Screens.waitUntil(() -> feed(circle).size() > 0);
		return circle;
	}

	@Test
	public void aLikeCountsOnceAndCanBeTakenBack() throws Exception {
		Screens.loginAs("13800000103", "secret103");
		BackendServer.addBeans("13800000103", 20);
		// One user posts and another likes, so the like is on someone else's post.
		post("13800000103", "点赞测试");
		Screens.clearDatabase();
		Screens.loginAs("13800000104", "secret104");
		QuanActivity_ circle = latest();
		act(circle, "赞");
		Screens.waitUntil(() -> feed(circle).get(0).contains("等1人觉得很赞"));
		// A newly opened screen shows the same count, so the like was stored on the server, not
		// only drawn.
		assertTrue(feed(latest()).get(0).contains("等1人觉得很赞"));

		QuanActivity_ again = latest();
		// A fresh screen is used, so the popup offers taking the like back from the state just
		// stored.
		act(again, "取消");
		Screens.waitUntil(() -> feed(again).get(0).contains("等0人觉得很赞"));
		assertTrue(feed(latest()).get(0).contains("等0人觉得很赞"));
	}

	@Test
	public void forwardingPaysOnceAndAnEmptyBalanceIsSentToTopUp() throws Exception {
		Screens.loginAs("13800000105", "secret105");
		BackendServer.addBeans("13800000105", 20);
		new UserService(RuntimeEnvironment.getApplication()).addTopicNew("转发测试", "", "", "",
				String.valueOf(BackendServer.userByPhone("13800000105").id), "", "20", "20", "0");
		Screens.clearDatabase();
		Screens.loginAs("13800000106", "secret106");
		QuanActivity_ circle = latest();
		act(circle, "转发");
		Intent forward = shadowOf(circle).getNextStartedActivity();
		ZhuanfaActivity_ first = Robolectric.buildActivity(ZhuanfaActivity_.class, forward).setup().get();
		// Cleared so the wait below sees only what submit starts.
		shadowOf(first).clearNextStartedActivities();
		first.submit.performClick();
		Screens.waitUntil(() -> first.isFinishing() || shadowOf(first).peekNextStartedActivity() != null);
		// The started component's class shows the forward went on to sharing; the forwarder's
		// balance then reads 20.
		assertEquals("com.tencent.mm.ui.tools.ShareToTimeLineUI", shadowOf(first).getNextStartedActivity().getComponent().getClassName());
		assertEquals(20, BackendServer.userByPhone("13800000106").beans);

		// The same forward intent is submitted a second time; an unchanged balance of 20 shows it
		// pays only once.
		ZhuanfaActivity_ second = Robolectric.buildActivity(ZhuanfaActivity_.class, forward).setup().get();
		second.submit.performClick();
		Screens.waitUntil(() -> shadowOf(second).peekNextStartedActivity() != null);
		assertEquals(20, BackendServer.userByPhone("13800000106").beans);

		Screens.clearDatabase();
		Screens.loginAs("13800000107", "secret107");
		// The third user was given no beans; submitting must show the low-balance dialog, whose
		// top-up button opens ZhiFuActivity_.
		ZhuanfaActivity_ broke = Robolectric.buildActivity(ZhuanfaActivity_.class, forward).setup().get();
		broke.submit.performClick();
		Screens.waitUntil(() -> Screens.dialogShows("呜呜，您的快豆余额不足啦~"));
		Screens.clickInDialog("立即去充值");
		assertEquals(ZhiFuActivity_.class.getName(), shadowOf(broke).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void recycledRowsShowOnlyTheirOwnItem() throws Exception {
		Screens.loginAs("13800000111", "secret111");
		BackendServer.addBeans("13800000111", 40);
		UserService service = new UserService(RuntimeEnvironment.getApplication());
		String uid = String.valueOf(BackendServer.userByPhone("13800000111").id);
		// The tag's id is looked up by name so the first topic can be attached to it.
		String tag = service.searchTag(uid, "好物推荐").getRows().get(0).get("id");
		// Appended twice, this sentence makes each post long enough that its row offers 全文 to
		// expand and 收起 to collapse.
		String more = "，这一段话写得很长很长，长到一行放不下，要点开全文才能读完它的每一个字。";
		service.addTopicNew("带标签的帖子" + more + more, tag, "", "", uid, "", "20", "5", "0");
		// Posted second, the untagged topic comes first in 最新, so position 0 is untagged and
		// position 1 tagged.
		service.addTopicNew("没标签的帖子" + more + more, "", "", "", uid, "", "20", "5", "0");
		QuanActivity_ circle = latest();
		LRecyclerView list = visibleFeed(circle.getWindow().getDecorView());
		RecyclerView.Adapter adapter = list.getAdapter();
		// One holder is created for the tagged row and later rebound, as RecyclerView does when it
		// recycles rows.
		RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(1));
		adapter.bindViewHolder(holder, 1);
		((CheckBox) holder.itemView.findViewById(R.id.selector)).performClick();
		List<String> texts = new ArrayList<String>();
		collect(holder.itemView, texts);
		// After the selector is tapped, the tagged row shows its tag and is expanded.
		assertTrue(texts.contains("好物推荐") && texts.contains("收起"));
		// Rebinding the expanded holder to the untagged post must reset the text, the tag and the
		// expanded state.
		adapter.bindViewHolder(holder, 0);
		texts.clear();
		collect(holder.itemView, texts);
		assertTrue(texts.toString(), String.join(" ", texts).contains("没标签的帖子") && texts.contains("全文"));
		assertFalse(texts.toString(), texts.contains("好物推荐") || texts.contains("收起"));

		// A second tag containing the search key, so the search returns two rows.
		service.addTag(uid, "养生茶");
		SearchActivity_ searching = Robolectric.setupActivity(SearchActivity_.class);
		Screens.type(searching, R.id.key, "养生");
		searching.findViewById(R.id.search).performClick();
		Screens.waitUntil(() -> Screens.rows(searching.listView).size() == 2);
		ListAdapter rows = searching.listView.getAdapter();
		// Row 0 is made without a convertView and then checked.
		View row = rows.getView(0, null, searching.listView);
		row.findViewById(R.id.checked).performClick();
		// Passing row 0 as the convertView for position 1 must not carry its check over.
		assertFalse(((CheckBox) rows.getView(1, row, searching.listView).findViewById(R.id.checked)).isChecked());
	}

	@Test
	public void aUserWhoLogsInOnTheCircleGetsTagTabsThatOpen() throws Exception {
		// The server is started before the circle screen opens and the user logs in only
		// afterwards, so the screen was created while logged out.
		BackendServer.start();
		QuanActivity_ circle = Robolectric.setupActivity(QuanActivity_.class);
		Screens.loginAs("13800000110", "secret110");
		for (String title : new String[] { "母婴", "创业" }) {
			circle.findViewById(R.id.addBtn).performClick();
			Intent asked = shadowOf(circle).getNextStartedActivity();
			FollowActivity_ follow = Robolectric.buildActivity(FollowActivity_.class, asked).setup().get();
			// The second time, the tag followed the first time has loaded before the next is picked.
			Screens.waitUntil(() -> Screens.findText(follow.tag_group2, title) != null
					&& ("母婴".equals(title) || Screens.findText(follow.tag_group1, "母婴") != null));
			Screens.findText(follow.tag_group2, title).performClick();
			follow.findViewById(R.id.backBtn).performClick();
			Screens.waitUntil(() -> follow.isFinishing());
			// The follow screen's result is handed back to the circle screen by hand, as a
			// finished activity's result would be.
			shadowOf(circle).receiveResult(asked, shadowOf(follow).getResultCode(), shadowOf(follow).getResultIntent());
			// Tapping the 母婴 tab after each follow checks the newly added tabs open.
			tab(circle, "母婴");
			ShadowLooper.idleMainLooper();
		}
		List<String> tabs = new ArrayList<String>();
		collect(circle.tablayout, tabs);
		// The tabs read in order: the two fixed tabs, then the followed tags in the order they
		// were followed.
		assertEquals(Arrays.asList("推荐", "最新", "母婴", "创业"), tabs);
	}

	@Test
	public void followedTagsBecomeTabsAndSearchFindsTags() throws Exception {
		Screens.loginAs("13800000108", "secret108");
		QuanActivity_ circle = Robolectric.setupActivity(QuanActivity_.class);
		circle.findViewById(R.id.addBtn).performClick();
		Intent asked = shadowOf(circle).getNextStartedActivity();
		FollowActivity_ follow = Robolectric.buildActivity(FollowActivity_.class, asked).setup().get();
		// Tags load asynchronously, so the tag is clicked only once it has appeared.
		Screens.waitUntil(() -> Screens.findText(follow.tag_group2, "母婴") != null);
		Screens.findText(follow.tag_group2, "母婴").performClick();

		// The search screen is opened from the follow screen and built from the intent it started.
		follow.searchBtn.performClick();
		Intent search = shadowOf(follow).getNextStartedActivity();
		SearchActivity_ searching = Robolectric.buildActivity(SearchActivity_.class, search).setup().get();
		Screens.type(searching, R.id.key, "美妆");
		searching.findViewById(R.id.search).performClick();
		Screens.waitUntil(() -> Screens.rows(searching.listView).size() == 1);
		// Searching 美妆 finds exactly one tag, whose row starts with 美妆护肤.
		assertTrue(Screens.rows(searching.listView).get(0).startsWith("美妆护肤"));

		follow.findViewById(R.id.backBtn).performClick();
		Screens.waitUntil(() -> follow.isFinishing());
		// Finishing the follow screen and delivering its result must add the 母婴 tab to the open
		// circle screen.
		shadowOf(circle).receiveResult(asked, shadowOf(follow).getResultCode(), shadowOf(follow).getResultIntent());
		Screens.waitUntil(() -> Screens.texts(circle).contains("母婴"));
		// A newly opened circle screen also shows the tab, so the follow was stored and not only
		// applied in memory.
		QuanActivity_ reopened = Robolectric.setupActivity(QuanActivity_.class);
		Screens.waitUntil(() -> Screens.texts(reopened).toString().contains("母婴"));
	}
}
