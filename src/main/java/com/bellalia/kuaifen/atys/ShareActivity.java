/*
 * A screen that shows the user's share id and share count and lets them share an invite link to
 * WeChat. When the views are ready, the id from the cached user bean is shown at once. The
 * server's share info is then fetched on a background thread and applied on the UI thread. The
 * share button opens an action sheet with two WeChat targets. Both targets build the same UMeng
 * share, whose link carries whatever id is showing at tap time. The outcome is reported through
 * one shared listener as a toast.
 */
package com.bellalia.kuaifen.atys;

import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.wheelDialog.widget.ActionSheetDialog;
import com.bellalia.kuaifen.utils.Data;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 分享
 */
@EActivity(R.layout.share)
public class ShareActivity extends BaseActivity {

    /**
     * Filled only after a successful server fetch; until then it keeps the layout's text.
     */
    @ViewById
    public TextView shareCount;
    /**
     * Its displayed text is read back when a share link is built, so it doubles as the source of
     * the share code.
     */
    @ViewById
    public TextView shareId;


    public UserService userService;


    @AfterViews
    public void init() {
        // This cast throws ClassCastException if the running Application is not a BaseApplication.
        app = (BaseApplication) getApplication();

        shareId.setText(app.getUserBean().getShareid());
        // getShareInfo uses userService, so it must be created before the fetch below is started.
        userService = new UserService(ShareActivity.this);

        // Marked @Background, so AndroidAnnotations runs it off the UI thread and init returns
        // without waiting.
        getShareInfo();

    }

    @Background
    void getShareInfo() {
        // A null result, or any status other than "1", leaves both views as they are, with no
        // message to the user.
        Data data = userService.getShareInfo();
        if (data != null) {
            if (data.getStatus().equals("1")) {
                getShareInfoUI(data);
            }
        }
    }

    /**
     * AndroidAnnotations posts this to the main thread, because views may only be changed there.
     */
    @UiThread
    void getShareInfoUI(Data data) {
        shareCount.setText(data.getShare_count());
        // Replaces the id shown from the user bean, so later share links use the server's id.
        shareId.setText(data.getShare_id());
    }

    @Click(R.id.goback)
    void goBack() {
        this.finish();
    }

    @Click(R.id.shareBtn)
    void onShareClick() {
        // Non-cancelable and not dismissed by touching outside, so the user must pick one of the
        // sheet items.
        new ActionSheetDialog(ShareActivity.this)
                .builder()
                .setTitle("分享")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("微信朋友圈", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String text = "快微商，快人一步！";
                                // The icon bitmap is decoded again on every tap rather than
                                // cached.
                                UMImage image = new UMImage(ShareActivity.this, NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.icon));
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
                                        .setCallback(umShareListener)
                                        .withText(text)
                                        .withTitle("快微商，做纯粹的微商运营。 精准定位加粉神器第一波代理招收中…")
                                        .withTargetUrl("http://www.share-host.example/share.html?code=" + shareId.getText())
                                        .withMedia(image)
                                        .share();
                            }
                        })
                .addSheetItem("微信好友", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                String text = "快微商，快人一步！";
                                UMImage image = new UMImage(ShareActivity.this, NBSBitmapFactoryInstrumentation.decodeResource(getResources(),R.mipmap.icon));
                                new ShareAction(ShareActivity.this)
                                        .setPlatform(SHARE_MEDIA.WEIXIN)
                                        .setCallback(umShareListener)
                                        .withText(text)
                                        .withTitle("快微商，做纯粹的微商运营。 精准定位加粉神器第一波代理招收中…")
                                        .withTargetUrl("http://www.share-host.example/share.html?code=" + shareId.getText())
                                        .withMedia(image)
                                        .share();
                            }
                        }).show();

    }
    /**
     * Created as a field initializer, so it exists before any share runs; both sheet items pass
     * this same instance.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(ShareActivity.this, " 分享失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(ShareActivity.this, " 分享取消了", Toast.LENGTH_SHORT).show();
        }
    };
}
