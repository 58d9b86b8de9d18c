/*
 * Drives the home screen where a user picks a city and asks the server for up to 5000 phone
 * numbers in it, which are then stored locally. init runs once the views are bound: it caches the
 * activity, services and DAOs, starts a one-shot location fix that fills the city label, reads the
 * user id and starts a check for a newer app version. onRandomPhoneClick validates the count and
 * shows a progress dialog, getRandomPhone fetches and trims the list, and importPhoneTask saves
 * new numbers before getRandomPhoneUi reports totals. Methods marked @Background or @UiThread are
 * moved to a worker or the main thread by HomeFragment_.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.app.DownloadManager;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.IdRes;
import android.telephony.TelephonyManager;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CityPickerActivity;
import com.bellalia.kuaifen.atys.PreciseActivity_;
import com.bellalia.kuaifen.atys.StartActivity;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;
import com.bellalia.kuaifen.utils.city.utils.StringUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EFragment(R.layout.fragment_home)
public class HomeFragment extends Fragment implements RadioGroup.OnCheckedChangeListener {
    @ViewById
    public RadioGroup citySelect;
    @ViewById
    public TextView city;
    @ViewById
    public EditText phoneNumber;
    /**
     * Host activity, cast in init; every click handler relies on init having already run and on
     * the host being a StartActivity.
     */
    private StartActivity activity;
    private UserService userService;
    private UserDao userDao;
    private PhoneDao phoneDao;
    /**
     * Logged-in user's id, or empty when no one is logged in; it is sent with the random-number
     * request and stored on every saved Phone.
     */
    private String uid = "";
    private BaseApplication bapp;
    /**
     * Shared by the import progress dialog and the update prompt, so whichever was created last is
     * the one that gets dismissed or updated.
     */
    private Dialog dialog;
    private AMapLocationClient mLocationClient;

    @AfterViews
    protected void init() {
        citySelect.setOnCheckedChangeListener(this);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        activity = (StartActivity) getActivity();
        userService = new UserService(activity);
        phoneDao = new PhoneDao(activity);
        userDao = new UserDao(activity);
        bapp = (BaseApplication) activity.getApplication();
        // Must follow the assignment of activity, which the location client is built with.
        initLocation();
        uid = bapp.isLogin() ? bapp.getUserBean().getUserid() : "";
        // Through HomeFragment_ this returns at once and the result arrives later in updateUi.
        updateBg();
        Log.d("uid----", uid);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // The four fixed buttons set the label directly; the other-city button opens the picker
        // with request code 1 and clears the check so the same button can fire again. clearCheck
        // calls this listener again with -1, which matches no case.
        switch (checkedId) {
            case R.id.beijing:
                city.setText("北京");
                break;
            case R.id.shanghai:
                city.setText("上海");
                break;
            case R.id.guangzhou:
                city.setText("广州");
                break;
            case R.id.shenzhen:
                city.setText("深圳");
                break;
            case R.id.qita:
                Intent intent = new Intent();
                intent.setClass(activity, CityPickerActivity.class);
                startActivityForResult(intent, 1);
                group.clearCheck();
                break;
        }
    }

    /**
     * Uses the same request code 1 as the other-city radio button, so onActivityResult handles
     * both the same way.
     */
    @Click(R.id.searchCity)
    void searchCityClick() {
        Intent intent = new Intent();
        intent.setClass(activity, CityPickerActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker closed without a result may deliver no intent, which leaves the label
        // unchanged; only request code 1 is handled here.
        if (data != null) {
            switch (requestCode) {
                case 1:
                    String cityName = data.getStringExtra("CITYNAME");
                    city.setText(cityName);
                    break;
            }
        }
    }

    @Click(R.id.randomPhone)
    public void onRandomPhoneClick() {
        // Checks run in order: network, login, then count; any failing check returns before a
        // dialog is shown.
        if (!NetUtils.isNet(activity)) {
            return;
        }
        if (!activity.isLogin()) {
            return;
        }
        int tempNum = 0;
        // An empty field leaves tempNum at 0. Example: 0 or a negative count shows the fill-in
        // toast, 6000 shows the limit toast, 300 passes.
        if (phoneNumber.getText().length() > 0) {
            tempNum = Utils.parseCount(phoneNumber.getText());
        }
        if (tempNum <= 0) {
            Toast.makeText(activity, "请填写生成数量！", Toast.LENGTH_LONG).show();
            return;
        }
        if (tempNum > 5000) {
            Toast.makeText(activity, "生成数量不得超过5000条！", Toast.LENGTH_LONG).show();
            return;
        }
        try {
            // An older dialog, such as a leftover update prompt, is dismissed before a fresh
            // progress dialog takes the field.
            if (dialog != null) {
                dialog.dismiss();
                dialog = DialogFactory.creatRequestDialog(activity, "正在生成数据...");
            } else {
                dialog = DialogFactory.creatRequestDialog(activity, "正在生成数据...");
            }
            dialog.show();
            String cityname = city.getText().toString();
            // The city label is URL-encoded as UTF-8 before it is handed to the request.
            cityname = URLEncoder.encode(cityname, "utf-8");
            getRandomPhone(cityname);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @Background
    public void getRandomPhone(String cityname) {
        try {
            URLDecoder.decode(cityname, "UTF-8");
            List<Map<String, String>> list = new ArrayList<>();
            int count = Integer.valueOf(phoneNumber.getText().toString());
            Data data = userService.randomPhone(cityname, uid, String.valueOf(count));
            if (data == null) {
                initDataFailUi(dialog, activity);
            } else if (!"1".equals(data.getStatus())) {
                initDataFailUi(dialog, activity);
            } else {
                list = data.getRows();
                list = Utils.getRandomNumber(list, count);
                importPhoneTask(list, 0);

            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void getRandomPhoneUi(int listsize, int duplicates) {
        phoneNumber.setText("");
        phoneNumber.clearFocus();
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(activity, "成功导入" + (listsize - duplicates) + "条数据，重复" + duplicates + "条数据！", Toast.LENGTH_LONG).show();
    }

    @Background
    void importPhoneTask(List<Map<String, String>> list, int duplicates) {
        for (int i = 0; i < list.size(); i++) {
            Map<String, String> m = list.get(i);
            Phone p = new Phone("@快粉", m.get("phone"), uid);
            try {
                if (phoneDao.queryById("phone", m.get("phone")) == null) {
                    phoneDao.save(p);
                    // Progress shows the list position over the count typed in the field, so after
                    // a duplicate the number jumps, for example from 2 to 4.
                    reloadDialog(i + 1);
                } else {
                    duplicates++;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        getRandomPhoneUi(list.size(), duplicates);
    }

    @UiThread
    public void reloadDialog(int num) {
        TextView textView = (TextView) dialog.findViewById(R.id.tvLoad);
        textView.setText("正在导入... （" + num + "/" + phoneNumber.getText() + ")");
    }

    @Click(R.id.preciseBtn)
    public void onPreciseBtnClick() {
        if (!activity.isLogin()) {
            return;
        }
        if (activity.isLogin() && !"1".equals(activity.app.getUserBean().getVip())) {
            Toast.makeText(activity, "请先升级为会员！", Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent();
            intent.setClass(activity, PreciseActivity_.class);
            activity.startActivityForResult(intent, 2);
        }
    }

    /**
     * Asks for a single high-accuracy fix. The listener fills the label with the name
     * StringUtils.extractLocation derives from city and district, or with 潍坊 when the error code
     * is non-zero; a null location leaves the label as is.
     */
    private void initLocation() {
        // 初始化定位
        mLocationClient = new AMapLocationClient(activity);
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
        //设置定位模式为高精度模式
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        mLocationClient.setLocationListener(new AMapLocationListener() {
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                if (aMapLocation != null) {
                    if (aMapLocation.getErrorCode() == 0) {
                        //可在其中解析amapLocation获取相应内容。
                        String city = aMapLocation.getCity();//城市信息
                        String district = aMapLocation.getDistrict();//城区信息
                        String extractCityName = StringUtils.extractLocation(city, district);
                        // HomeFragment.this is needed because the local variable city shadows the
                        // field.
                        HomeFragment.this.city.setText(extractCityName);
                    } else {
                        //定位失败时使用默认城市
                        HomeFragment.this.city.setText("潍坊");
                    }
                }
            }
        });
        //启动定位
        mLocationClient.startLocation();
    }

    @UiThread
    public void initDataFailUi(Dialog dialog, Context context) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(context, "获取号码失败！", Toast.LENGTH_LONG).show();
    }

    @Background
    public void updateBg() {
        Data data = userService.update();
        updateUi(data);
    }

    @UiThread
    public void updateUi(Data data) {
        String currentVersion = VersionUtils.getVersionName(activity);
        if (data != null) {
            if ("1".equals(data.getStatus())) {
                if (VersionUtils.isNewer(data.getVersion(), currentVersion)) {
                    showUpdataDialog(data);
                }
            }
        }
    }

    /**
     * Builds a prompt that cannot be dismissed by back or outside taps, sized at 70% of the screen
     * width, e.g. 756 px on a 1080 px screen, and stores it in the shared dialog field. Cancel
     * only closes it; Update starts the download for the offered version and then closes it.
     */
    protected void showUpdataDialog(final Data data) {
        VersionUtils.getVersionName(activity);
        dialog = new Dialog(activity, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 * Utils.getScreenWidth(activity));
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("版本更新");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("有新版本 " + data.getVersion() + "，是否更新?");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialog.show();

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_sure.setText("更新");
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                downLoadApk(data.getVersion());
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * Hands off to downLoadApkBg so the request is queued away from the main thread.
     */
    protected void downLoadApk(String version) {
        downLoadApkBg(version);
    }

    @Background
    public void downLoadApkBg(String version) {
        DownloadManager dManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        Uri uri = Uri.parse("https://www.app-host.example/data/kuaifen.apk");
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "kuaifen" + version + ".apk");
        request.setDescription("快微商新版本下载");
        // 设置下载显示
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setMimeType("application/vnd.android.package-archive");

        request.allowScanningByMediaScanner();
        // 设置可见和可管理
        request.setVisibleInDownloadsUi(true);

        long refernece = dManager.enqueue(request);
        SharedPreferences sPreferences = activity.getSharedPreferences("downloadplato", Context.MODE_PRIVATE);
        sPreferences.edit().putLong("plato", refernece).commit();

    }

    @Background
    void backLogin() {
        User u = new User();
        TelephonyManager tm = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
        String uuid = tm.getDeviceId();
        String phone = String.valueOf(bapp.getUserBean().getPhone());

        u.setPhone(phone);
        u.setUuid(uuid);
        DataOne data = userService.doLogin(u);
        backLoginResult(data);
    }

    @UiThread
    void backLoginResult(DataOne data) {
        if (data != null) {
            if ("ok".equals(data.getCode())) {
                Map<String, String> result = data.getResult();
                try {
                    UserBean user = userDao.queryById("phone", result.get("phone"));
                    if (user == null) {
                        UserBean userBean = new UserBean();
                        userBean.setPhone(result.get("phone"));
                        userBean.setNick(result.get("nick"));
                        userBean.setPhoto(result.get("photo"));
                        userBean.setTag("1");
                        userBean.setUserid(result.get("id"));
                        userBean.setVip(result.get("vip"));
                        userBean.setShare_money(result.get("share_money"));
                        userBean.setShare_count(result.get("share_count"));
                        userBean.setShareid(result.get("shareid"));
                        userBean.setMututal(result.get("mutual"));
                        userDao.save(userBean);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(),isVisible());
        super.onPause();
    }

    @Override
    public void onStart() {
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }

}
