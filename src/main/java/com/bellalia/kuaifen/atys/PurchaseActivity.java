/*
 * Shows invite and price values fetched from the server and starts an in-app payment through the
 * IWXAPI client registered in init. initView loads a JSON object on a background thread, and
 * initViewUI copies its invite and price fields into the views. A purchase click disables the
 * button, and getPayData fetches signed order fields from UserService.pay, copies them into a
 * PayReq and sends it through api. Each outcome, whether success, a null response or an exception,
 * ends in getPayDataUI, which enables the button again.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.purchase)
public class PurchaseActivity extends BaseActivity{
    @ViewById
    public Button purchaseBtn;

    @ViewById
    public TextView pay,invite;

    private IWXAPI api;

    private Dialog dialog;

    private String uid;


    @Override
    protected void onDestroy() {
        try{
            // The dialog is dismissed before the activity is destroyed, and any exception from
            // dismiss is ignored, so super.onDestroy still runs.
            if(dialog != null ){dialog.dismiss();}
        }catch(Exception e){}
        super.onDestroy();
    }

    private UserService userService;
    @AfterViews
    public void init(){
        userService = new UserService(PurchaseActivity.this);

        // The same app id is used to create and to register the client, and api must be ready
        // before getPayData sends a request through it.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");//与微信开放平台授权id
        api.registerApp("YOUR_WECHAT_APP_ID");
        uid = app.getUserBean().getUserid();
        initView();
    }

    @Background
    public void initView(){
        try {
            JSONObject data = userService.invite();

            initViewUI(data );
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void initViewUI(JSONObject data){

        try {

            // A missing invite or price key throws JSONException, which is caught; invite is read
            // first, so a missing invite also leaves price unchanged.
            invite.setText(data.get("invite").toString());
            pay.setText( data.get("price").toString());


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Click(R.id.goback)
    void goBack(){
        finish();
    }
    @Click(R.id.purchaseBtn)
    public void onPurchaseBtnClick(){

        String total = pay.getText().toString();

        getPayData(total);
        // The button is disabled right after the background call is queued and stays disabled
        // until getPayDataUI runs.
        purchaseBtn.setEnabled(false);
    }
    @Background
    public void getPayData(String total){
        try {
            JSONObject jsonObject =userService.pay(uid);
            Log.d("json--",""+jsonObject);
            if(null != jsonObject ){
                PayReq req = new PayReq();
                // Each field is read with getString, so a missing key throws JSONException; the
                // outer catch logs it and enables the button again before sendReq is reached.
                req.appId = jsonObject.getString("appid");
                req.partnerId = jsonObject.getString("partnerid");
                req.prepayId = jsonObject.getString("prepayid");
                req.nonceStr = jsonObject.getString("noncestr");
                req.timeStamp = jsonObject.getString("timestamp");
                req.packageValue = jsonObject.getString("package");
                req.sign = jsonObject.getString("sign");
                req.extData = "app data";
                api.sendReq(req);

                getPayDataUI();

            }else{                                                      //服务器给的数据有误

                Log.d("PAY_GET", "服务器请求错误");
                getPayDataUI();
            }
        } catch (Exception e) {
            Log.d("PAY_GET", "异常：" + e.getMessage());
            getPayDataUI();
        }
    }
    @UiThread
    public void getPayDataUI(){
        purchaseBtn.setEnabled(true);
    }

    /**
     * Dismisses any current dialog before creating a new one, so the field holds only the latest
     * progress dialog, which onDestroy then dismisses.
     */
    public void showDialog(){

        if(dialog!=null){
            dialog.dismiss();
            dialog= DialogFactory.creatRequestDialog(PurchaseActivity.this,"正在更新订单信息...");

        }else{
            dialog= DialogFactory.creatRequestDialog(PurchaseActivity.this,"正在更新订单信息...");
        }
        dialog.show();
    }
}
