/*
 * Requests a batch of phone contacts filtered by city, sex code and industry, and stores each
 * number not already present in the local phone table under the current user id. The city comes
 * back from CityPickerActivity through onActivityResult. Sex and industry come from action sheets
 * that put a display label into the *Tip views and the value sent to the server into sexTitle and
 * industryTitle. A generate click checks the city and the count in importNumber, shows a progress
 * dialog and URL-encodes the three filters for getPrecisePhone on a background thread. The result
 * is cut to the requested count on the UI thread, importPhoneTask saves new numbers while updating
 * the dialog's counter, and getRandomPhoneUi reports how many were new and how many repeated.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;
import com.bellalia.kuaifen.tools.wheelDialog.widget.ActionSheetDialog;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.bellalia.kuaifen.utils.Utils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.precise)
public class PreciseActivity extends BaseActivity{
    @ViewById
    public TextView cityArea,tip,sexTitle,sexTitleTip,industryTitle,industryTitleTip;
    @ViewById
    public EditText  importNumber;
    private PhoneDao phoneDao;
    /**
     * uid stays empty when no user is logged in; init sets it, and it is stored on each Phone row
     * that importPhoneTask saves.
     */
    private String uid = "";

    private UserService userService;

    private Dialog dialog;

    @Click(R.id.goback)
    void goBack(){
        finish();
    }
    @AfterViews
    void init(){
        phoneDao = new PhoneDao(PreciseActivity.this);

        uid = app.isLogin()?app.getUserBean().getUserid():"";
        userService = new UserService(PreciseActivity.this);
    }

    @Click(R.id.cityArea_btn)
    public void onAreaClick(){
        Intent intent=new Intent();
        intent.setClass(PreciseActivity.this, CityPickerActivity.class);
        // Request code 1 is the value onActivityResult checks before it reads the picked city.
        startActivityForResult(intent, 1);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only request 1 with a non-null intent is handled; resultCode is not read, so any
        // returned intent updates cityArea with its CITYNAME extra.
        if (requestCode == 1 && data != null){
            String cityName = data.getStringExtra("CITYNAME");
            cityArea.setText(cityName);
        }
    }
    @Click(R.id.generateBtn)
    public void onGenerateBtnClick(){
        // Without a network connection the click does nothing and shows no message.
        if(NetUtils.isNet(PreciseActivity.this)){

            // The text 请选择 is treated as meaning no city has been chosen.
            if(cityArea.getText().toString()=="请选择" || "请选择".equals(cityArea.getText().toString()) ){

                Toast.makeText(PreciseActivity.this, "请选择城市！", Toast.LENGTH_LONG).show();
            }else{
                // length stays 0 when the field is empty, so an empty field and a count of zero
                // both get the fill-in message; for example 6000 hits the 5000 cap, while 300 goes
                // on.
                int length = 0;
                if(importNumber.getText().length()>0){
                    length = Utils.parseCount(importNumber.getText());
                }
                if(0 >= length){
                    Toast.makeText(PreciseActivity.this, "请填写生成数量！", Toast.LENGTH_LONG).show();
                }else if(5000 < length){
                    Toast.makeText(PreciseActivity.this, "生成数量不得超过5000条！", Toast.LENGTH_LONG).show();
                }else{
                    try {

                        // Any earlier dialog is dismissed before a new one replaces the field, so
                        // the background and UI callbacks below act on the dialog for the latest
                        // request.
                        if(dialog!=null){

                            dialog.dismiss();
                            dialog= DialogFactory.creatRequestDialog(PreciseActivity.this,"正在生成数据...");

                        }else{
                            dialog= DialogFactory.creatRequestDialog(PreciseActivity.this,"正在生成数据...");
                        }
                        dialog.show();
                        // Each filter is URL-encoded as UTF-8. The action sheets set sexTitle to
                        // 0, 1 or 2 and set industryTitle to an empty string for no restriction.
                        String cityTip = URLEncoder.encode(String.valueOf(cityArea.getText()),  "utf-8");
                        String industryTip = URLEncoder.encode(String.valueOf(industryTitle.getText()),  "utf-8");
                        String sexTip = URLEncoder.encode(String.valueOf(sexTitle.getText()),  "utf-8");

                        getPrecisePhone(cityTip,sexTip,industryTip );

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }
    @Background
    public void getPrecisePhone(String city,String sex,String industry ){

        try {
            URLDecoder.decode(city,"UTF-8");
            // A null result dismisses the dialog here and shows the retry toast; on success the
            // dialog stays up through the import, which reports progress in it.
            Data data = userService.precisePhone(city,sex,industry);
            if(data == null){
                if(dialog != null){
                    dialog.dismiss();
                }
                setErrors();
            }
            else{
                getPrecisePhoneUi(data);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

    }
    @UiThread
    public void setErrors(){
        Toast.makeText(PreciseActivity.this, "请求失败，请重试！", Toast.LENGTH_LONG).show();
    }
    @UiThread
    public void getPrecisePhoneUi(Data data){
        List<Map<String, String>> list = data.getRows();
        // The count is read again from importNumber, so the field must still hold the number
        // checked in onGenerateBtnClick; getRandomPhoneUi clears it only after the import.
        int nowSize = Integer.valueOf(String.valueOf(importNumber.getText()));
        if(list != null){
            // The rows are cut to the requested count: 120 rows with 100 requested keeps the first
            // 100, while 80 rows keeps all 80.
            if(list.size() <= nowSize){
                nowSize = list.size();
            }
            list = list.subList(0, nowSize);
            int repeat = 0;

            // repeat starts at zero and is counted up inside importPhoneTask, which runs in the
            // background while the progress dialog is still shown.
            importPhoneTask(list, repeat);
        }else{
            initDataFailUi(dialog);
        }
    }
    @UiThread
    public void getRandomPhoneUi(int listSize,int repeat){
        importNumber.setText("");
        importNumber.clearFocus();

        if(dialog != null){ dialog.dismiss();}
        tip.setText(String.valueOf(listSize));
        Toast.makeText(PreciseActivity.this, "成功生成"+ ( listSize -repeat )+"条数据，重复"+ repeat +"条数据！", Toast.LENGTH_LONG).show();

    }
    @Background
    //将号码存储到数据库
    void importPhoneTask(List<Map<String, String>> list,int repeat){

        // num counts only rows that were saved, starting at 1, so the dialog's counter runs
        // against the requested count rather than the batch size.
        int num = 1;
        for(Map<String, String> map : list){
            try {
                // A number counts as already stored when a row with the same phone value exists;
                // each lookup runs after the previous row's save, one row at a time.
                if(phoneDao.queryById("phone", map.get("phone")) == null){
                    Phone phone = new Phone(map.get("name"),map.get("phone"),uid);
                    phoneDao.save(phone);
                    // Each saved row posts one progress update to the UI thread.
                    reloadDialog(num);
                    num++;
                }else{
                    repeat++;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        getRandomPhoneUi(list.size(), repeat);
    }

    @UiThread
    public void reloadDialog(int num){
        // The dialog's layout must contain tvLoad, and the total shown is the raw importNumber
        // text, for example "(12/100)".
        TextView tv = (TextView)dialog.findViewById(R.id.tvLoad);
        tv.setText("正在生成... （"+num+"/"+importNumber.getText()+")");
    }

    @Click(R.id.sexTitle)
    public void onSexClick(){
        // Each item puts a visible label in sexTitleTip and a code in sexTitle, and
        // onGenerateBtnClick sends that code: 0 for 不限, 1 for 男, 2 for 女.
        new ActionSheetDialog(PreciseActivity.this)
                .builder()
                .setTitle("请选择操作")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("不限", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {


                                sexTitleTip.setText("不限");
                                sexTitle.setText("0");

                            }
                        })
                .addSheetItem("男", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {

                                sexTitleTip.setText("男");
                                sexTitle.setText("1");
                            }
                        })
                .addSheetItem("女", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                sexTitleTip.setText("女");
                                sexTitle.setText("2");

                            }
                        })
                .show();
    }


    @Click(R.id.industryTitle)
    public void onIndustryClick(){
        // Each industry label is sent as it is, except 不限, which clears industryTitle so that an
        // empty filter is encoded.
        new ActionSheetDialog(PreciseActivity.this)
                .builder()
                .setTitle("请选择操作")
                .setCancelable(false)
                .setCanceledOnTouchOutside(false)
                .addSheetItem("不限", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("不限");
                                industryTitle.setText("");
                            }
                        })
                .addSheetItem("房产", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("房产");
                                industryTitle.setText("房产");
                            }
                        })
                .addSheetItem("销售", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("销售");
                                industryTitle.setText("销售");
                            }
                        })
                .addSheetItem("营业员", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("营业员");
                                industryTitle.setText("营业员");
                            }
                        })
                .addSheetItem("司机", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("司机");
                                industryTitle.setText("司机");
                            }
                        })
                .addSheetItem("人力资源", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("人力资源");
                                industryTitle.setText("人力资源");
                            }
                        })
                .addSheetItem("采购师", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("采购师");
                                industryTitle.setText("采购师");
                            }
                        })
                .addSheetItem("厨师", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("厨师");
                                industryTitle.setText("厨师");
                            }
                        })
                .addSheetItem("学生兼职", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("学生兼职");
                                industryTitle.setText("学生兼职");
                            }
                        })
                .addSheetItem("行政后勤", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("行政后勤");
                                industryTitle.setText("行政后勤");
                            }
                        })
                .addSheetItem("电话销售", ActionSheetDialog.SheetItemColor.Blue,
                        new ActionSheetDialog.OnSheetItemClickListener() {
                            @Override
                            public void onClick(int which) {
                                industryTitleTip.setText("电话销售");
                                industryTitle.setText("电话销售");
                            }
                        })
                .show();

    }


}
