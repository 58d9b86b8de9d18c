/*
 * Shows one article that arrives as JSON in the "content" extra. Its title, author and avatar come
 * from that object, while the article body loads in the WebView by its aid. A background detail
 * lookup sets the collection icon and the flag that the collect button then toggles. Sending from
 * the comment field posts a comment behind a progress dialog. Send, collect and share each go
 * through isLogin first. Every background method hands its DataOne to a @UiThread method, which
 * counts status "1" as success.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.NetCornerImageView;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.articaldetails)
public class ArticalDetailsActivity extends BaseActivity implements
        TextView.OnEditorActionListener {
    @ViewById
    public WebView webView;
    @ViewById
    public ProgressBar myProgressBar;
    @ViewById
    public EditText content;
    @ViewById
    public View pinglun;
    @ViewById
    public View zhuanfa;
    @ViewById
    public ImageView guanzhu;
    @ViewById
    public NetCornerImageView touxiang;
    @ViewById
    public TextView title;
    @ViewById
    public TextView zuozhe;
    /**
     * Taken from the parsed article; it is the path segment of the read page and of the share
     * link, and the key of the detail, comment and collect requests.
     */
    private String aid;
    private Artical artical;
    /**
     * True while the article shows as collected. xiangqingUI sets it when the server reports
     * collection "1", guanzhuUI flips it on each successful toggle, and guanzhuBG reads it to
     * choose the value it sends.
     */
    private boolean flag = false;
    private UserService userService;
    /**
     * Left null when the application holds no user bean; requests then go out with that null.
     */
    private String uid;
    /**
     * Progress dialog shown while a comment is sent; the comment and collect result methods
     * dismiss it.
     */
    private Dialog dialog;

    @AfterViews
    public void init() {
        userService = new UserService(this);
        Intent intent = getIntent();
        // The extra holds the JSON that ArticalActivity's item click wrote from an Artical, so the
        // same class reads it back.
        artical = new Gson().fromJson(intent.getStringExtra("content"), Artical.class);
        Log.d("内容", artical.toString());
        content.setOnEditorActionListener(this);
        title.setText(artical.getTitle());
        aid = artical.getAid();
        if (app.getUserBean() != null) {
            uid = app.getUserBean().getUserid();
        }
        webView.loadUrl("http://api.newsapp.example/wz/read/" + aid);

        // Returning true after loading the URL here keeps followed links inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 载入网页
                return true;
            }
        });
        //主要用于辅助WebView处理Javascript的对话框，网站图标，网站标题以及网页加载进度等
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the bar is set GONE. Only an INVISIBLE bar is made visible again, so
                // after one full load, later progress only updates a hidden bar's value.
                if (newProgress == 100) {
                    // 网页加载完成
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    // 加载中
                    if (View.INVISIBLE == myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // Starts the detail request off the main thread while the rest of the header is filled in.
        xiangqingBG();
        touxiang.setDefaultImageResId(R.mipmap.icon_touxiang);
        touxiang.setErrorImageResId(R.mipmap.icon_touxiang);
        // The default and error images are set before the URL, so both the placeholder and a
        // failed load show the default avatar.
        touxiang.setImageUrl("http://www.newsapp.example" + artical.getTouxiang(), imageLoader);
        zuozhe.setText(artical.getZuozhe());
    }

    @Background
    void xiangqingBG() {
        try {
            DataOne data = userService.articalDetails(uid, aid);
            xiangqingUI(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @UiThread
    void xiangqingUI(DataOne data) {
        Log.d("详情----", new Gson().toJson(data) + "");
        // Only status "1" with collection "1" marks the article collected; in every other case the
        // icon and flag keep their starting values.
        if (data != null && data.getStatus().equals("1")) {
            Map<String, String> map = data.getData();
            Log.d("详情", new Gson().toJson(map) + "");
            if (map.get("collection").equals("1")) {
                guanzhu.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
                flag = true;
            }
        }
    }

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (isLogin()) {
            Log.d("i---", "" + actionId);
            switch (actionId) {
                case EditorInfo.IME_ACTION_UNSPECIFIED:
                    Log.d("完成1", "action done for number_content: " + v.getText());
                    break;
                case EditorInfo.IME_ACTION_SEND:
                    if (v.getText().length() <= 0) {
                        Toast.makeText(this, "请输入评论内容", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // Any earlier dialog is dismissed before a new one replaces it, so the field
                    // never holds a dialog that is still showing.
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = DialogFactory.creatRequestDialog(this, "正在发送...");
                    } else {
                        dialog = DialogFactory.creatRequestDialog(this, "正在发送...");
                    }
                    dialog.show();
                    // The text is copied to a String here because the request runs on a background
                    // thread.
                    articalPingLunBG(v.getText().toString());
                    Log.d("完成2", "action done for number_content: " + v.getText());
                    break;
                case EditorInfo.IME_ACTION_DONE:
                    Log.d("完成3", "action done for number_content: " + v.getText());
                    break;
            }
            return true;
        }
        return false;
    }

    @Background
    void articalPingLunBG(String s) {
        try {
            DataOne data = userService.articalPingLun(uid, aid, s);
            articalPingLunUI(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void articalPingLunUI(DataOne data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // On success the field is cleared; on failure the typed text stays so it can be sent
        // again.
        if (data != null && data.getStatus().equals("1")) {
            content.setText("");
            Toast.makeText(this, "评论成功", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "评论失败", Toast.LENGTH_SHORT).show();
        }
    }

    @Click(R.id.pinglun)
    void pinglun() {
        Intent intent = new Intent();
        intent.putExtra("aid", aid);
        intent.setClass(this, PinglunActivity_.class);
        startActivity(intent);
    }

    @Click(R.id.guanzhu)
    void guanzhu() {
        if (isLogin()) {
            guanzhuBG();
        }
    }

    @Background
    void guanzhuBG() {
        try {
            String collect = "1";
            if (flag) {
                collect = "0";
            }
            DataOne data = userService.articalCollection(uid, aid, collect);
            guanzhuUI(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void guanzhuUI(DataOne data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d("提示--000------------", new Gson().toJson(data) + "");
        // On status "1" the flag is flipped and the icon is set to match the new state; on failure
        // or null data, neither changes.
        if (data != null && data.getStatus().equals("1")) {
            guanzhu.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
            if (flag) {
                flag = false;
                guanzhu.setImageDrawable(getResources().getDrawable(R.mipmap.ic_b_collection));
            } else {
                flag = true;
                guanzhu.setImageDrawable(getResources().getDrawable(R.mipmap.shoucangxuanzhong));
            }
        }
    }

    @Click(R.id.zhuanfa)
    void zhuanfa() {
        if (isLogin()) {
            String text = "快微商，快人一步！";
            Log.d("artical--7777777777777-", "" + artical);
            UMImage image = new UMImage(ArticalDetailsActivity.this, artical.getImg());
            new ShareAction(ArticalDetailsActivity.this)
                    .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                    .setCallback(umShareListener)
                    .withText(text)
                    .withTitle(artical.getTitle())
                    .withTargetUrl("http://api.newsapp.example/wz/read/" + aid)
                    .withMedia(image)
                    .share();
        }
    }

    /**
     * Each callback only shows a toast for success, error or cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ArticalDetailsActivity.this, " 转发成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ArticalDetailsActivity.this, " 转发失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ArticalDetailsActivity.this, " 转发取消了", Toast.LENGTH_SHORT).show();
        }
    };


}
