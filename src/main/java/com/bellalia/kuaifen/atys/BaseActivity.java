/*
 * Base for the app's activities. Once views are set up it registers each activity with the
 * application, and on finish it removes it again. It also builds a Volley ImageLoader for each
 * activity over one request queue they all share. Subclasses use app and imageLoader after
 * initActivity, and use isLogin and serError as shared helpers.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.Volley;
import com.bellalia.kuaifen.utils.ImageFileCache;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.App;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;

/**
 * 公用Activity
 *
 */
@EActivity
public class BaseActivity extends FragmentActivity {
    @App
    public BaseApplication app;
    public ImageLoader imageLoader;
    /**
     * Static: made by the first activity's initActivity and shared by every activity's imageLoader.
     */
    private static RequestQueue requestQueue;

    @AfterViews
    public void initActivity() {
        ((BaseApplication) getApplication()).addActivity(this);
        // The queue is made once from the application context and reused by later activities; each
        // activity still gets its own ImageLoader with an ImageFileCache.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(app);
        imageLoader = new ImageLoader(requestQueue, new ImageFileCache());
    }

    /**
     * 包装原finish方法，从队列中删除activity
     */
    @Override
    public void finish() {
        ((BaseApplication) getApplication()).removeActivity(this);
        super.finish();

    }

    @UiThread
    public void initDataFailUi(Dialog dialog) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Toast.makeText(this, "获取号码失败！", Toast.LENGTH_LONG).show();
    }

    /**
     * 用户是否已经登录，未登录且有用户信息时打开登录界面
     */
    public boolean isLogin() {
        app = (BaseApplication) getApplication();
        // Opens the login screen with request code 1 only when logged out but a user bean exists;
        // with no bean it returns false and opens nothing.
        if (!app.isLogin() && app.getUserBean() != null) {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity_.class);
            startActivityForResult(intent, 1);
        }
        return app.isLogin();

    }

    @UiThread
    public void serError(String e, View old, View nowView) {
        if (old != null) {
            old.setVisibility(View.GONE);
        }
        if (nowView != null) {
            nowView.setVisibility(View.VISIBLE);
        }
        Toast.makeText(this,e,Toast.LENGTH_LONG).show();
    }
}
