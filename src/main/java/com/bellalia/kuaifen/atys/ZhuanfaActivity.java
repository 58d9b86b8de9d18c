/*
 * Shows a post passed in as JSON, asks the server to record a forward of it, and on success hands
 * the post's text and images to WeChat's Moments share screen. Submit runs zhuanfa on a background
 * thread through AndroidAnnotations, and zhuanfa passes the server's Data to zhuanfaUI on the UI
 * thread. A status other than "1" opens a low-balance dialog that leads to the recharge screen
 * instead. The share screen and the recharge screen are both started with request code 100, and
 * returning from either one finishes this activity. The fields uid, quan and dialog carry state
 * between these steps.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Post;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.view.FeedPhotoModel;
import com.bellalia.kuaifen.tools.view.FeedZFGridView;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.zhuanfa)
public class ZhuanfaActivity extends BaseActivity {
    /**
     * Keeps its empty default when no user bean is available, and is then sent as the forwarding
     * user in zhuanfa.
     */
    private String uid = "";
    /**
     * Loading dialog, created only by showSubmitDialog's confirm button and dismissed in
     * zhuanfaUI; it stays null when Submit goes straight to zhuanfa.
     */
    private Dialog dialog;
    @ViewById(R.id.gv_photo)
    public FeedZFGridView gv_photo;
    @ViewById(R.id.content)
    public TextView content;
    /**
     * Decoded in init; its content, image URLs, tid and uid drive the display, the request and the
     * share intent.
     */
    private Post quan;
    @ViewById(R.id.submit)
    public TextView submit;
    private UserService userService;

    @AfterViews
    void init() {
        app = (BaseApplication) getApplication();
        userService = new UserService(this);
        super.initActivity();
        Log.d("app.getUser()", "" + app);
        if (app.getUserBean() != null) {
            uid = app.getUserBean().getUserid();
        }
        Intent intent = getIntent();
        Gson gson = new Gson();
        String result = intent.getStringExtra("data");
        Type type = new TypeToken<Post>() {
        }.getType();
        // The "data" extra is expected to hold a Post serialized as JSON, and the TypeToken
        // supplies the Post type to Gson.
        quan = gson.fromJson(result, type);
        content.setText(quan.getContent());
        List<String> imgUrls = quan.getImgUrlList();
        List<FeedPhotoModel> lists = new ArrayList<FeedPhotoModel>();
        // Builds one FeedPhotoModel per image URL, keeping the post's order.
        for (String str : imgUrls) {
            FeedPhotoModel feedPhotoModel = new FeedPhotoModel(str);
            lists.add(feedPhotoModel);
        }
        // The grid gets an adapter only when there is at least one image and the first model's
        // local URL is non-empty; otherwise no adapter is set.
        if (lists.size() > 0 && !lists.get(0).getLocalUrl().equals("")) {
            gv_photo.setPhotoAdapter(lists, imageLoader);
        }
    }

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    /**
     * Calls zhuanfa directly, with no confirmation and no loading dialog, so the dialog field may
     * still be null when zhuanfaUI runs.
     */
    @Click(R.id.submit)
    void goSubmit() {
        zhuanfa();
    }

    /**
     * Builds a non-cancelable confirm dialog from update_dialog. Cancel only closes it. Confirm
     * closes it, shows a fresh loading dialog and starts zhuanfa.
     */
    protected void showSubmitDialog() {
        final Dialog dialogs;
        dialogs = new Dialog(ZhuanfaActivity.this, R.style.dialog);
        dialogs.setCancelable(false);
        Window window = dialogs.getWindow();
        window.setContentView(R.layout.update_dialog);// 为确认框设置内容
        WindowManager.LayoutParams lp = window.getAttributes();
        // Sets the dialog width to 70% of the screen width, for example 0.7 × 1080 = 756 pixels.
        lp.width = (int) (0.7 * Utils.getScreenWidth(ZhuanfaActivity.this));
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("确定转发？");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("需消耗10快豆，打赏给该朋友圈的分享者~？");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialogs.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });
        tv_sure.setText("确定");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
                // Dismisses the previous loading dialog before the field is pointed at a new one,
                // so the old dialog does not stay on screen with no reference left to close it.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = DialogFactory.creatRequestDialog(
                            ZhuanfaActivity.this, "");
                } else {
                    dialog = DialogFactory
                            .creatRequestDialog(ZhuanfaActivity.this, "");
                }
                dialog.show();
                zhuanfa();
            }
        });
    }

    /**
     * Runs on a background thread so the server call stays off the UI thread. A JSONException is
     * only printed, and zhuanfaUI is then not called.
     */
    @Background
    void zhuanfa() {
        try {
            // Sends the current user's id together with the post's tid and the post author's uid.
            Data data = userService.zhuanfa(uid, quan.getTid(), quan.getUid());
            zhuanfaUI(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the UI thread because it touches views and starts activities. A null Data only
     * dismisses the loading dialog.
     */
    @UiThread
    void zhuanfaUI(Data data) {
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d("data---zhuanfa--", data + "");
        if (data != null && data.getStatus().equals("1")) {
            // The zhuan flag is set only when the message is not the "already forwarded, no more
            // beans" text, so a repeat forward still shares but leaves the flag unchanged.
            if(!data.getMsg().contentEquals("已转发过，不再赚取快豆")){
                 Log.d("data---zhuanfassss--", data + "");
                app.setZhuanFlag(true);
               
            }
            // share the text and the saved images to WeChat Moments
            Intent intent = new Intent();
            ComponentName comp = new ComponentName(
                    "com.tencent.mm", "com.tencent.mm.ui.tools.ShareToTimeLineUI");
            intent.setComponent(comp);
            intent.setAction("android.intent.action.SEND_MULTIPLE");
            intent.setType("image/*");
            intent.putExtra("Kdescription", quan.getContent());
            ArrayList<Uri> imageUris = new ArrayList<Uri>();
            // Each grid child must be a FrameLayout whose first child is an ImageView. Every image
            // is written to a new PNG, and files that failed to save (null) are skipped.
            for (int i = 0; i < gv_photo.getChildCount(); i++) {
                File file = saveImageToSdCard((ImageView) ((FrameLayout) gv_photo.getChildAt(i)).getChildAt(0));
                if (file != null) {
                    imageUris.add(Uri.fromFile(file));
                }
            }
            intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, imageUris);
            // Request code 100 makes onActivityResult finish this screen when the share screen
            // returns.
            startActivityForResult(intent, 100);
        } else if (data != null) {
            showKuaiDouDialog();
        }
    }
    
    /**
     * Uses the same update_dialog layout as the submit dialog. Confirm opens ZhiFuActivity_, the
     * class AndroidAnnotations generates, with request code 100, so coming back from recharge also
     * finishes this screen.
     */
    protected void showKuaiDouDialog(){
        final Dialog dialogs;
        dialogs = new Dialog(ZhuanfaActivity.this, R.style.dialog);
        dialogs.setCancelable(false);
        Window window = dialogs.getWindow();
        window.setContentView(R.layout.update_dialog);// 为确认框设置内容
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 * Utils.getScreenWidth(ZhuanfaActivity.this));
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("温馨提示");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("呜呜，您的快豆余额不足啦~");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialogs.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });
        tv_sure.setText("立即去充值");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogs.cancel();
                Intent intent = new Intent();
                intent.setClass(ZhuanfaActivity.this, ZhiFuActivity_.class);
                startActivityForResult(intent, 100);
            }
        });
    }

    /**
     * Static, so all instances in the process share it. It is incremented before each use, which
     * makes the first file 2.png. In a new process it starts again at 1, so names repeat and
     * existing files are overwritten.
     */
    static int imageNumber = 1;
    /**
     * Requires the ImageView's drawable to be a BitmapDrawable. Writes the bitmap as PNG and
     * returns the file only if compress, flush and close all complete; otherwise it returns null.
     */
    public final static File saveImageToSdCard(ImageView image) {
        boolean success = false;
        File file = null;
        try {
            file = createStableImageFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        BitmapDrawable draw = (BitmapDrawable) image.getDrawable();
        Bitmap bitmap = draw.getBitmap();
        FileOutputStream outStream = null;
        try {
            outStream = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, outStream);
            outStream.flush();
            outStream.close();
            success = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success ? file : null;
    }

    /**
     * Only builds a path in the external storage root; the file itself is created later by
     * FileOutputStream. For example, imageNumber 4 becomes 5 and gives 5.png.
     */
    public static File createStableImageFile() throws IOException {
        imageNumber++;
        String imageFileName = Integer.toString(imageNumber) + ".png";
        File storageDir = new File(Environment.getExternalStorageDirectory()
                + File.separator);
        return new File(storageDir, imageFileName);
    }

    /**
     * Finishes on any result code, including a cancel, whenever the request code is 100.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 100) {
            finish();
        }
    }
}
