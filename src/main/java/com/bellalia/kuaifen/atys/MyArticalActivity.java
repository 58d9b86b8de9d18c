/*
 * Lists the user's articles page by page, 20 rows at a time, in a pull-to-refresh list. getData
 * loads the current page on a worker thread, and getDataUI builds the adapter and item clicks on
 * the UI thread. A pull either resets page to 1 or advances it, and reFreshDataBG fetches that
 * page and passes the rows to showRows. The shared page counter and articalList tie these steps
 * together, and reFreshDataUI ends the loading view and any pending pull. Tapping an item opens
 * GuangGaoDetailsActivity_ with the article as JSON.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.MyArticalAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
import com.bellalia.kuaifen.tools.view.selectmenu.SelectMenuViewGuangCategory;
import com.bellalia.kuaifen.utils.city.DataTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EActivity(R.layout.myartical)
public class MyArticalActivity extends BaseActivity implements
        PullToRefreshLayout.OnRefreshListener{
	private UserService userService;
	@ViewById
	public PullToRefreshLayout refresh_view;
	@ViewById
	public SelectMenuViewGuangCategory selectMenu;
	@ViewById
	public ListView listView;
	@ViewById
	public View loading;
	private MyArticalAdapter articalAdapter;
	/**
	 * Backing list of the adapter; each new adapter in getDataUI gets this same list, so changing
	 * it and notifying refreshes the view.
	 */
	private List<Artical> articalList = new ArrayList<Artical>();
	private String uid;

	private int page = 1;// 初始页
	private String category = "";
	private String tag = "";

	@Click(R.id.back)
    void goBack() {
        finish();
    }

	/**
	 * uid is set only when the app holds a user bean; the first page loads right away either way.
	 */
	@AfterViews
	public void init() {
		userService = new UserService(this);
		if (app.getUserBean() != null) {
			uid = app.getUserBean().getUserid();
		}
		refresh_view.setOnRefreshListener(this);
		getData();
	}

	/**
	 * Maps each row's id, title and tmpl to an Artical and appends it straight to articalList
	 * before the UI step runs.
	 */
	@Background
    void getData() {
        try {
            // Page and page size go as strings; page is 1 here unless a pull has already changed
            // it.
            DataTwo d2 = userService.getMyGginfo(String.valueOf(page), "20");
		    if(d2 != null && d2.getData()!=null && d2.getData().getRows()!=null){
		    	Log.d("数据-1-", new Gson().toJson(d2.getData().getRows())+"");
		    	Log.d("数据-2-", d2.getData().getRows().size()+"");
                for (Map<String, String> map : d2.getData().getRows()) {
                    Artical a = new Artical();
                    a.setAid(map.get("id"));
                    a.setTitle(map.get("title"));
                    // Items link to the read path, here and in reFreshDataBG.
                    a.setHref("http://api.app-host.example/index/read/index/id/" +  map.get("id"));
                    a.setIntro(map.get("tmpl"));
                    articalList.add(a);
                }
                // Passes null because no pull gesture is pending on the first load. If no rows
                // arrive, reFreshDataUI ends the loading view.
                getDataUI(null);
            } else {
                reFreshDataUI(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * REUSE runs the body at once when called on the UI thread, as from showRows; from a worker
	 * thread it is posted.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
    void getDataUI(PullToRefreshLayout pullToRefreshLayout) {
		Log.d("articalList--", articalList+"");
        loading.setVisibility(View.GONE);
        refresh_view.setVisibility(View.VISIBLE);
		// A new adapter is made on each call over the same articalList, so every refresh or
		// load-more also resets the list view's adapter.
		articalAdapter = new MyArticalAdapter(MyArticalActivity.this, articalList, imageLoader);
		listView.setAdapter(articalAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();//Intent数据   		 
				intent.setClass(MyArticalActivity.this, GuangGaoDetailsActivity_.class);
				Log.d("articalList.get(i)---", articalList.get(position).toString()+"");
				Artical artical = articalList.get(position);
				// The flag is set on the stored item before it is serialized, so the details
				// screen gets flag true and the item in the list keeps it too.
				artical.setFlag(true);
				intent.putExtra("content", new Gson().toJson(artical));
				startActivity(intent);
			}
		});
		if (pullToRefreshLayout != null) {
			pullToRefreshLayout.refreshFinish(0);
		}
    }
	@Background
    void reFreshDataBG(PullToRefreshLayout pullToRefreshLayout, boolean isRefresh) {
		 Log.d("category", category+"");
         try {
             DataTwo d2 = userService.getMyGginfo(String.valueOf(page),"20");
             // On an empty response it returns early, after ending the pull; a load-more gives
             // back its page so the next one asks for it again.
             if(d2 == null || d2.getData() == null || d2.getData().getRows() == null) {
                 if (!isRefresh) {
                     page = page - 1;
                 }
                 reFreshDataUI(pullToRefreshLayout);
                 return ;
             }
                 Log.d("数据-1-", new Gson().toJson(d2.getData().getRows())+"");
                 List<Artical> rows = new ArrayList<Artical>();
                 for (Map<String, String> map : d2.getData().getRows()) {
                     Artical a = new Artical();
                     a.setAid(map.get("id"));
                     a.setTitle(map.get("title"));
                    a.setHref("http://api.app-host.example/index/read/index/id/" + map.get("id"));
                     a.setIntro(map.get("tmpl"));
                     rows.add(a);
                 }
                showRows(rows, isRefresh, pullToRefreshLayout);

         } catch (Exception e) {
             e.printStackTrace();
         }
         reFreshDataUI(pullToRefreshLayout);
     }

	/**
	 * The rows are put into the adapter's list on the UI thread, where the list view reads it. A
	 * refresh clears the list so page 1 replaces it; load-more keeps the list and appends.
	 */
	@UiThread
	void showRows(List<Artical> rows, boolean refresh, PullToRefreshLayout pullToRefreshLayout) {
		if (refresh) {
			articalList.clear();
		}
		articalList.addAll(rows);
		getDataUI(pullToRefreshLayout);
	}

	@UiThread
     void reFreshDataUI(PullToRefreshLayout pullToRefreshLayout){
         loading.setVisibility(View.GONE);
         refresh_view.setVisibility(View.VISIBLE);
         // articalAdapter is assigned only in getDataUI, which has not run when no load has
         // produced rows yet.
         if (articalAdapter != null) {
             articalAdapter.notifyDataSetChanged();
         }
         if (pullToRefreshLayout != null) {
             pullToRefreshLayout.refreshFinish(0);
             // The same pull may have been a load-more; ending both leaves neither waiting.
             pullToRefreshLayout.loadmoreFinish(0);
         }
     }

		@Override
		public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
			page = 1;
			reFreshDataBG(pullToRefreshLayout, true);
			
		}
		@Override
		public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
			// reFreshDataBG gives this page back if the response has no rows.
			page = page + 1;
			reFreshDataBG(pullToRefreshLayout, false);
		}

}
