/*
 * Loads the comment list for the article whose id arrives as the intent extra aid, and shows it in
 * a ListView. init starts getData on a background thread. getData converts the service result to
 * rows, appends one Artical per row, then hands off to getDataUI on the UI thread, which swaps the
 * loading view for the list. A null result, or one with null data, goes to serError with the
 * message and both views instead.
 */
package com.bellalia.kuaifen.atys;

import android.util.Log;
import android.view.View;
import android.widget.ListView;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.PinglunAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;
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
import org.json.JSONException;

@EActivity(R.layout.pinglun)
public class PinglunActivity extends BaseActivity {
    @ViewById public ListView listView;
    @ViewById public View loading;
    private UserService userService;//登录服务层
    private List<Artical> articalList = new ArrayList<Artical>();
    private PinglunAdapter pinglunAdapter;
    private String aid;

    @Click(R.id.goBack) void goBack() {
        finish();
    }

    @AfterViews
    public void init(){
        userService = new UserService(this);
        aid = getIntent().getStringExtra("aid");
        getData();
    }

    @Background
    void getData(){
        try {
            DataTwo data = userService.articalPingLunList(aid);
            if(data!=null && data.getData()!=null){
                // data.getData() is serialised back to JSON with Gson and parsed as Data, so the
                // rows can be read as maps of strings.
                Gson gson = new Gson();
                String json=gson.toJson(data.getData());
                Data comments = gson.fromJson(json, Data.class);
                for(Map<String,String> m : comments.getRows()){
                    // Artical's fields are reused for a comment: aid holds the creation time,
                    // title the content, zuozhe the username and touxiang the photo.
                    Artical artical = new Artical();
                    artical.setAid(m.get("create_time"));
                    artical.setTitle(m.get("content"));
                    artical.setZuozhe(m.get("username"));
                    artical.setTouxiang(m.get("photo"));
                    articalList.add(artical);
                }
                // If a JSONException occurs, getDataUI is not called and the loading view stays
                // visible.
                getDataUI();
            }else{
                serError("加载数据失败",loading,listView);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void getDataUI(){
        Log.d("articalList--", "" + articalList);
        loading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        // A new adapter is built over articalList, which getData has fully filled before posting
        // this call.
        pinglunAdapter = new PinglunAdapter(PinglunActivity.this, articalList,imageLoader);
        listView.setAdapter(pinglunAdapter);
    }


}
