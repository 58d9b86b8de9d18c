/*
 * Shows the logged-in user's profile (phone, nickname, sex, city, industry and avatar) and lets
 * each be changed. Text values are edited in other activities started for a result.
 * onActivityResult re-reads nickname and sex from the application's user bean. For city and
 * industry it sends the new value to the server in a background method whose UI-thread partner
 * updates the in-memory bean, the local database row and the label. The avatar path runs camera or
 * gallery, then a square crop, then a Base64 upload, and the returned path is saved the same way.
 * Each @Background method hands its outcome to a @UiThread method, which does the view changes.
 */
package com.bellalia.kuaifen.atys;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.tools.view.CornerImageView;
import com.bellalia.kuaifen.tools.wheelDialog.widget.ActionSheetDialog;
import com.bellalia.kuaifen.utils.ImageUtil;
import com.bellalia.kuaifen.utils.Utils;

import java.io.File;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.personal)
public class PersonalActivity extends BaseActivity {
    @ViewById public TextView phone;
    @ViewById public TextView nick_content;
    @ViewById public TextView sex_content;
    @ViewById public TextView city_content;
    @ViewById public TextView hangye_content;
    @ViewById public CornerImageView touxiang;
    private UserService userService;//登录服务层
    private String uid;
    private UserDao userDao;

    //拍照
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
    //从相册中选择
    private static final int PHOTO_REQUEST_GALLERY = 2;
    //剪切
    private static final int PHOTO_REQUEST_CUT = 3;

    /**
     * Initialised when the activity object is constructed, so the file name is fixed for the
     * instance's lifetime. The camera writes to this file and the crop step reads it back through
     * Uri.fromFile.
     */
    File tempFile = new File(Environment.getExternalStorageDirectory(),
            getPhotoFileName());

    @Click(R.id.goBack) void goBack() {
        finish();
    }

    @AfterViews
    public void init(){
        userService = new UserService(this);
        // app is re-read from the Application here. uid stays null when no user bean is stored.
        app = (BaseApplication) getApplication();
        if (app!=null && app.getUserBean()!=null) uid = app.getUserBean().getUserid();
        userDao = new UserDao(PersonalActivity.this);

        UserBean user = app.getUserBean();
        Log.e("user--",user.toString());
        // Starts the avatar download on a background thread; the remaining labels are filled at
        // once.
        setTouxiangBg(user);
        phone.setText(user.getPhone());
        nick_content.setText(user.getNick());
        // As after returning from the sex screen: "1" (ReSexActivity's 男) shows 男, any other value 女.
        String sex="女";
        if("1".equals(user.getSex())) sex="男";
        // City and industry keep their layout text when the stored value is null or empty.
        if(user.getCity()!=null&& !"".equals(user.getCity())) city_content.setText(user.getCity());
        if(user.getHangye()!=null && !"".equals(user.getHangye())) hangye_content.setText(user.getHangye());
        sex_content.setText(sex);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UserBean user = app.getUserBean();
        // Request code 1 is shared by the login, nickname, sex and password screens and by the
        // camera. For any of them, the nickname and sex labels are re-read from the application's
        // user bean, with sex shown as in init.
        if(requestCode==1 && user!=null){
            nick_content.setText(user.getNick());
            String sex="女";
            if(!"".equals(user.getSex())&& user.getSex()!=null&&user.getSex().equals("1")) sex="男";
            sex_content.setText(sex);
        }
        // Only RESULT_OK continues the photo flow. A camera shot (code 1) and a gallery pick (code
        // 2) both go to a 150-pixel crop, and the crop result (code 3) is shown and uploaded.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PHOTO_REQUEST_TAKEPHOTO:
                    startPhotoZoom(Uri.fromFile(tempFile), 150);
                    break;
                case PHOTO_REQUEST_GALLERY:
                    // A gallery pick carries the chosen image's URI in the result data; the camera
                    // branch instead reads the file it asked the camera to write.
                    if (data != null)
                        startPhotoZoom(data.getData(), 150);
                    break;
                case PHOTO_REQUEST_CUT:
                    if (data != null)
                        setPicToView(data);
                    break;
                default:
                    break;
            }


        }
        // City (code 11) and industry (code 12) are handled whatever the result code, as long as
        // data came back with a non-empty value.
        if (data != null) {
            if(requestCode==11) {
                String cityName = data.getStringExtra("CITYNAME");
                if(cityName!=null && !"".equals(cityName))  updateCityBG(cityName);
            }
            if(requestCode==12) {
                String hangye = data.getStringExtra("hangye");
                if(hangye!=null && !"".equals(hangye))  updateHangyeBG(hangye);
            }
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    //修改城市
    @Background public void updateCityBG(String cityName){
        // Runs off the UI thread. uploadAttribute's boolean, or false on a JSONException, is
        // passed to updateCityUI, which does all the view work.
        try {
            boolean flag =userService.uploadAttribute(uid,"city",cityName);
            updateCityUI(flag, cityName);
        } catch (JSONException e) {
            updateCityUI(false,cityName);
            e.printStackTrace();
        }
    }

    /**
     * On success, three copies are updated in order: the application's user bean, the database row
     * found by the phone column, then the label. The toast follows the try block, so which toast
     * appears depends only on flag.
     */
    @UiThread public void updateCityUI(boolean flag, String cityName){
        if(flag){
            try {
                app.getUserBean().setCity(cityName);
                // The row is looked up by phone here, whereas upload looks it up by userid.
                UserBean user = userDao.queryById("phone", app.getUserBean().getPhone());
                Log.e("user-1-",user.toString());
                user.setCity(cityName);
                Log.e("user-2-",user.toString());
                userDao.update(user);
                city_content.setText(cityName);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Toast.makeText(PersonalActivity.this, "修改城市成功！", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(PersonalActivity.this, "修改城市失败！", Toast.LENGTH_LONG).show();
        }
    }

    //修改行业
    @Background public void updateHangyeBG(String hangye){
        try {
            // Same pattern as updateCityBG, sending the attribute key hangye.
            boolean flag =userService.uploadAttribute(uid,"hangye",hangye);
            updateHangyeUI(flag,hangye);
        } catch (JSONException e) {
            updateHangyeUI(false,hangye);
            e.printStackTrace();
        }
    }

    /**
     * Mirrors updateCityUI for the industry value: bean, then database row by phone, then label,
     * with the toast depending only on flag.
     */
    @UiThread public void updateHangyeUI(boolean flag,String hangye){
        if(flag){
            try {
                app.getUserBean().setHangye(hangye);
                UserBean user = userDao.queryById("phone", app.getUserBean().getPhone());
                user.setHangye(hangye);
                userDao.update(user);
                hangye_content.setText(hangye);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            Toast.makeText(PersonalActivity.this, "修改行业成功！", Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(PersonalActivity.this, "修改行业失败！", Toast.LENGTH_LONG).show();
        }
    }


    @Click(R.id.tx)
    public void onTxClick(){
        // A logged-out user is sent to the login screen under request code 1 instead of getting
        // the avatar menu.
        if(!app.isLogin()){
            Intent intent = new Intent();
            intent.setClass(PersonalActivity.this, LoginActivity_.class);
            startActivityForResult(intent, 1);
        }else{
            new ActionSheetDialog(this).builder()
                    .setTitle("设置头像")
                    .setCancelable(false)
                    .setCanceledOnTouchOutside(false)
                    .addSheetItem("拍照", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // Without the camera permission, this tap only requests it
                                    // (request code 0) and returns; the camera opens on a later
                                    // tap once the permission is granted.
                                    if (ActivityCompat.checkSelfPermission(PersonalActivity.this, Manifest.permission.CAMERA)
                                            != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(PersonalActivity.this, new String[]{Manifest.permission.CAMERA}, 0);

                                    }else{
                                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                        // 指定调用相机拍照后照片的储存路径
                                        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                                    }
                                }
                            })
                    .addSheetItem("选择本地图片", ActionSheetDialog.SheetItemColor.Blue,
                            new ActionSheetDialog.OnSheetItemClickListener() {
                                @Override
                                public void onClick(int which) {
                                    // ACTION_PICK on the external image collection, filtered to
                                    // image MIME types; the result returns under code 2.
                                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                                    intent.setDataAndType(
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                            "image/*");
                                    startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
                                }
                            }).show();
        }
    }


    private void startPhotoZoom(Uri uri, int size) {
        // Asks an external crop activity for a 1:1 image of size by size pixels. Because
        // return-data is true, the result comes back inline as a Bitmap in the extras. With the
        // callers' 150 this is a 150x150 image, delivered under code 3.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX outputY 是剪裁图片的宽高
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * 保存裁剪之后的图片数据
     *
     * @param picdata
     */
    private void setPicToView(Intent picdata) {
        Bundle extras = picdata.getExtras();
        // When no extras came back, neither the avatar view nor the server is updated.
        if (extras != null) {
            // The cropped bitmap is under the key data because startPhotoZoom set return-data.
            Bitmap photo = extras.getParcelable("data");
            touxiang.setImageBitmap(photo);
            uploadPic(photo);
        }
    }

    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        // The name is the literal IMG, an underscore, the date as yyyyMMdd, another underscore and
        // the time as HHmmss, taken from the device clock, with .jpg appended. The quotes keep IMG
        // from being read as pattern letters.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    /**
     * 上传图片
     * @param photo
     */
    private void uploadPic(Bitmap photo) {
        if (photo != null) {
            // Sends the picture as a data URL string: the prefix declares PNG and
            // Utils.bitmapToBase64 supplies the encoded part.
            upload(uid,"data:image/png;base64,"+ Utils.bitmapToBase64(photo));
        }
    }

    /**
     * 头像上传
     * @param uid
     * @param base64Str
     */
    @Background
    public void upload(String uid,String base64Str) {
        try {
            // A non-empty returned path counts as success. It is written to the application's user
            // bean, then to the database row found by userid, and the success toast runs only
            // after both. An empty path, a JSONException or a SQLException each report failure.
            String imgPath =userService.upload(uid,base64Str);
            if (imgPath != "" && !"".equals(imgPath)) {
                app.getUserBean().setPhoto(imgPath);
                try {
                    UserBean userBean = userDao.queryById("userid", uid);
                    userBean.setPhoto(imgPath);
                    userDao.update(userBean);
                    uploadUI(true);
                } catch (SQLException e) {
                    e.printStackTrace();
                    uploadUI(false);
                }
            } else {
                uploadUI(false);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            uploadUI(false);
        }
    }

    /**
     * 上传头像上
     * @param flag
     */
    @UiThread
    public void uploadUI(boolean flag) {
        if (flag) {
            Toast.makeText(PersonalActivity.this, "头像上传成功！", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(PersonalActivity.this, "头像上传失败！", Toast.LENGTH_LONG).show();
        }
    }





    /**
     * 设置头像
     */
    @Background public void setTouxiangBg(UserBean userBean){
        // Runs on a background thread. The stored photo path is appended to a fixed host to form
        // the download address, and the result goes to setTouxiangUi.
        String photoUrl = "http://www.avatar-host.example"+userBean.getPhoto();
        Bitmap bitmap = ImageUtil.getHttpBitmap(photoUrl);
        setTouxiangUi(bitmap);
    }


    @UiThread public void setTouxiangUi(Bitmap bitmap){
        // A null bitmap leaves whatever image the view already shows.
        if(bitmap!=null) touxiang.setImageBitmap(bitmap);
    }


    @Click(R.id.nick) public void onNick(){
        Intent intent = new Intent();
        // The current nickname is passed as the extra nick; the result comes back under code 1.
        intent.putExtra("nick",nick_content.getText().toString());
        intent.setClass(PersonalActivity.this, ReNickActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Click(R.id.sex) public void onSex(){
        Intent intent = new Intent();
        intent.setClass(PersonalActivity.this, ReSexActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Click(R.id.password) public void onPassword(){
        Intent intent = new Intent();
        intent.setClass(PersonalActivity.this, RePasswordActivity_.class);
        startActivityForResult(intent, 1);
    }

    @Click(R.id.city) public void onCity(){
        Intent intent = new Intent();
        intent.setClass(PersonalActivity.this, CityPickerActivity.class);
        // Code 11 is read in onActivityResult, which expects the city name under the extra
        // CITYNAME.
        startActivityForResult(intent, 11);
    }

    @Click(R.id.hangye) public void onHangye(){
        Intent intent = new Intent();
        intent.setClass(PersonalActivity.this, HangyeActivity_.class);
        // Code 12 is read in onActivityResult from the extra hangye.
        startActivityForResult(intent, 12);
    }

}
