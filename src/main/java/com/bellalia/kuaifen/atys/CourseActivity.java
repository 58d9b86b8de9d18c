/*
 * Shows the course list and lets the user filter it through a menu. init calls getData, which
 * fetches courses in the background, turns each row map into an Artical and has getDataUI build
 * the adapter and item clicks on the UI thread. Picking a menu entry calls onOverallInfoSelected,
 * which shows the loading view and runs reFreshDataBG with the chosen id; that fetch builds a new
 * row list, showRows swaps it into articalList, and reFreshDataUI ends the loading view. Clicking
 * a row opens CourseListActivity_ with that row and the whole list as JSON.
 */
package com.bellalia.kuaifen.atys;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.CourseAdapter;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.selectmenu.SelectMenuViewCourse;
import com.bellalia.kuaifen.tools.view.selectmenu.holder.CourseAllHolder;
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

@EActivity(R.layout.course)
public class CourseActivity extends BaseActivity implements CourseAllHolder.OnOverallSelectedListener{

    @ViewById public SelectMenuViewCourse selectMenu;
    @ViewById public ListView listView;
    @ViewById public View loading;
    private List<Artical> articalList = new ArrayList<Artical>();
    private CourseAdapter courseAdapter;
    private UserService userService;
    private int page = 1;
    /**
     * uid stays null when no user is logged in; category keeps the last menu id as a string.
     */
    private String uid,category = "",tag = "";
    /**
     * Total count from the server's response, parsed with Integer.valueOf on each load.
     */
    private int total;

    @Click(R.id.back)
    void goBack(){
    	finish();
    }
    
    /**
     * 初始化
     */
    @AfterViews
    public void init() {
        userService = new UserService(this);
        if(app.getUserBean()!=null){
            uid = app.getUserBean().getUserid();
        }
        // Menu choices arrive in onOverallInfoSelected through this listener.
        selectMenu.mOverallHolder.setOnOverallSelectedListener(this);
        getData();

    }

    @Background
    void getData() {
        try {
            // The first load asks for id "0"; the menu later sends its own ids.
            DataTwo data = userService.courseList("0");
            // A null response, or one without rows, shows a toast and ends the loading view.
            if(data==null||data.getData()==null||data.getData().getRows()==null){
                errorUi();
                reFreshDataUI();
            }else {
                total = Integer.valueOf(data.getData().getTotal());
                // Each row map gives one Artical: attends goes to pinglun, and classes fills both
                // zuozhe and classes.
                for (Map<String, String> map : data.getData().getRows()) {
                    Artical article = new Artical();
                    article.setAid(map.get("id"));
                    article.setTitle(map.get("title"));
                    article.setPinglun(map.get("attends"));
                    article.setZuozhe(map.get("classes"));
                    article.setImg(map.get("thumb"));
                    article.setClasses(map.get("classes"));
                    article.setClassic(map.get("classic"));
                    article.setBuy(map.get("buy"));
                    article.setPrice(map.get("price"));
                    articalList.add(article);
                }
                getDataUI();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
    @UiThread
    void errorUi(){
        Toast.makeText(this,"加载数据失败",Toast.LENGTH_SHORT).show();
    }
    /**
     * REUSE runs the body at once when already on the UI thread, as when called from showRows, and
     * posts it otherwise.
     */
    @UiThread(propagation = UiThread.Propagation.REUSE)
    void getDataUI() {
        Log.d("articalList--","" + articalList);
        loading.setVisibility(View.GONE);

        listView.setVisibility(View.VISIBLE);

        // Each call builds a new adapter over articalList and sets the click listener again.
        courseAdapter = new CourseAdapter(CourseActivity.this,articalList,imageLoader);

        listView.setAdapter(courseAdapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                Intent intent = new Intent();

                intent.setClass(CourseActivity.this, CourseListActivity_.class);
                Gson gson = new Gson();
                // position indexes articalList, the same list given to the adapter.
                Artical article = articalList.get(position);

                intent.putExtra("content", gson.toJson(article));

                // The chosen row and the whole list both go as JSON strings, under "content" and
                // "list", for the next screen to read.
                intent.putExtra("list", gson.toJson(articalList));
                Log.d("课程",articalList.get(position).toString());

                startActivity(intent);
            }
        });

    }

    @Background
    void joinCourse(int position){
        try {
            userService.joinChapter(articalList.get(position).getAid());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onOverallInfoSelected(int id) {
        // The popup closes and the loading view replaces the list before the background fetch
        // starts.
        selectMenu.dismissPopupWindow();
        loading.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        category = String.valueOf(id);
        reFreshDataBG(id,true);
    }

    @Background
    void reFreshDataBG(int id ,boolean update){
        try {
            DataTwo data = userService.courseList(String.valueOf(id));
            // On an empty response the old rows stay; the toast tells of the failure and
            // reFreshDataUI ends the loading view.
            if(data==null||data.getData()==null||data.getData().getRows()==null){
                errorUi();
                reFreshDataUI();
                return;
            }
            total = Integer.valueOf(data.getData().getTotal());
            // Rows are gathered in a local list rather than in articalList, so the shown rows are
            // replaced only after the whole response has been read.
            List<Artical> rows = new ArrayList<Artical>();
            for (Map<String, String> map : data.getData().getRows()) {
                Artical article = new Artical();
                article.setAid(map.get("id"));
                article.setTitle(map.get("title"));
                article.setPinglun(map.get("attends"));
                article.setZuozhe(map.get("classes"));
                article.setImg(map.get("thumb"));
                article.setClasses(map.get("classes"));
                article.setClassic(map.get("classic"));
                article.setBuy(map.get("buy"));
                article.setPrice(map.get("price"));
                rows.add(article);
            }
            // showRows and reFreshDataUI are posted to the UI thread in this order, so the new
            // adapter exists before notifyDataSetChanged runs; after a JSONException only
            // reFreshDataUI runs, which ends the loading view.
            showRows(rows);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        reFreshDataUI();

    }

    /**
     * The rows are put into the adapter's list on the UI thread, where the list view reads it.
     */
    @UiThread
    void showRows(List<Artical> rows){
        articalList.clear();
        articalList.addAll(rows);
        getDataUI();
    }

    /**
     * courseAdapter is null until getDataUI has run once; before that this only ends the
     * loading view.
     */
    @UiThread
    void reFreshDataUI(){
        loading.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
        if(courseAdapter!=null){
            courseAdapter.notifyDataSetChanged();
        }
    }
}
