/*
 * Shows an article's web page in a WebView and lets the signed-in user share it, attach one of
 * several bottom ad templates or a top banner, and pay to place an ad in it. On start it parses
 * the article from the intent and loads its page. Background methods then fetch the article
 * detail, the default bottom template and the top ad, and each hands its result to a UI-thread
 * method. Each template's edit button runs a get method that fills dataMap and opens a full-screen
 * dialog. In that dialog an image is picked from the gallery, cropped and saved to a file;
 * Complete uploads it if new, submits the template, and doCompleteUI copies the result into the
 * page preview. The dialog, dataMap, the EditText fields and the two image paths are shared
 * activity state, so each newly opened dialog overwrites what the previous one left there.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.squareup.picasso.Picasso;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Artical;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.Utils;
import com.bellalia.kuaifen.utils.VersionUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.guangaodetails)
public class GuangGaoDetailsActivity extends BaseActivity {
    /**
     * Shows WebView load progress; onProgressChanged hides it at 100 and shows it again when a
     * later load reports less.
     */
    @ViewById
    public ProgressBar myProgressBar;
    @ViewById
    public TextView title;
    @ViewById
    public WebView webView;
    /**
     * set and zhuanfa are the two header actions; init hides set and shows zhuanfa when the
     * article's flag is true.
     */
    @ViewById
    public View set;
    @ViewById
    public View zhuanfa;

    /**
     * Starts as the preview image of the bottom banner template. onActivityResult points it at the
     * image view of whichever template layout it inflates, so doCompleteUI and the show methods
     * write into the current preview.
     */
    @ViewById
    public ImageView showImg;

    /**
     * Holds the bottom template preview as its child at index 1, which onActivityResult removes
     * and replaces by appending the new layout.
     */
    @ViewById
    public LinearLayout bottomBox;
    /**
     * Top banner image; showTopinfoui loads it from the server and doCompleteUI replaces it with
     * the dialog image after a type 6 save succeeds.
     */
    @ViewById
    public ImageView topImg;

    @ViewById
    public View topBox;

    /**
     * Template code sent by the placement request. onActivityResult maps the picker's type to a
     * code: 1 gives "1", 2 gives "5", 3 gives "2", 4 gives "3" and 5 gives "4". It starts as "1",
     * matching the banner preview that init loads.
     */
    private String guanggaoTmpl = "1";
    private UserService userService;
    /**
     * Set to true by xiangqingUI when the detail answer has status "1" and "collection" equal to
     * "1"; it is not reset to false afterwards.
     */
    private boolean flag = false;
    /**
     * Parsed once from the intent in init; its title and href feed the share and placement
     * requests.
     */
    private Artical artical;
    private String aid;
    /**
     * Stays null when no user bean exists at start. It is sent with the detail request and
     * concatenated into the upload keys built in doCompleteTopBg and doCompleteBg.
     */
    private String uid;
    /**
     * Holds the most recently built dialog. The close and complete listeners cancel through this
     * field, so they act on whatever dialog it holds when they are clicked.
     */
    private Dialog dialog;
    /**
     * Request spinner shown before an upload, submit or placement; doCompleteUI and zhiruUI cancel
     * it when the answer arrives.
     */
    private Dialog loadingDialog;
    /**
     * Built once in init and reused for every image upload.
     */
    private UploadManager uploadManager;
    /**
     * imgpath is the local file of the last saved crop, which is what gets uploaded. imgpaths is
     * the image value that gets submitted. Each dialog clears both when it opens; imgpaths then
     * takes the server URL, becomes the local path after a crop (so validation passes), and is
     * replaced by the uploaded URL once the upload succeeds.
     */
    private String imgpath;
    /**
     * Last template or ad data fetched. The show methods that fill the previews and the get
     * methods that open dialogs both write it, and each dialog reads it at the moment it opens.
     */
    private Map<String, String> dataMap = null;
    /**
     * Crop aspect ratio; the dialog image click sets it before the gallery opens. The top and
     * banner dialogs use 5:1 and the others use 1:1; startPhotoZoom turns 1:1 into 160x160 output
     * and any other ratio into 800x160.
     */
    private int x = 1;
    private int y = 1;
    /**
     * These fields refer to the fields of whichever dialog was built last; a dialog without one of
     * them sets it to null. submitTmplBG sends the text of link as the title and the text of
     * input as the content. The dialogs fill input from the server's "link" and link from
     * "title".
     */
    private EditText input;
    private EditText link;
    /**
     * The dialog's image view, which previews the current or cropped image. doCompleteUI reads its
     * drawable to copy the new image into the page.
     */
    private ImageView img;
    /**
     * Text views of the current bottom template preview. onActivityResult rebinds them for each
     * template except the banner (which rebinds neither) and the type 5 layout (which rebinds only
     * titles); an unbound field keeps its earlier view.
     */
    private TextView titles;
    private TextView links;
    private String imgpaths;

    /**
     * Request codes for the gallery pick and the crop; the template picker uses 33, so the three
     * results never collide in onActivityResult.
     */
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int PHOTO_REQUEST_CUT = 3;// 结果
    @AfterViews
    public void init() {

        // Created before anything else, because the background fetches started at the end of init
        // use it.
        userService=new UserService(this);

        // With these settings, a file above 512 KB goes up in 256 KB chunks: a 1 MB image takes
        // four chunk requests, while a 400 KB image goes in a single request. Connecting may take
        // up to 10 seconds and waiting for a response up to 60.
        Configuration config = new Configuration.Builder()
                .chunkSize(256 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(512 * 1024)    // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .zone(Zone.zone0)      // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .build();

        uploadManager = new UploadManager(config);

        Intent intent = getIntent();
        Gson gson = new Gson();
        String content = intent.getStringExtra("content");
        // The intent must carry a "content" extra holding the article JSON, because the lines that
        // follow read the parsed object without a null check.
        artical = gson.fromJson(content, Artical.class);
        Log.d("内容",artical.toString());
        title.setText(artical.getTitle());
        aid = artical.getAid();
        // uid is read only here, so a user who signs in later in this screen still sends the uid
        // taken at start.
        if (app.getUserBean() != null) {
            uid = app.getUserBean().getUserid();
        }
        // A flagged article gets only the forward action: the placement button and both ad areas
        // are hidden.
        if (artical.isFlag()) {
            zhuanfa.setVisibility(View.VISIBLE);
            set.setVisibility(View.GONE);
            topBox.setVisibility(View.GONE);
            bottomBox.setVisibility(View.GONE);
        }
        //启用JavaScript支持
        webView.getSettings().setJavaScriptEnabled(true);
        //将WebView对象作为用户焦点
        webView.requestFocus();
        //加载URL内容
        webView.loadUrl(artical.getHref());
        //为WebView应用程序添加WebViewClient对象，确保所有的链接继续在WebView引擎中打开
        webView.setWebViewClient(new WebViewClient() {
            //处理页面上的链接
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading every clicked link into this same view puts it in the WebView history,
                // which goBack then walks back through before the activity finishes.
                view.loadUrl(url);
                return true;
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            //更新WebView加载进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress arrives as 0 to 100; at 100 the bar is hidden, and any smaller value
                // shows the bar if hidden and sets the bar to that value.
                if (newProgress == 100) {
                    myProgressBar.setVisibility(View.GONE);
                } else {
                    if (View.VISIBLE != myProgressBar.getVisibility()) {
                        myProgressBar.setVisibility(View.VISIBLE);
                    }
                    myProgressBar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
        // These three requests run in the background and may answer in any order. showinfoui and
        // showTopinfoui both write dataMap, so after init it holds whichever of the two answers
        // arrived last.
        xiangqingBG();
        showinfo(1,R.mipmap.ic_g_tonglan);
        showTopinfo(6,R.mipmap.kws_ad);

        WindowManager.LayoutParams lp = getWindow().getAttributes();

        // On the 0 to 1 scale, 0.9 darkens what lies behind this window almost completely.
        lp.dimAmount = 0.9f; // 黑暗度

        getWindow().setAttributes(lp);

        // 此处一定要设置该标识既FLAG_DIM_BEHIND，不然dimAmount属性不起作用

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }

    /***
     * 后台查询详情
     */
    @Background
    void xiangqingBG() {
        try {
            // Sends uid, which is null when no user was signed in at start. A JSONException is
            // only printed, and in that case xiangqingUI is not called, so flag stays false.
            DataOne data = userService.articalDetails(uid, aid);
            xiangqingUI(data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 详情 UI
     */
    @UiThread
    void xiangqingUI(DataOne data) {
        Gson gson = new Gson();
        Log.d("详情----",gson.toJson(data)+"");
        // Status "1" marks success; the collection value is read only from a successful answer
        // with a data map.
        if (data != null && data.getStatus().equals("1")) {
            Map<String,String> map = data.getData();
            Log.d("详情",gson.toJson(map)+"");
            if (map != null && map.get("collection") != null && "1".equals(map.get("collection"))) {
                flag = true;
            }
        }
    }

    /**
     * 返回键
     */
    @Click(R.id.back)
    void goBack() {
        // Back steps through the WebView history first; the activity finishes only when there is
        // no earlier page.
        if (webView.canGoBack()) {
            webView.goBack();//返回上一页面
        } else {
            finish();
        }
    }

    /**
     * 转发
     */
    @Click(R.id.zhuanfa)
    void zhuanfa() {
        // Sharing starts only when isLogin returns true.
        if (isLogin()) {
            tuiguang(artical.getTitle(), artical.getHref());
        }
    }

    /**
     * 植入设置
     */
    @Click(R.id.set)
    void set() {
        if (isLogin()) {
            Log.d("广告模板－－－",guanggaoTmpl);
            showSettingDialog(guanggaoTmpl);
        }
    }

    /**
     * Reports the share result with a short toast for success, error and cancel.
     */
    UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(GuangGaoDetailsActivity.this, " 转发成功啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(GuangGaoDetailsActivity.this, " 转发失败啦", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(GuangGaoDetailsActivity.this, " 转发取消了", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 后台该文章推广是否一次
     */
    @Background
    void isCount() {
        try {
            // Asks the server about the article with the value "0". A status of "-2" goes to
            // isCountUIerror, which does nothing; any other answer, including null, goes to
            // zhiruUI, which shows the outcome.
            DataOne data = userService.tuiguangList(artical.getTitle(), artical.getHref(), "0");

            if (data != null && "-2".equals(data.getStatus())) {
                isCountUIerror();
            } else {
                zhiruUI(data);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    void isCountUIoK() {
    }

    @UiThread
    void isCountUIerror() {
    }

    /**
     * The title and URL arguments are not read; it passes the article's aid on to the UI thread,
     * where the share is built.
     */
    @Background
    void tuiguang(String title, String url) {
        tuiguangUI(artical.getAid());
    }

    /***
     * 推广 UI
     */
    @UiThread
    void tuiguangUI(String aid) {
       // The aid argument is only logged. The share goes to WeChat Moments with a fixed text, the
       // article title and href, and the app logo, and umShareListener reports the result.
       String shareText = "快微商，快人一步！";
        Log.d("one--7777777777777-",""+artical);
        Log.d("one--8888888888888-",""+aid);

		UMImage image=new UMImage(this,R.mipmap.icon_logo);
        new ShareAction(this).setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE).setCallback(umShareListener)
                .withText(shareText)
                .withTitle(artical.getTitle())
                .withTargetUrl(artical.getHref())
                .withMedia(image)
                .share();
    }



    /**
     * 提示框
     */
    protected void showZhiruDialog() {
        // Confirmation dialog whose confirm button runs isCount. The dialog is 70 percent of the
        // screen width, for example 756 px on a screen 1080 px wide.
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_dialog);
        // 设置窗口状态
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getScreenWidth(this) * 0.7);

        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("植入广告");

        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("是否为该文章植入广告？");

        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        // Showing a dialog from a finishing activity throws on Android, so it is shown only while
        // the activity is alive and the dialog is not already up.
        if (!isFinishing()) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
        }
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tv_sure.setText("确定");
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
                isCount();
            }
        });
    }

    /**
     * Opens the template picker with the article as JSON. The picked type comes back in
     * onActivityResult under request code 33.
     */
    @Click
    void select() {
        if (isLogin()) {
            Intent intent = new Intent(this, GuanggaoSetActivity_.class);
            Gson gson = new Gson();
            String value = gson.toJson(artical);
            intent.putExtra("artical", value);
            startActivityForResult(intent, 33);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picker result with data swaps the bottom preview for the picked template. Each case
        // inflates a layout, rebinds the preview views, wires its edit button to open the matching
        // dialog, sets guanggaoTmpl and loads that template's current data. A missing "type"
        // counts as 1, and a type outside 1 to 5 changes nothing.
        if (data != null && requestCode == 33) {
            int type = data.getIntExtra("type", 1);
            LayoutInflater inflater = LayoutInflater.from(this);
            View view;
            View edit;
            switch (type) {
                case 1:
                    view = inflater.inflate(R.layout.tonglan_view, null);
                    edit = view.findViewById(R.id.edit);
                    showImg = (ImageView) view.findViewById(R.id.showImg);
                    edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            getinfo(1,R.mipmap.ic_g_tonglan);
                        }
                    });

                    // addView appends, so the new preview lands at index 1 only while bottomBox
                    // has exactly two children before the removal.
                    bottomBox.removeViewAt(1);
                    bottomBox.addView(view);
                    guanggaoTmpl = "1";
                    showinfo(1,R.mipmap.ic_g_tonglan);
                    break;
                case 2:
                    view = inflater.inflate(R.layout.yhq_view, null);
                    edit = view.findViewById(R.id.edit);
                    showImg = (ImageView) view.findViewById(R.id.showImg);
                    titles = (TextView)view.findViewById(R.id.title);
                    links = (TextView)view.findViewById(R.id.link);
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            getYHQinfo(5,R.mipmap.ic_g_upload_quan);
                        }
                    });

                    bottomBox.removeViewAt(1);
                    bottomBox.addView(view);
                    guanggaoTmpl = "5";
                    showYHQinfo(5,R.mipmap.ic_g_upload_quan);
                    break;
                case 3:
                    view = inflater.inflate(R.layout.qrcode_view, null);
                    edit = view.findViewById(R.id.edit);
                    showImg = (ImageView) view.findViewById(R.id.showImg);
                    titles = (TextView)view.findViewById(R.id.title);
                    links = (TextView)view.findViewById(R.id.link);
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            getQrcodeinfo(2,R.mipmap.ic_g_upload_quan);
                        }
                    });

                    bottomBox.removeViewAt(1);
                    bottomBox.addView(view);
                    guanggaoTmpl = "2";
                    showQrcodeinfo(2,R.mipmap.ic_g_upload_quan);
                    break;
                case 4:
                    view = inflater.inflate(R.layout.mp_view, null);
                    edit = view.findViewById(R.id.edit);
                    showImg = (ImageView) view.findViewById(R.id.showImg);
                    titles = (TextView)view.findViewById(R.id.title);
                    links = (TextView)view.findViewById(R.id.link);
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            getMpinfo(3,R.mipmap.ic_g_upload_quan);
                        }
                    });

                    bottomBox.removeViewAt(1);
                    bottomBox.addView(view);
                    guanggaoTmpl = "3";
                    showMpinfo(3,R.mipmap.ic_g_upload_quan);
                    break;
                case 5:
                    view = inflater.inflate(R.layout.spy_view, null);
                    edit = view.findViewById(R.id.edit);
                    showImg = (ImageView) view.findViewById(R.id.showImg);
                    titles = (TextView)view.findViewById(R.id.title);
                    edit.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View view) {
                            getSpyinfo(4,R.mipmap.ic_g_upload_quan);
                        }
                    });

                    bottomBox.removeViewAt(1);
                    bottomBox.addView(view);
                    guanggaoTmpl = "4";
                    showSpyinfo(4,R.mipmap.ic_g_upload_quan);
                    break;
            }
        }

        // Checked separately from the picker branch above. A gallery pick starts the crop, and the
        // crop result is saved and shown; a cancelled pick or crop returns a result other than OK
        // and is ignored.
        if (resultCode == RESULT_OK){

            switch (requestCode) {
                case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片

                    // 做非空判断，当我们觉得不满意想重新剪裁的时候便不会报异常，下同
                    if (data != null){
                        // 得到图片的全路径，开始剪裁图片。
                        startPhotoZoom(data.getData(), 150);
                    }
                    break;
                case PHOTO_REQUEST_CUT:// 返回的结果
                    if (data != null)
                        setPicToView(data);
                    break;
            }
        }
    }
    /**
     * Starts the system crop for the picked image using the x:y ratio set by the dialog. A 5:1
     * ratio from the top or banner dialog yields 800x160 output and 1:1 yields 160x160. Because
     * return-data is true, the cropped bitmap comes back in the result extras under "data" instead
     * of being written to a file.
     */
    private void startPhotoZoom(Uri uri, int size) {
        Log.d("imgcrop", "开始裁剪图片");
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop=true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");// crop=true 有这句才能出来最后的裁剪页面.
        intent.putExtra("aspectX", x);// 这两项为裁剪框的比例.
        intent.putExtra("aspectY", y);
        if(x==1&&y==1)
        {
            intent.putExtra("outputX", 160);// 图片输出大小
            intent.putExtra("outputY", 160);
        }
        else
        {
            intent.putExtra("outputX", 800);// 图片输出大小
            intent.putExtra("outputY", 160);
        }
        intent.putExtra("return-data", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);// 取消人脸识别
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }
    /**
     * Puts the cropped bitmap into the dialog's image view and writes it as <millis>.png in a
     * kuaifen folder on external storage. Both path fields are then set to that file, so
     * validation passes and doCompleteBg uploads this file. Nothing happens when the result has no
     * extras.
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            // 取得裁剪后的图片
            Bitmap photo = extras.getParcelable("data");

            if(img!=null){
                img.setImageBitmap(photo);
            }
            File nf = new File(Environment.getExternalStorageDirectory()+"/kuaifen");
            // mkdir returns false when the folder already exists; the result is not checked, and
            // the FileOutputStream below fails with FileNotFoundException if the folder is still
            // missing.
            nf.mkdir();
            long time = new Date().getTime();
            File f = new File(Environment.getExternalStorageDirectory()+"/kuaifen",time+".png");
            imgpath=Environment.getExternalStorageDirectory()+"/kuaifen"+"/"+time+".png";
            imgpaths=Environment.getExternalStorageDirectory()+"/kuaifen"+"/"+time+".png";
            try {
                FileOutputStream out = new FileOutputStream(f);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                try {
                    out.flush();
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The dialog opens with whatever getAdInfo returned, which is stored in dataMap first; with no
     * answer it opens empty.
     */
    @Background
    void getTopinfo(int type,int img){
        DataOne dataOne = userService.getAdInfo();
        Log.e("data:--",""+dataOne);
        dataMap = dataOne != null ? dataOne.getData() : null;
        showTopDialog(img);
    }

    @Background
    void getinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        dataMap = dataOne.getData();
        showTonglanDialog(img);
    }

    @Background
    void showTopinfo(int type,int img){
        // Fetches the top ad data for the banner at the top of the page; the type and img
        // arguments are not sent.
        DataOne dataOne = userService.getAdInfo();
        showTopinfoui(dataOne);
    }
    @UiThread
    void showTopinfoui(DataOne dataOne){
        Log.d("顶部top1",""+dataOne);
        dataMap = dataOne != null ? dataOne.getData() : null;
        Gson gson = new Gson();
        Log.d("顶部top2",gson.toJson(dataMap)+"");
        if(dataMap!=null){
            // top_img holds only the image key, which is appended to a fixed host prefix to form
            // the URL; the kws_ad placeholder shows until the image loads.
            Picasso.with(this)
                    .load("http://img.adstore.example/"+dataMap.get("top_img"))
                    .placeholder(R.mipmap.kws_ad)
                    .into(topImg);
        }
    }
    /**
     * Fetches the data of the given template type in the background and passes the answer to the
     * matching UI method, which fills the page preview. Each show method below follows this
     * pattern.
     */
    @Background
    void showinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        showinfoui(dataOne);
    }
    @UiThread
    void showinfoui(DataOne dataOne){
        // Also overwrites dataMap, so a dialog opened right after reads this answer.
        dataMap = dataOne.getData();
        if(dataMap!=null){
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(R.mipmap.tonglanbg)
                    .into(showImg);
        }
    }
    @Background
    void showYHQinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        showYHQinfoui(dataOne);
    }
    /**
     * The coupon preview shows the "title" value as its title and the "link" value as its second
     * line.
     */
    @UiThread
    void showYHQinfoui(DataOne dataOne){
        dataMap = dataOne.getData();
        if(dataMap!=null){
            titles.setText(dataMap.get("title"));
            links.setText(dataMap.get("link"));
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(R.mipmap.tonglanbg)
                    .into(showImg);
        }
    }
    @Background
    void showQrcodeinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        showQrcodeinfoui(dataOne);
    }
    @UiThread
    void showQrcodeinfoui(DataOne dataOne){
        dataMap = dataOne.getData();
        if(dataMap!=null){
            titles.setText(dataMap.get("title"));
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(R.mipmap.tonglanbg)
                    .into(showImg);
        }
    }
    @Background
    void showMpinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        showMpinfoui(dataOne);
    }
    @UiThread
    void showMpinfoui(DataOne dataOne){
        dataMap = dataOne.getData();
        if(dataMap!=null){
            // The card preview puts "link" into titles and "title" into links, the same crossing
            // the dialogs use, where input holds "link" and link holds "title".
            titles.setText(dataMap.get("link"));
            links.setText(dataMap.get("title"));
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(R.mipmap.tonglanbg)
                    .into(showImg);
        }
    }
    @Background
    void showSpyinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        showSpyinfoui(dataOne);
    }
    @UiThread
  void showSpyinfoui(DataOne dataOne){
        // The type 4 template has no image, so only its title text is filled.
        dataMap = dataOne.getData();
        if(dataMap!=null){
            titles.setText(dataMap.get("title"));
        }
  }
    /**
     * Each get method below fetches its template type, stores the answer in dataMap and opens the
     * matching dialog, which reads dataMap when it is built.
     */
    @Background
    void getYHQinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        dataMap = dataOne.getData();
        showYHQDialog(img);
    }
    @Background
    void getQrcodeinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        dataMap = dataOne.getData();
        showQrcodeDialog(img);
    }
    @Background
    void getMpinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        dataMap = dataOne.getData();
        showMpDialog(img);
    }
    @Background
    void getSpyinfo(int type,int img){
        DataOne dataOne = userService.getTmplInfo(type);
        dataMap = dataOne.getData();
        showSpyDialog(img);
    }
    /**
     * Full-screen dialog for template type 4, which has text only. It clears both image paths, so
     * doCompleteBg skips the upload and submits with no image. It fills input from "link" and link
     * from "title", and Complete validates, closes the dialog, shows the spinner and runs
     * doCompleteBg(4).
     */
    @UiThread
    void showSpyDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.spy_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        input = (EditText) window.findViewById(R.id.input);
        link = (EditText) window.findViewById(R.id.link);
        final ImageView inputdelete=(ImageView)window.findViewById(R.id.inputdelete);
        final ImageView inputdeletes=(ImageView)window.findViewById(R.id.inputdeletes);
        imgpath = null;
        imgpaths = null;
        Log.e("dataMap--","" + dataMap);
        if (dataMap != null) {
            input.setText(dataMap.get("link"));
            link.setText(dataMap.get("title"));
        }
            // Shown before its listeners are attached; that is harmless, since this method
            // finishes on the main thread before any click can be handled.
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(validateSpy()) {
                  if(dialog!=null) {
                    dialog.cancel();
                  }
                  loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                  loadingDialog.show();
                 doCompleteBg(4);
                }
            }
        });
        // inputdelete clears link and inputdeletes clears input; each clear button hides itself
        // after clearing.
        inputdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                link.setText("");
                inputdelete.setVisibility(View.GONE);
            }
        });
        inputdeletes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                input.setText("");
                inputdeletes.setVisibility(View.GONE);
            }
        });
        // Each watcher shows its clear button while the field has text and hides it when the field
        // is empty.
        link.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdelete.setVisibility(View.GONE);
                }
                else{
                    inputdelete.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdeletes.setVisibility(View.GONE);
                }
                else{
                    inputdeletes.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Dialog for the top banner, type 6. It sets input and link to null, so submitTmplBG sends an
     * empty title and content, and validateTop checks the image alone.
     */
    @UiThread
    void showTopDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.top_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        img = (ImageView) window.findViewById(R.id.img);
        imgpath = null;
        imgpaths = null;
        input = null;
        link = null;

        if (dataMap != null) {
            // The existing image URL counts as an image, so Complete passes validation without a
            // new crop and doCompleteTopBg submits this URL.
            imgpaths="http://img.adstore.example/"+dataMap.get("top_img");
            Picasso.with(this)
                    .load("http://img.adstore.example/"+dataMap.get("top_img"))
                    .placeholder(defaultImg)
                    .into(img);
        }
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Log.e("xxxx=--------------","---");
                    // 5:1 makes startPhotoZoom ask for an 800x160 crop, matching the banner shape.
                    x=5;
                    y=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(validateTop())
                {
                    if(dialog!=null) {
                        dialog.cancel();
                    }
                    loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                    loadingDialog.show();
                    // Type 6 takes the top path, whose upload key is fixed per user rather than
                    // per template.
                    doCompleteTopBg(6);
                }
            }
        });
    }

    /**
     * Dialog for the bottom banner, type 1. Only input is used, filled from the "link" value, and
     * link is set to null, so the submitted title is empty. The current image URL becomes
     * imgpaths, so Complete works without a new crop.
     */
    @UiThread
    void showTonglanDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.tonglan_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        input = (EditText) window.findViewById(R.id.input);
        link = null;
        final ImageView inputdelete=(ImageView)window.findViewById(R.id.inputdelete);
        img = (ImageView) window.findViewById(R.id.img);
        imgpath = null;
        imgpaths = null;

        if (dataMap != null) {
            input.setText(dataMap.get("link"));
            imgpaths=dataMap.get("img");
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(defaultImg)
                    .into(img);
        }
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    Log.e("xxxx=--------------","---");
                    x=5;
                    y=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               if(validateTonglan())
               {
                   if(dialog!=null) {
                       dialog.cancel();
                   }
                   loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                   loadingDialog.show();
                   doCompleteBg(1);
               }
            }
        });
        inputdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                input.setText("");
                inputdelete.setVisibility(View.GONE);
            }
        });
        input.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdelete.setVisibility(View.GONE);
                }
                else{
                    inputdelete.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Dialog for template type 5, with two text fields and a 1:1 image. input starts from "link",
     * link from "title" and imgpaths from "img"; validateYhq needs the image, input and link.
     */
    @UiThread
    void showYHQDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.yhq_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        input = (EditText) window.findViewById(R.id.input);
        link = (EditText) window.findViewById(R.id.link);
        final ImageView inputdelete=(ImageView)window.findViewById(R.id.inputdelete);
        final ImageView inputdeletes=(ImageView)window.findViewById(R.id.inputdeletes);
        img = (ImageView) window.findViewById(R.id.img);
        imgpath = null;
        imgpaths = null;

        Log.e("dataMap--","" + dataMap);
        if (dataMap != null) {
            input.setText(dataMap.get("link"));
            link.setText(dataMap.get("title"));
            imgpaths=dataMap.get("img");
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(defaultImg)
                    .into(img);
        }
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    x=1;
                    y=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
               if(validateYhq())
               {
                   if(dialog!=null) {
                       dialog.cancel();
                   }
                   loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                   loadingDialog.show();
                   doCompleteBg(5);
               }
            }
        });
        inputdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                link.setText("");
                inputdelete.setVisibility(View.GONE);
            }
        });
        inputdeletes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                input.setText("");
                inputdeletes.setVisibility(View.GONE);
            }
        });
        link.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdelete.setVisibility(View.GONE);
                }
                else{
                    inputdelete.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdeletes.setVisibility(View.GONE);
                }
                else{
                    inputdeletes.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Dialog for template type 2, with one text field and a 1:1 image. link is filled from "title"
     * and submitted as the title; input is null, so the submitted content is empty.
     */
    @UiThread
    void showQrcodeDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.qrcode_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        link = (EditText) window.findViewById(R.id.link);
        input = null;
        final ImageView inputdelete=(ImageView)window.findViewById(R.id.inputdelete);
        img = (ImageView) window.findViewById(R.id.img);
        imgpath = null;
        imgpaths = null;

        Log.e("dataMap--","" + dataMap);
        if (dataMap != null) {
            link.setText(dataMap.get("title"));
            imgpaths=dataMap.get("img");
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(defaultImg)
                    .into(img);
        }
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    x=1;
                    y=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(validateQrcode())
                {
                    if(dialog!=null) {
                        dialog.cancel();
                    }
                    loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                    loadingDialog.show();
                    doCompleteBg(2);
                }
            }
        });
        inputdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                link.setText("");
                inputdelete.setVisibility(View.GONE);
            }
        });
        link.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdelete.setVisibility(View.GONE);
                }
                else{
                    inputdelete.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }
    /**
     * Dialog for template type 3, with two text fields and a 1:1 image; validateMp needs the
     * image, input and link before doCompleteBg(3) runs.
     */
    @UiThread
    void showMpDialog(int defaultImg){
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.mp_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.MATCH_PARENT;
        LinearLayout close = (LinearLayout) window.findViewById(R.id.close);
        TextView complete = (TextView) window.findViewById(R.id.complete);
        input = (EditText) window.findViewById(R.id.input);
        link = (EditText) window.findViewById(R.id.link);
        final ImageView inputdelete=(ImageView)window.findViewById(R.id.inputdelete);
        final ImageView inputdeletes=(ImageView)window.findViewById(R.id.inputdeletes);
        img = (ImageView) window.findViewById(R.id.img);
        imgpath = null;
        imgpaths = null;

        Log.e("dataMap--","" + dataMap);
        if (dataMap != null) {
            input.setText(dataMap.get("link"));
            link.setText(dataMap.get("title"));
            imgpaths=dataMap.get("img");
            Picasso.with(this)
                    .load(dataMap.get("img"))
                    .placeholder(defaultImg)
                    .into(img);
        }
            dialog.show();
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.cancel();
                }
            });
            img.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    x=1;
                    y=1;
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                }
            });
        complete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                if(validateMp()) {
                    if(dialog!=null) {
                        dialog.cancel();
                    }
                    loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                    loadingDialog.show();
                    doCompleteBg(3);
                }
            }
        });
        inputdelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                link.setText("");
                inputdelete.setVisibility(View.GONE);
            }
        });
        inputdeletes.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                input.setText("");
                inputdeletes.setVisibility(View.GONE);
            }
        });
        link.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdelete.setVisibility(View.GONE);
                }
                else{
                    inputdelete.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        input.addTextChangedListener(new TextWatcher(){
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.length()<=0){
                    inputdeletes.setVisibility(View.GONE);
                }
                else{
                    inputdeletes.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Each validator checks its fields in a fixed order and toasts only the first one that is
     * missing. An image counts as present when imgpaths is non-empty, whether it is a server URL
     * or a local crop path.
     */
    public boolean validateTop() {
        boolean flag = false;
        if (imgpaths==null||"".equals(imgpaths)) {
            Toast.makeText(this, "请上传图片!", Toast.LENGTH_SHORT).show();
        } else {
            flag = true;
        }
        return flag;
    }

    public boolean validateTonglan() {
        boolean flag = false;
        if (imgpaths==null||"".equals(imgpaths)) {
            Toast.makeText(this, "请上传图片!", Toast.LENGTH_SHORT).show();
        }
        else {
            // EditText.length() is the length of the current text, so whitespace alone still
            // passes.
            if(input!= null &&input.length()>0) {
                flag = true;
            } else {
                Toast.makeText(this, "请输入链接或电话!", Toast.LENGTH_SHORT).show();
            }

        }
        return flag;
    }
    public boolean validateYhq() {
        boolean flag = false;
        if (imgpaths==null||"".equals(imgpaths)) {
            Toast.makeText(this, "请上传图片!", Toast.LENGTH_SHORT).show();
        } else {
            if (input!= null &&input.length()>0) {
                if (link!= null && link.length()>0) {
                    flag = true;
                } else {
                    Toast.makeText(this, "请输入优惠券价格或折扣!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入商家地址或优惠说明!", Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }
    public boolean validateQrcode() {
        boolean flag = false;
        if (imgpaths==null||"".equals(imgpaths)) {
            Toast.makeText(this, "请上传图片!", Toast.LENGTH_SHORT).show();
        } else {
            if (link!= null && link.length() > 0) {
                flag = true;
            } else {
                Toast.makeText(this, "请输入二维码文字说明!", Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }
    public boolean validateMp() {
        boolean flag = false;
        if (imgpaths==null||"".equals(imgpaths)) {
            Toast.makeText(this, "请上传图片!", Toast.LENGTH_SHORT).show();
        } else {
            if (input != null && input.length() > 0) {
                if (link != null && link.length() > 0) {
                    flag = true;
                } else {
                    Toast.makeText(this, "请输入姓名!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入联系电话!", Toast.LENGTH_SHORT).show();
            }
        }
        return flag;
    }
    /**
     * Type 4 has no image, so only the two text fields are checked: input first, then link.
     */
    public boolean validateSpy() {
        boolean flag = false;
            if (input != null && input.length() > 0) {
                if (link != null && link.length() > 0) {
                    flag = true;
                } else {
                    Toast.makeText(this, "请输入广告语!", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "请输入链接或电话!", Toast.LENGTH_SHORT).show();
            }
        return flag;
    }
    @Background
    void doCompleteTopBg(final int type){
        // The key depends only on uid, so every top upload by a user uses the same name; for a uid
        // of "42" it is "42_ggzr_ad.png".
        final String imgName = uid + "_ggzr_ad.png";
        userService.deleteImage(imgName);
        // The image is deleted twice and only the second result is kept. When it is false, there
        // is no upload and no submit, and doCompleteUI reports the failure.
        boolean flag = userService.deleteImage(imgName);
        if(flag){
            final String token = userService.getQnToken();
            // Default options with an empty progress handler; the upload's outcome is handled only
            // in the completion handler.
            UploadOptions uploadOptions = new UploadOptions(null, null, false,
                    new UpProgressHandler() {
                        public void progress(String key, double percent) {
                        }
                    }, null);
            Log.d("kuai--imgpath--",imgpath+"");
            if(imgpath!=null){
                // put returns at once and the handler runs when the upload ends. submitTmplBG and
                // doCompleteUI are annotated, so calling them from the handler runs them on the
                // right threads.
                uploadManager.put(imgpath, imgName, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Log.d("kuai----",response+"--"+info+"---key--"+key);
                                // Status 614 is what the Qiniu service returns when the key
                                // already exists. It is accepted like a success, so the URL of the
                                // object under that key is submitted. Any other result is reported
                                // as a failure, and submitTmplBG is not called.
                                if (info.isOK() || info.statusCode == 614) {
                                    imgpaths ="http://img.adstore.example/"+key;
                                    submitTmplBG(type);
                                } else {
                                    doCompleteUI(false, type);
                                }
                            }
                        }, uploadOptions);
            }
            else{
                submitTmplBG(type);
            }
        } else {
            doCompleteUI(false, type);
        }
    }
    @Background
    void doCompleteBg(final int type){
        // The upload token is fetched before the old image is deleted, so each completion costs a
        // token request even when the delete then fails.
        final String token = userService.getQnToken();
        UploadOptions uploadOptions = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {
                    }
                }, null);
        // The key depends on user and type, so each template has one image slot per user; for a
        // uid of "42" and type 5 it is "42_ggzr_tmpl_5.jpg".
        final String imgName = uid + "_ggzr_tmpl_"+type+".jpg";
        Log.d("kuai--imgpath--",imgpath+"");
        // The old object under this key is deleted before uploading. A false result ends the flow
        // at doCompleteUI(false), which closes the spinner and shows the failure toast.
        boolean flag = userService.deleteImage(imgName);
        if(flag) {
            // imgpath is set only by setPicToView. When no crop has been saved since the dialog
            // opened, the upload is skipped and imgpaths keeps the server URL the dialog started
            // with, which is then submitted as is.
            if(imgpath!=null){
                uploadManager.put(imgpath, imgName, token,
                        new UpCompletionHandler() {
                            @Override
                            public void complete(String key, ResponseInfo info, JSONObject response) {
                                Log.d("kuai----",response+"--"+info+"---key--"+key);
                                // As in doCompleteTopBg, status 614 (key already exists) counts as
                                // success. On any other status the template is not submitted and
                                // the failure is reported.
                                if (info.isOK() || info.statusCode == 614) {
                                    imgpaths ="http://img.adstore.example/"+key;
                                    submitTmplBG(type);
                                } else {
                                    doCompleteUI(false, type);
                                }
                            }
                        }, uploadOptions);
            }
            else{
                submitTmplBG(type);
            }
        } else {
            doCompleteUI(false, type);
        }
    }
   @Background
   void submitTmplBG(int type){
       // The title comes from link and the content from input, each empty when the open dialog
       // left that field null. The image is imgpaths, which is a server URL, a null from the type
       // 4 dialog, or the uploaded object's URL.
       String title="";
       String content="";
       if(link!=null){
           title=link.getText().toString();
       }
       if(input!=null){
           content=input.getText().toString();
       }
       Log.e("imgpaths---","type--"+type+"--"+content+"---"+imgpaths+"---"+title);
       // The boolean result is passed straight to doCompleteUI, which closes the spinner and
       // updates the previews only on true.
       boolean flag=userService.submitTmpl(type,content,imgpaths,title);
       doCompleteUI(flag,type);
   }

    @UiThread
   void doCompleteUI(boolean flag,int type){
        Log.d("图片路径1",showImg + "");
        Log.d("图片路径2",flag + "");
        Log.d("图片路径3",type + "");
        // The spinner is closed first, on success and failure alike.
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
        // A failed save leaves the previews as they were. When showImg is null, only type 4 is
        // handled, since it touches text alone.
        if(flag && showImg!=null) {
            switch (type) {
                case 1:
                    Log.d("底部通栏 路径",imgpaths+"");
                    // The cast assumes img shows a BitmapDrawable, which it does once Picasso has
                    // loaded it or setPicToView has set a crop. Types 1, 2, 3 and 5 copy the
                    // dialog preview into the bottom template; type 4 updates text only.
                    showImg.setImageBitmap(((BitmapDrawable)img.getDrawable()).getBitmap());
                    break;
                case 2:
                    Log.d("二维码 路径",imgpaths+"");
                    showImg.setImageBitmap(((BitmapDrawable)img.getDrawable()).getBitmap());
                    titles.setText(link.getText());
                    break;
                case 3:
                    Log.d("名片 路径",imgpaths+"");
                    showImg.setImageBitmap(((BitmapDrawable) img.getDrawable()).getBitmap());
                    titles.setText(input.getText());
                    links.setText(link.getText());
                    break;
                case 4:
                    Log.d("水平仪 路径",imgpaths+"");
                    titles.setText(link.getText());
                    break;
                case 5:
                    Log.d("优惠券 路径",imgpaths+"");
                    showImg.setImageBitmap(((BitmapDrawable)img.getDrawable()).getBitmap());
                    titles.setText(input.getText());
                    break;
            }
        } else if (flag) {
            switch (type) {
                case 4:
                    Log.d("水平仪 路径",imgpaths+"");
                    titles.setText(link.getText());
                    break;
            }
        }
       // A successful top save copies the dialog image into the page banner, with the same
       // BitmapDrawable cast as the bottom templates.
       if(flag && topImg!=null && type==6) {
           Log.d("图片路径",imgpaths+"");
           topImg.setImageBitmap(((BitmapDrawable)img.getDrawable()).getBitmap());
       }
        // Any failure, whether from delete, upload or submit, ends in this one toast.
        if(!flag){
            Toast.makeText(this,"操作失败，请重试",Toast.LENGTH_SHORT).show();
        }

   }

    @Click
    void top() {
        // Only a signed-in user whose vip value is not "1" is stopped here; users who are not
        // signed in go on to the top dialog.
        if(app.isLogin()&&!"1".equals(app.getUserBean().getVip()))
        {
            Toast.makeText(this, "请先升级为会员！", Toast.LENGTH_LONG).show();
        } else{
            getTopinfo(6,R.mipmap.kws_ad);
        }
    }
    @Click
    void bomEdit() {
        // Opens the banner dialog with no sign-in check, unlike select and the header actions.
        getinfo(1,R.mipmap.ic_g_tonglan);
    }
    /**
     * 提示框
     * 确认植入广告
     */
    protected void showSettingDialog(final String tmpl) {
        // Asks the user to confirm paying for a placement of the given template code. Confirm
        // shows the spinner, then runs zhiru with the article and that code, and closes this
        // dialog.
        Log.e("artical--",""+artical);
        VersionUtils.getVersionName(this);
        dialog = new Dialog(this, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_dialog);
        // 设置窗口状态
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (Utils.getScreenWidth(this) * 0.7);

        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("植入广告");

        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        // The message is a fixed string; it is not built from any count fetched by this screen.
        tv_content.setText("文章广告可植入次数为0，可以消费200快豆植入");

        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        tv_sure.setText("确认");
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The spinner is shown before zhiru is started, so zhiruUI has a dialog to close
                // when the answer arrives.
                loadingDialog = DialogFactory.creatRequestDialog(GuangGaoDetailsActivity.this, "");
                loadingDialog.show();

                zhiru(artical.getTitle(), artical.getHref(),tmpl);
                dialog.cancel();
            }
        });
    }

    @Background
    void zhiru(String title,String url,String tmpl) {

        try {
            // Places the ad with the value "1" and the template code. Any exception becomes a null
            // result, so zhiruUI still closes the spinner and reports the failure.
            DataOne data = userService.tuiguangListNew(title, url, "1",tmpl);

            zhiruUI(data);

        } catch (Exception e) {
            e.printStackTrace();
            zhiruUI(null);
        }

    }

    @UiThread
    void zhiruUI(DataOne data) {
        // Reached from zhiru and from isCount. It closes the spinner, then shows a success toast
        // for status "1", the server's message for any other status, or a generic failure for a
        // null result.
        if(loadingDialog!=null){
            loadingDialog.cancel();
        }
        if (data != null) {
            if ("1".equals(data.getStatus())) {
                Toast.makeText(this, "广告植入成功", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(this, "操作失败,请重新设置", Toast.LENGTH_LONG).show();
        }

    }
}
