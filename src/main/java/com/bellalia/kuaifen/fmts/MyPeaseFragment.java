/*
 * Shows a paged list of records for the value passed to setData, fetched through UserService on
 * background threads and displayed through MyPeaseAdapter. Each response row becomes an Artical by
 * matching its btype against the response's type list, which supplies the title and a sign for the
 * amount. setData starts the first load after a delay. Pull to refresh then replaces the list from
 * page 1, and load more appends the next page. page, tag, typelist and articalList are shared by
 * these paths.
 */
package com.bellalia.kuaifen.fmts;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.gson.Gson;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.MyPeaseAdapter;
import com.bellalia.kuaifen.atys.MyPeaseActivity;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.city.DataTwo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.mypease_fragment)
@NBSInstrumented
public class MyPeaseFragment extends Fragment implements
		PullToRefreshLayout.OnRefreshListener {

	@ViewById
	public ListView listView;
	@ViewById
	public PullToRefreshLayout refresh_view;
	private MyPeaseAdapter myPeaseAdapter;
	@ViewById
	public View loading;
	/**
	 * Host activity, cast in init; its imageLoader is given to each adapter that getDataUI builds.
	 */
	private MyPeaseActivity activity;
	private UserService userService;
	/**
	 * Backing list shared with the adapter; getData appends to it and showRows clears or extends
	 * it.
	 */
	private List<Artical> articalList = new ArrayList<Artical>();
	/**
	 * The value from setData, reused by refresh and load more in their requests.
	 */
	private int tag = 0;
	/**
	 * Set to true as soon as setData starts a load, before any data has arrived.
	 */
	public boolean isData = false;
	/**
	 * 1-based page for the next request; refresh resets it to 1 and load more advances it before
	 * asking.
	 */
	private int page = 1;
	private int pagesize = 20;
	private String uid;
	private String type = "0";
	private List<Map<String, String>> typelist;

	@AfterViews
	public void init() {
		// The cast requires the host to be MyPeaseActivity; any other host throws
		// ClassCastException here.
		activity = (MyPeaseActivity) getActivity();
		userService = new UserService(activity);
		refresh_view.setOnRefreshListener(this);
	}

	/**
	 * Runs on a background thread 2000 ms after it is called, and appends to articalList, so
	 * repeated calls add to the rows already there.
	 */
	@Background(delay = 2000)
	void getData(int Biaoshi) {

		final DataTwo data = userService.getBeanListNew(Biaoshi, page, pagesize);

		if (data != null && data.getData() != null) {
			Log.d("数据-1-", NBSGsonInstrumentation.toJson(new Gson(),
					data.getData().getRows()) + "");
			List<Map<String, String>> rowList = data.getData().getRows();
			// typelist comes with every page; refresh and load more store it too, as a failed
			// first load still shows the list.
			typelist = data.getData().getTypes();
			for (Map<String, String> row : rowList){
				Artical artical = new Artical();
				String title = "";
				String sign = "";
				// Example: row btype "4" and a type with id "4", type "out" and name "A" give
				// title "A" and, with numbers "30", pinglun "-30"; any other type value gives
				// "+30". With no match, both stay empty and pinglun is just "30", and if several
				// types match, the last one wins.
				for (Map<String, String> meType : typelist){
					if(meType.get("id").equals(row.get("btype"))){
						if(meType.get("type").equals("out")){
							sign = "-";
						}else{
							sign = "+";
						}
						title = meType.get("name");
					}
				}
				artical.setTitle(title);
				artical.setPinglun( sign + row.get("numbers"));
				// tm is turned into a date string by Utils.stampToDate and stored through
				// setReads.
				artical.setReads(Utils.stampToDate(row.get("tm")));

				articalList.add(artical);
			}
			getDataUI();

		} else {
			// getDataUI runs on failure too, so the loading view is hidden and the list is shown
			// even when nothing came back.
			getDataUI();
		}
	}

	@UiThread
	void getDataUI() {
		Log.d("articalList--", "" + articalList);
		// The null checks cover views that are gone by the time this queued call runs.
		if (loading != null) {
			loading.setVisibility(View.GONE);
		}
		if (refresh_view != null) {
			refresh_view.setVisibility(View.VISIBLE);
		}
		// A new adapter over the same articalList is built on each call and replaces any earlier
		// one on the list view.
		myPeaseAdapter = new MyPeaseAdapter(activity, articalList,	activity.imageLoader);
		if (listView != null) {
			listView.setAdapter(myPeaseAdapter);
			// The item listener only reports the click to NBSEventTraceEngine and takes no other
			// action.
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id)
				{
					NBSEventTraceEngine.onItemClickEnter(view, position, this);
					NBSEventTraceEngine.onItemClickExit();
				}
			});
		}
	}

	public void setData(int Biaoshi) {

		// tag is stored before the load starts so that later refreshes and load mores ask with the
		// same value.
		this.tag = Biaoshi;
		getData(Biaoshi);
		isData = true;
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// page is reset before the background request reads it.
		page = 1;
		reFreshDataBG(pullToRefreshLayout, true);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advanced before the request is sent; loadMoreDataBG steps it back if the request fails.
		page += 1;
		loadMoreDataBG(pullToRefreshLayout, true);
	}

	@Background
	void reFreshDataBG(PullToRefreshLayout pullToRefreshLayout, boolean tite) {

		// Uses the tag stored by setData, which is 0 until setData has run, together with the page
		// that onRefresh reset.
		final DataTwo data = userService.getBeanListNew(tag, page, pagesize);

		if (data != null && data.getData() != null) {
			Log.d("数据-1-", NBSGsonInstrumentation.toJson(new Gson(),
					data.getData().getRows()) + "");
			List<Map<String, String>> rowList = data.getData().getRows();
			typelist = data.getData().getTypes();
			// The list is cleared (in showRows) only after a non-null response, so a failed
			// refresh keeps the old rows.
			List<Artical> rows = new ArrayList<Artical>();
			for (Map<String, String> row : rowList){
				Artical artical = new Artical();
				String title = "";
				String sign = "";
				for (Map<String, String> meType : typelist){
					if(meType.get("id").equals(row.get("btype"))){
						if(meType.get("type").equals("out")){
							sign = "-";
						}else{
							sign = "+";
						}
						title = meType.get("name");
					}
				}
				artical.setTitle(title);
				artical.setPinglun( sign + row.get("numbers"));
				artical.setReads(Utils.stampToDate(row.get("tm")));

				rows.add(artical);
			}
			// In refresh mode showRows empties articalList before adding these rows.
			showRows(rows, true, pullToRefreshLayout);
			// page is back at 1 here, so the next load more asks for page 2.
			page = 1;

		} else {
			reFreshDataUI(pullToRefreshLayout);
		}

	}

	@Background
	void loadMoreDataBG(PullToRefreshLayout pullToRefreshLayout, boolean tite) {
		final DataTwo data = userService.getBeanListNew(tag, page, pagesize);

		if (data != null && data.getData() != null) {
			Log.d("数据-1-", NBSGsonInstrumentation.toJson(new Gson(),
					data.getData().getRows()) + "");
			List<Map<String, String>> rowList = data.getData().getRows();
			typelist = data.getData().getTypes();
			List<Artical> rows = new ArrayList<Artical>();
			for (Map<String, String> row : rowList){
				Artical artical = new Artical();
				String title = "";
				String sign = "";
				for (Map<String, String> meType : typelist){
					if(meType.get("id").equals(row.get("btype"))){
						if(meType.get("type").equals("out")){
							sign = "-";
						}else{
							sign = "+";
						}
						title = meType.get("name");
					}
				}
				artical.setTitle(title);
				artical.setPinglun( sign + row.get("numbers"));
				artical.setReads(Utils.stampToDate(row.get("tm")));

				rows.add(artical);
			}
			// Append mode keeps the existing rows; page already points at the page just loaded.
			showRows(rows, false, pullToRefreshLayout);
		} else {
			// The page was not loaded, so the next load more asks for it again.
			page -= 1;
			reFreshDataUI(pullToRefreshLayout);
		}
	}

	/**
	 * The rows are put into the adapter's list on the UI thread, where the list view reads it.
	 */
	@UiThread
	void showRows(List<Artical> rows, boolean refresh, PullToRefreshLayout pullToRefreshLayout) {
		if (refresh) {
			articalList.clear();
		}
		// Example: a refresh that returns 20 rows followed by a load more that returns 20 leaves
		// 40 entries.
		articalList.addAll(rows);
		reFreshDataUI(pullToRefreshLayout);
	}

	/**
	 * REUSE runs the body at once when the caller is already on the UI thread, as showRows is, and
	 * queues it otherwise, as from the failure branches.
	 */
	@UiThread(propagation = UiThread.Propagation.REUSE)
	void reFreshDataUI(PullToRefreshLayout pullToRefreshLayout) {
		// These views and myPeaseAdapter are used without null checks, so getDataUI must have run
		// first; the list (and so a pull) is shown only once it has.
		loading.setVisibility(View.GONE);
		refresh_view.setVisibility(View.VISIBLE);
		myPeaseAdapter.notifyDataSetChanged();
		pullToRefreshLayout.refreshFinish(0);
		// The same pull may have been a load more; ending both leaves neither waiting.
		pullToRefreshLayout.loadmoreFinish(0);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		// Tracing starts under the class name once the parent's onCreate has finished.
		NBSTraceEngine.startTracing(this.getClass().getName());
	}

	@Override
	public void onPause() {
		// The session stop is recorded with the current visibility before the fragment pauses.
		NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
		super.onPause();
	}

	@Override
	public void onStart() {
		// The session start is recorded under the class name before the parent's onStart runs.
		NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
		super.onStart();
	}
}
