/*
 * Loads a list of articles for a tag from UserService on a background thread, turns each returned
 * map into an Artical, and shows them in a ListView whose rows open a details activity. The host
 * drives loading through setData, which may run before or after the views are injected. Fetched
 * rows go into the shared articalList. getDataUI, run on the UI thread, renders whatever the list
 * holds once loading and listView exist. A server status of "0" hands the message and both views
 * to the host's serError instead.
 */
package com.bellalia.kuaifen.fmts;

import android.content.Intent;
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
import com.bellalia.kuaifen.adt.GuangGaoAdapter;
import com.bellalia.kuaifen.atys.BaseActivity;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.GuangGaoDetailsActivity_;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataThree;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@NBSInstrumented
@EFragment(R.layout.guanggaofragment)
public class GuangGaoFragment extends Fragment {

    /**
     * Host activity, set in init; it supplies serError and the imageLoader passed to the adapter.
     */
    private BaseActivity activity;
    private BaseApplication app;
    private GuangGaoAdapter guangGaoAdapter;
    /**
     * Filled by getData and read by getDataUI and the item click; nothing here clears it, so each
     * successful fetch appends its rows after any earlier ones.
     */
    private List<Artical> articalList = new ArrayList<Artical>();
    private UserService userService = new UserService();
    private String uid;
    private int tag =0;

    /**
     * Injected by id once the views exist and null before that, which is why getDataUI checks both
     * views.
     */
    @ViewById
    public View loading;
    @ViewById
    public ListView listView;

    @AfterViews
    public void init() {

        // The cast assumes a BaseActivity host.
        activity = (BaseActivity) getActivity();
        Log.d("one-flag--","初始化数据");
        // The host asks for the first page before this view exists: rows that came first show now.
        if (!articalList.isEmpty()) {
            getDataUI();
        }

    }

    @Background
    void getData(int tag){

        Log.d("one-tag--",""+tag);
        Log.d("one-userService--", "" + userService);

        try {
            // Runs off the UI thread; a JSONException from here is only logged, leaving the list
            // and the views as they were.
            DataThree dataThree=userService.getGuangGaoList(tag);
            Log.d("数据-1111-", NBSGsonInstrumentation.toJson(new Gson(), dataThree)+"");
            // Status "0" takes the error path even if data is present; otherwise a non-null data
            // list is converted, and a null response or null data changes nothing here, leaving
            // the loading view as it was.
            if(dataThree != null && dataThree.getStatus().equals("0")){
                activity.serError(dataThree.getMsg(),loading,listView);
            }else if(dataThree != null && dataThree.getData() != null){
                List<Map<String,String>> maps = dataThree.getData();
                for(Map<String,String> map:maps){
                    Artical artical = new Artical();
                    // Each map is read by fixed keys; the server's use_count value is stored in
                    // the shoucang field, and a missing key leaves that field null.
                    artical.setTitle(map.get("title"));
                    artical.setHref(map.get("href"));
                    artical.setReads(map.get("reads"));
                    artical.setShoucang(map.get("use_count"));
                    artical.setImg(map.get("img"));
                    articalList.add(artical);
                }
                // Called from the background thread; the UiThread annotation posts the rendering
                // to the main thread.
                getDataUI();
            }
        } catch (JSONException e) {
            Log.d("数据-1顶顶顶顶-", "服务器连接超时");
            e.printStackTrace();
        }
    }

    @UiThread
    void getDataUI(){
        Log.d("articalList--", "" + articalList);
        // If the fetch finishes before the views are injected, both checks fail and nothing shows
        // yet; init then calls getDataUI again because the list is non-empty.
        if(loading != null){
            loading.setVisibility(View.GONE);
        }
        if(listView != null){
            listView.setVisibility(View.VISIBLE);
            // A new adapter is built on every call over the same list object, so it shows all rows
            // fetched so far.
            guangGaoAdapter =new GuangGaoAdapter(activity, articalList, activity.imageLoader);
            listView.setAdapter(guangGaoAdapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    NBSEventTraceEngine.onItemClickEnter(view, position, this);
                    Intent intent = new Intent();
                    intent.setClass(activity, GuangGaoDetailsActivity_.class);
                    // The tapped Artical is passed as a JSON string under the content extra, with
                    // position used directly as the index into articalList.
                    intent.putExtra("content", NBSGsonInstrumentation.toJson(new Gson(), articalList.get(position)));
                    startActivity(intent);
                    NBSEventTraceEngine.onItemClickExit();
                }
            });
        }
    }

    /**
     * Set by setData to mark that a load was requested.
     */
    public boolean isData = false;

    public void setData(int tag){
        this.tag = tag;
        getData(tag);
        // getData is a background method, so it returns at once and isData is true before any rows
        // arrive; the flag records the request, not its result.
        isData = true;
    }

    @Override
    public void onCreate(Bundle bundle){
        super.onCreate(bundle);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }
    @Override
    public void onPause(){
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), isVisible());
        super.onPause();
    }
    @Override
    public void onStart(){
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }
}
