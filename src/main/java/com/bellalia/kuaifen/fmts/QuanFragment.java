/*
 * Shows a pull-to-refresh, paged list of posts fetched from the user service with four filter
 * values, and lets the user like, unlike and forward them. Loads start with setData or a tap on
 * the empty view, which run getData on a background thread. Its parsed rows reach getDataUI on the
 * UI thread, which appends them to the shared list and builds the adapters and the refresh and
 * load-more listeners that the like, forward and paging paths then rely on. Refresh resets the
 * page field to 1 and replaces the list; load-more advances the page and appends. Errors go
 * through serError, which can hold a message until init has run.
 */
package com.bellalia.kuaifen.fmts;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnItemLongClickListener;
import com.github.jdsjlzx.interfaces.OnLoadMoreListener;
import com.github.jdsjlzx.interfaces.OnRefreshListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.util.RecyclerViewStateUtils;
import com.github.jdsjlzx.view.LoadingFooter;
import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.PostAdapter;
import com.bellalia.kuaifen.adt.QuanI;
import com.bellalia.kuaifen.atys.BaseActivity;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.BaseApplication_;
import com.bellalia.kuaifen.atys.ZhuanfaActivity_;
import com.bellalia.kuaifen.entity.Post;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.RelativeDateFormat;

import io.dcloud.js.geolocation.baidu.BaiduGeoManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@NBSInstrumented
@EFragment(R.layout.quanfragment)
public class QuanFragment extends Fragment implements QuanI {
    /**
     * Built anew by each getDataUI over the shared list; the like, unlike and forward paths call
     * notifyDataSetChanged on it, so it is null until a first load has reached the UI thread.
     */
    public PostAdapter mPostAdapter;
    @ViewById
    public LRecyclerView listView;
    /**
     * Set by setData as soon as the request is queued, not when it finishes.
     */
    public boolean isData = false;
    /**
     * Id of the logged-in user, sent with like and unlike requests; init sets it to an empty
     * string when there is no user bean.
     */
    public String uid;
    /**
     * Retry view: serError shows it, getDataUI hides it, and a tap on it reloads through the
     * showEmpty click handler.
     */
    @ViewById
    public LinearLayout showEmpty;
    /**
     * Host activity, set in init; serError treats null as meaning the views are not ready yet.
     */
    private BaseActivity activity;
    /**
     * Wraps mPostAdapter to add the refresh header and load-more footer; refresh and load-more
     * notify through it.
     */
    private LRecyclerViewAdapter mLRecyclerViewAdapter = null;
    /**
     * Posts shown by the adapter. It is changed only in the UiThread methods, which append (first
     * load, load-more) or replace (refresh). Like, unlike and forward results look posts up in it
     * by adapter position.
     */
    private List<Post> list = new ArrayList<Post>();
    // The application's context, so that a page asked for before init still sends the login cookie.
    private UserService userService = new UserService(BaseApplication_.getInstance());
    /**
     * Page sent with each list request, starting at 1. Load-more raises it before asking and
     * lowers it back when no response comes; refresh sets it to 1. It is read and written from
     * background threads and from the refresh listener.
     */
    private int page = 1;
    /**
     * Filter values sent with every list request; setData replaces them, and they default to 1.
     */
    private int recommend = 1, news = 1, my = 1, tag = 1;
    /**
     * Rows asked for per page; setData does not change it.
     */
    private int pagesize = 20;
    /**
     * Total number of posts the server reports; load-more stops once the list holds this many. It
     * starts at 64 and is replaced only by a first load that returns rows. E.g. a total of 45 with
     * 40 posts shown asks for another page; with 60 shown the footer shows its end state.
     */
    private int TOTAL_COUNTER = 64;
    private final int REQUEST_COUNT = 10; //每次加载更多加载的个数
    private int mCurrentCounter = 0;
    private boolean isRefresh = false;
    /**
     * The message of a first load that failed before this page had its views; init shows it.
     */
    private String failed;

    /**
     * Runs once the views are bound; the host must be a BaseActivity, or the cast throws. It
     * replaces the application-based service with one made from the host activity, reads the user
     * id and, if a first-load error was held back, shows it and clears it so it is shown only
     * once.
     */
    @AfterViews
    public void init() {

        activity = (BaseActivity) getActivity();
        // The app field set here is what the like, forward and resume paths read for the user bean
        // and the forward flag.
        activity.app = (BaseApplication) activity.getApplication();
        userService = new UserService(activity);
        UserBean user = ((BaseApplication) activity.getApplication())
                .getUserBean();
        uid = user != null ? user.getUserid() : "";
        // The layout manager is set here, before getDataUI attaches any adapter.
        listView.setLayoutManager(new LinearLayoutManager(activity));
        if (failed != null) {
            serError(failed, loading, listView, showEmpty);
            failed = null;
        }

    }

    /**
     * Progress bar shown during the first load; getDataUI and serError hide it.
     */
    @ViewById
    public ProgressBar loading;
    private static final String TAG = "one";

    /**
     * Fetches one page on a background thread and turns each row into a Post. The page number sent
     * is the page field, not the pages argument; the other arguments are the values sent. A
     * JSONException from the service is only printed, and the progress bar stays as it is.
     */
    @Background
    void getData(int recommend, int news, int my, int tag, int pages,
                 int pagesize) {
        try {
            Log.d(TAG, recommend + "---" + news + "---" + my + "---" + tag
                    + "---" + page + "---" + pagesize);
            Log.d(" one--userService", userService + "");
            Data data = userService.getTopicListNew(recommend, news, my, tag,
                    page, pagesize);
            // Status "0" means the server reported an error, and no response (no network) is one
            // too: both end the progress bar and offer the retry view. Any other response is
            // treated as success, even with no rows.
            if (data == null || "0".equals(data.getStatus())) {

                // Without a response the message is a fixed failure text; otherwise it is the
                // server's own message.
                serError(data != null ? data.getMsg() : "加载数据失败", loading, listView, showEmpty);
            } else if (data != null) {
                Log.d("one--data--", data + "");
                List<Post> rows = new ArrayList<Post>();
                if (data != null && data.getRows() != null
                        && data.getRows().size() > 0) {
                    // Only a load with rows updates the total. Integer.valueOf throws
                    // NumberFormatException on a non-numeric total, which the JSONException
                    // handler does not catch.
                    TOTAL_COUNTER = Integer.valueOf(data.getTotal());

                    for (Map<String, String> map : data.getRows()) {
                        Post post = new Post();

                        List<String> imgUrls = new ArrayList<String>();
                        // Each row must carry imglist and praise_imglist, since equals is called
                        // on them directly. An empty imglist gives no image URLs; otherwise each
                        // ';'-separated name goes after the image host, e.g. 'a.jpg;b.jpg' gives
                        // two URLs.
                        if (!map.get("imglist").equals("")) {
                            for (int i = 0; i < map.get("imglist").split(";").length; i++) {
                                imgUrls.add("http://img.kchuang.net/"
                                        + map.get("imglist").split(";")[i]);
                            }
                        }
                        List<String> praiseUrls = new ArrayList<String>();

                        if (!map.get("praise_imglist").equals("")) {

                            // The -1 limit keeps trailing empty parts: 'x.png;y.png;' gives three
                            // entries, the last being just the host, where split(";") in the
                            // load-more and refresh paths gives two.
                            for (int i = 0; i < map.get("praise_imglist").split(
                                    ";", -1).length; i++) {
                                praiseUrls.add("http://www.kchuang.me"
                                        + map.get("praise_imglist").split(";", -1)[i]);
                            }
                        }
                        post.setTid(map.get("tid"));
                        post.setUid(map.get("uid"));
                        post.setContent(map.get("content"));
                        post.setImgUrlList(imgUrls);
                        post.setPraiseUrlList(praiseUrls);
                        post.setNick(map.get("username"));
                        // The avatar path is appended to the site host as given; a missing photo
                        // key gives the host followed by 'null'.
                        post.setHeadimg("http://www.kchuang.me" + map.get("photo"));
                        post.setTag1(map.get("tag_name1"));
                        post.setTag2(map.get("tag_name2"));
                        post.setTag3(map.get("tag_name3"));

                        post.setTime(RelativeDateFormat.toDate(map
                                .get("post_time")));

                        post.setForward(map.get("forwarded_num"));
                        // The label embeds praise_num as sent, not the size of the praise URL
                        // list; like and unlike later rebuild it from the list size.
                        post.setPraise("等" + map.get("praise_num") + "人觉得很赞");

                        post.setIsPraise(map.get("is_prasie"));

                        post.setSurplus(map.get("surplus"));
                        post.setPrice(map.get("price"));
                        post.setTop(map.get("top"));

                        rows.add(post);
                    }
                }
                // Rows go to the UI thread even when empty, so a successful load with no posts
                // still hides the progress bar and shows the list.
                getDataUI(rows);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The rows are put into the adapter's list here on the UI thread, where the list view reads it.
     */
    @UiThread
    void getDataUI(List<Post> rows) {
        // Appends, so a retry after a failed load-more adds to the posts already held.
        list.addAll(rows);
        if (loading != null) {
            loading.setVisibility(View.GONE);
        }
        if (listView != null) {

            listView.setVisibility(View.VISIBLE);
            // A retry that loaded takes the retry view away.
            showEmpty.setVisibility(View.GONE);

            // Every call builds new adapters over the same list and sets the listeners again
            // through setters, so a repeated load replaces the earlier ones rather than stacking
            // them.
            mPostAdapter = new PostAdapter(activity, list, 1);

            mLRecyclerViewAdapter = new LRecyclerViewAdapter(mPostAdapter);

            // Lets the adapter's like, unlike and forward buttons call back into this fragment
            // through QuanI.
            mPostAdapter.setQuanI(QuanFragment.this);

            // Taps and long presses on an item only log; nothing opens a post.
            mLRecyclerViewAdapter
                    .setOnItemClickListener(new OnItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {

                            Log.d("one--单击item-", "the state is Loading, just wait..");

                        }
                    });

            mLRecyclerViewAdapter
                    .setOnItemLongClickListener(new OnItemLongClickListener() {
                        @Override
                        public void onItemLongClick(View view, int position) {

                            Log.d("one--长按item-", "the state is Loading, just wait..");

                        }
                    });

            // Attaching the wrapper rather than mPostAdapter gives the list its refresh header and
            // footer.
            listView.setAdapter(mLRecyclerViewAdapter);
            listView.setRefreshProgressStyle(22);
            listView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

            // Pull to refresh resets the footer and the page, then reloads the first page in the
            // background; the list is replaced only when that answer arrives.
            listView.setOnRefreshListener(new OnRefreshListener() {
                @Override
                public void onRefresh() {

                    RecyclerViewStateUtils.setFooterViewState(listView, LoadingFooter.State.Normal);

                    Log.d("one", "正在刷新..");

                    mLRecyclerViewAdapter.notifyDataSetChanged();
                    mCurrentCounter = 0;
                    isRefresh = true;
                    page = 1;
                    refreshDataBG();
                }
            });

            listView.setOnLoadMoreListener(new OnLoadMoreListener() {
                @Override
                public void onLoadMore() {
                    LoadingFooter.State state = RecyclerViewStateUtils.getFooterViewState(listView);
                    Log.d("one", "正在加载更多...");
                    Log.d("one", list.size() + "");
                    Log.d("one", TOTAL_COUNTER + "");
                    Log.d("one", state + "状态1");
                    Log.d("one", LoadingFooter.State.Loading + "状态2");
                    // A pull while the footer already shows loading is ignored, so a pending
                    // request is not doubled.
                    if (state == LoadingFooter.State.Loading) {
                        return;
                    } else {
                        Log.d("one", "正在加载更多.1111111..");
                        Log.d("one", list.size() + "11111");
                        Log.d("one", TOTAL_COUNTER + "11111");
                        // Compares the posts held with the server total. REQUEST_COUNT goes to the
                        // footer helper with the state, and at the total the footer shows its end
                        // state instead of asking.
                        if (list.size() < TOTAL_COUNTER) {
                            // loading more
                            RecyclerViewStateUtils.setFooterViewState(activity, listView, REQUEST_COUNT, LoadingFooter.State.Loading, null);
                            loadMoreDataBG();
                        } else {
                            RecyclerViewStateUtils.setFooterViewState(activity, listView, REQUEST_COUNT, LoadingFooter.State.TheEnd, null);
                        }

                    }
                }
            });

            listView.setLScrollListener(new LRecyclerView.LScrollListener() {
                @Override
                public void onScrollUp() {

                }

                @Override
                public void onScrollDown() {
                }

                @Override
                public void onScrolled(int distanceX, int distanceY) {

                }

                @Override
                public void onScrollStateChanged(int state) {
                }
            });


        }

    }

    /**
     * Stores the four filter values and starts a load of the current page with them. The pages and
     * newPagesize arguments are not stored, so the page and page size fields stay as they were.
     * The list is not cleared, so the new rows are appended to those already shown.
     */
    public void setData(int newRecommend, int newNews, int newMy, int newTag,
                        int pages, int newPagesize) {

        recommend = newRecommend;
        news = newNews;
        my = newMy;
        tag = newTag;

        Log.d("---", "recommend:" + recommend + "news:" + news + "my:" + my
                + "tag:" + tag);

        getData(recommend, news, my, tag, page, pagesize);
        isData = true;
    }

    /**
     * Nothing is sent unless the host activity's isLogin returns true.
     */
    @Override
    public void zan(Post quan, int position) {
        if (activity.isLogin())
            zanBG(quan, position);

    }

    @Background
    void zanBG(Post quan, int position) {

        try {
            // '1' asks the service to like the post; a null response or any status other than '1'
            // counts as failure.
            Data data = userService.zan(uid, quan.getTid(), "1");
            boolean liked = false;
            if (data != null && data.getStatus().equals("1")) {

                liked = true;
            }
            zanUI(quan, liked, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * On success it marks the post at the adapter position liked, adds the user's avatar URL (or a
     * default icon when there is no photo) to its praise list, and rebuilds the label from the
     * list size: three praise URLs before the like give a label of 4. It edits list.get(position),
     * not the quan argument.
     */
    @UiThread
    void zanUI(Post quan, boolean liked, int position) {
        if (liked) {

            Post post = list.get(position);
// 获取当前的对象，然后去修改这个对象的内容。
            post.setIsPraise("1");
            Log.d("one 头像", activity.app.getUserBean().getPhoto() + "");
            if (activity.app.getUserBean() != null && activity.app.getUserBean().getPhoto() != null && !activity.app.getUserBean().getPhoto().equals("") && activity.app.getUserBean().getPhoto() != null) {
                post.getPraiseUrlList().add("http://www.kchuang.me" + activity.app.getUserBean().getPhoto());
            } else {
                post.getPraiseUrlList().add("http://img.kchuang.net/icon_touxiang.png");
            }
            post.setPraise("等" + String.valueOf(post.getPraiseUrlList().size()) + "人觉得很赞");
            mPostAdapter.notifyDataSetChanged();

        } else {
            Toast.makeText(activity, "点赞失败！", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * For a logged-in user, opens the forward screen with the post as Gson JSON in the 'data'
     * extra, unless surplus is '0', in which case a toast says the reward has ended. The position
     * is kept in mposition so the forward count can be raised when the user comes back.
     */
    @Override
    public void zhuanfa(String tid, Post quan, int position) {
        if (activity.isLogin()) {

            if ("0".equals(quan.getSurplus())) {
                Toast.makeText(activity, "悬赏已结束", Toast.LENGTH_LONG).show();
                return;
            }

            Intent intent = new Intent();
            intent.setClass(activity, ZhuanfaActivity_.class);
            Gson gson = new Gson();
            intent.putExtra("data", NBSGsonInstrumentation.toJson(gson, quan));
            mposition = position;
            // Request code 200; the result handler does not check it and relies on the
            // application's forward flag instead.
            startActivityForResult(intent, 200);

        }
    }

    /**
     * Adapter position of the post last sent to the forward screen; read by onActivityResult and
     * onResume.
     */
    private int mposition;

    /**
     * When the application's forward flag is set, raises the forward count of the post at
     * mposition by one, e.g. '7' becomes '8', then clears the flag. Clearing it keeps onResume,
     * which does the same, from counting one forward twice. A forward count that is not an integer
     * makes Integer.valueOf throw.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("activity.app.isZhuanFlag()", activity.app.isZhuanFlag() + "");
        if (activity.app.isZhuanFlag()) {

            Post post = list.get(mposition);

// 获取当前的对象，然后去修改这个对象的内容。
            post.setForward(String.valueOf(Integer.valueOf(post.getForward()) + 1));

            mPostAdapter.notifyDataSetChanged();
            activity.app.setZhuanFlag(false);

            Toast.makeText(activity, "转发成功", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Removing a like skips the login check that zan makes and goes straight to the background
     * request.
     */
    @Override
    public void cancel(Post quan, int position) {

        Log.d("quan---", quan.toString());

        zanCancel(quan, position);

    }

    @Background
    void zanCancel(Post quan, int position) {

        try {
            // '0' asks the service to remove the like; the whole response goes to the UI step,
            // which reads its status and photo list.
            Data data = userService.zan(uid, quan.getTid(), "0");
            zanCancelUI(quan, data, position);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * On status '1', the post's praise list is rebuilt from the server's comma-separated photo
     * paths, each put after the site host, instead of one entry being removed locally. E.g. photos
     * '/a.png,/b.png' give two URLs and a label of 2; null or empty photos give none and a label
     * of 0.
     */
    @UiThread
    void zanCancelUI(Post quan, Data data, int position) {
        Log.d("one -- 赞 返回", "" + data);
        if (data != null && data.getStatus().equals("1")) {
            Post post = list.get(position);
// 获取当前的对象，然后去修改这个对象的内容。
            post.setIsPraise("0");
            List<String> photos = new ArrayList<String>();
            if (data.getPhotos() != null && !data.getPhotos().equals("")) {
                // Arrays.asList gives a fixed-size view, which is only read here; the -1 limit
                // keeps trailing empty parts as entries.
                photos = Arrays.asList(data.getPhotos().split(",", -1));
            }
            List<String> praiseUrls = new ArrayList<String>();
            for (String path : photos) {
                praiseUrls.add("http://www.kchuang.me" + path);
            }
            post.setPraiseUrlList(praiseUrls);
            post.setPraise("等" + String.valueOf(praiseUrls.size()) + "人觉得很赞");
            mPostAdapter.notifyDataSetChanged();
        } else {
            Toast.makeText(activity, "取消点赞失败！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fetches the next page and appends it; page is raised first so the request asks for it. An
     * error status goes to serError, which also resets the footer. A response with no rows toasts
     * through checkData and appends nothing, leaving the footer normal so a later pull asks again.
     */
    @Background
    public void loadMoreDataBG() {
        Log.d("one", "22222222222222222");
        page++;
        try {
            Log.d("one", recommend + "---" + news + "---" + my + "---" + tag
                    + "---" + page + "---" + pagesize);
            Log.d("userService", userService + "");
            Data data = userService.getTopicListNew(recommend, news, my, tag,
                    page, pagesize);
            if (data != null && data.getStatus().equals("0")) {

                // The page stays advanced: the empty view's retry asks for it.
                serError(data.getMsg(), loading, listView, showEmpty);

            } else if (data == null) {
                // No answer: the page is asked for again, and the footer takes the next pull.
                page--;
                loadMoreDataUI(new ArrayList<Post>());
            } else {
                checkData(data);
                List<Post> rows = new ArrayList<Post>();
                if (data != null && data.getRows() != null
                        && data.getRows().size() > 0) {
                    for (Map<String, String> map : data.getRows()) {
                        Post post = new Post();
                        List<String> imgUrls = new ArrayList<String>();
                        if (!map.get("imglist").equals("")) {
                            for (int i = 0; i < map.get("imglist").split(";").length; i++) {
                                imgUrls.add("http://img.kchuang.net/"
                                        + map.get("imglist").split(";")[i]);
                            }
                        }
                        List<String> praiseUrls = new ArrayList<String>();

                        if (!map.get("praise_imglist").equals("")) {
                            // Without a limit, trailing empty parts are dropped, so 'x.png;' gives
                            // one URL.
                            for (int i = 0; i < map.get("praise_imglist").split(
                                    ";").length; i++) {
                                praiseUrls.add("http://www.kchuang.me"
                                        + map.get("praise_imglist").split(";")[i]);
                            }
                        }
                        post.setTid(map.get("tid"));
                        post.setUid(map.get("uid"));
                        post.setContent(map.get("content"));
                        post.setImgUrlList(imgUrls);
                        post.setPraiseUrlList(praiseUrls);
                        post.setNick(map.get("username"));
                        post.setHeadimg("http://www.kchuang.me" + map.get("photo"));
                        post.setTag1(map.get("tag_name1"));
                        post.setTag2(map.get("tag_name2"));
                        post.setTag3(map.get("tag_name3"));
                        post.setTime(RelativeDateFormat.toDate(map
                                .get("post_time")));
                        post.setForward(map.get("forwarded_num"));
                        post.setPraise("等" + map.get("praise_num") + "人觉得很赞");
                        post.setIsPraise(map.get("is_prasie"));

                        post.setSurplus(map.get("surplus"));
                        post.setPrice(map.get("price"));
                        post.setTop(map.get("top"));

                        rows.add(post);
                    }
                }
                loadMoreDataUI(rows);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the rows and ends both the pull and the footer's loading state. It also ends a
     * refresh that got no response, where the empty list leaves the posts unchanged. It relies on
     * getDataUI having made mLRecyclerViewAdapter.
     */
    @UiThread
    public void loadMoreDataUI(List<Post> rows) {
        list.addAll(rows);
        Log.d(BaiduGeoManager.Tag, "加载完成");
        listView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(listView,LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();
    }


    /**
     * Fetches page 1 again; page is set here as well as in the refresh listener. A successful page
     * with no rows toasts through checkData and then empties the list in refreshDataUI.
     */
    @Background
    public void refreshDataBG() {
        Log.d("one", "22222222222222222");
        page = 1;
        try {
            Log.d("one", recommend + "---" + news + "---" + my + "---" + tag
                    + "---" + page + "---" + pagesize);
            Log.d("userService", userService + "");
            Data data = userService.getTopicListNew(recommend, news, my, tag,
                    page, pagesize);
            if (data != null && data.getStatus().equals("0")) {

                serError(data.getMsg(), loading, listView, showEmpty);

            } else if (data == null) {
                // No answer: the rows stay, and the pull ends.
                loadMoreDataUI(new ArrayList<Post>());
            } else {
                checkData(data);
                Log.d("onedata--", data + "");
                // The list is replaced (on the UI thread) only after a non-error response arrives,
                // so a failed refresh keeps the posts already shown.
                List<Post> rows = new ArrayList<Post>();
                if (data != null && data.getRows() != null
                        && data.getRows().size() > 0) {
                    for (Map<String, String> map : data.getRows()) {
                        Post post = new Post();
                        List<String> imgUrls = new ArrayList<String>();
                        if (!map.get("imglist").equals("")) {
                            for (int i = 0; i < map.get("imglist").split(";").length; i++) {
                                imgUrls.add("http://img.kchuang.net/"
                                        + map.get("imglist").split(";")[i]);
                            }
                        }
                        List<String> praiseUrls = new ArrayList<String>();

                        if (!map.get("praise_imglist").equals("")) {
                            for (int i = 0; i < map.get("praise_imglist").split(
                                    ";").length; i++) {
                                praiseUrls.add("http://www.kchuang.me"
                                        + map.get("praise_imglist").split(";")[i]);
                            }
                        }
                        post.setTid(map.get("tid"));
                        post.setUid(map.get("uid"));
                        post.setContent(map.get("content"));
                        post.setImgUrlList(imgUrls);
                        post.setPraiseUrlList(praiseUrls);
                        post.setNick(map.get("username"));
                        post.setHeadimg("http://www.kchuang.me" + map.get("photo"));
                        post.setTag1(map.get("tag_name1"));
                        post.setTag2(map.get("tag_name2"));
                        post.setTag3(map.get("tag_name3"));
                        post.setTime(RelativeDateFormat.toDate(map
                                .get("post_time")));
                        post.setForward(map.get("forwarded_num"));
                        post.setPraise("等" + map.get("praise_num") + "人觉得很赞");
                        post.setIsPraise(map.get("is_prasie"));
                        post.setSurplus(map.get("surplus"));
                        post.setPrice(map.get("price"));
                        post.setTop(map.get("top"));

                        rows.add(post);
                    }
                }
                refreshDataUI(rows);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces all posts with the new first page and resets the footer. Load-more then compares
     * the new count with TOTAL_COUNTER, which refresh does not update.
     */
    @UiThread
    public void refreshDataUI(List<Post> rows) {
        list.clear();
        list.addAll(rows);
        Log.d(BaiduGeoManager.Tag, "加载完成");
        listView.refreshComplete();
        RecyclerViewStateUtils.setFooterViewState(listView,LoadingFooter.State.Normal);
        mLRecyclerViewAdapter.notifyDataSetChanged();

    }

    /**
     * Runs on the UI thread because it shows a toast; the background loads call it before parsing
     * rows, and it does not stop them.
     */
    @UiThread
    public void checkData(Data data) {
        if (data.getRows() == null || data.getRows().size() == 0) {
            Toast.makeText(activity, "已没有数据", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * The view arguments are replaced by the fields, so what callers pass does not matter. The
     * empty view is shown only when the progress bar exists; once the activity is known, the
     * toast, the footer reset and the end of the pull happen in every case.
     */
    @UiThread
    public void serError(String msg, View loading, View show, View nodata) {
        // A first load that fails at once can be answered before the page has its views (its
        // caller then passed nulls): init shows it once they exist, and they are taken here.
        if (activity == null) {
            failed = msg;
            return;
        }
        loading = this.loading;
        nodata = showEmpty;
        if (loading != null) {
            loading.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);

            Log.d("one---出错", "出错");
        }
        Toast.makeText(activity, msg, Toast.LENGTH_LONG).show();
        RecyclerViewStateUtils.setFooterViewState(listView,LoadingFooter.State.Normal);
        listView.refreshComplete();

    }

    /**
     * Same forward count update as onActivityResult; whichever of the two runs with the flag set
     * clears it.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (activity.app.isZhuanFlag()) {

            Post post = list.get(mposition);

// 获取当前的对象，然后去修改这个对象的内容。
            post.setForward(String.valueOf(Integer.valueOf(post.getForward()) + 1));

            mPostAdapter.notifyDataSetChanged();
            activity.app.setZhuanFlag(false);

            Toast.makeText(activity, "转发成功", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Tapping the empty view retries a load of the current page with the stored filters; the rows
     * that arrive are appended through getDataUI.
     */
    @Click
    void showEmpty() {

        getData(recommend, news, my, tag, page, pagesize);
    }


    @Override
    public void onCreate(Bundle fragmentSavedInstanceState) {
        super.onCreate(fragmentSavedInstanceState);
        // Starts the monitoring agent's trace for this fragment, named by its class.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }


    @Override
    public void onPause() {
        // The monitoring session is stopped before super.onPause and told whether the fragment is
        // visible.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();

    }

    @Override
    public void onStart() {
        // The monitoring session is started before super.onStart, pairing with the stop in
        // onPause.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
