/*
 * Shows the user's withdrawal account, name and balance, and submits a withdrawal request for the
 * amount typed into price. On load, a background call to UserService.getCashInfo hands a non-null
 * result to getCashInfoUi on the UI thread, which also keeps the balance text in yuer. A submit
 * click checks price against yuer, shows a progress dialog and calls drawCash in the background.
 * postalBtnUi dismisses that dialog, and when status is "1" and msg is "ok" it refetches the
 * balance through complete, so the label and yuer show the new amount.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DialogFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.postal)                         //提现
public class PostalActivity extends BaseActivity{
    private Dialog dialog;

    private UserService userService;

    @ViewById
    public  TextView payName,pay,price,yue;   //可提现金额


    /**
     * yuer holds the last fetched balance as text; it stays null until getCashInfoUi runs, and
     * while it is null the over-limit check is skipped.
     */
    private String uid,yuer;


    @AfterViews
    public void init(){
        userService = new UserService(this);
        getCashInfoBg(app.getUserBean().getUserid());
        // The fetch above takes the id as an argument, but the submit path and complete read this
        // field, so it must be set before any click.
        uid=app.getUserBean().getUserid();
    }
    @Background
    public void getCashInfoBg(String uid){
        Data data = userService.getCashInfo(uid);
        if(data != null){
            getCashInfoUi(data);
        }else{
            initDataFailUi(dialog);
        }
    }
    @UiThread
    public void getCashInfoUi(Data data){

        payName.setText( data.getName() );
        pay.setText( data.getAccount() );
        yue.setText( data.getYuer() );
        yuer=data.getYuer();
    }

    @Click(R.id.goback)
    void goBack(){
        finish();
    }

//提现
    @Click(R.id.postalBtn)
    void onPostalBtnClick(){
        String account =  String.valueOf(pay.getText());
        String name = String.valueOf(payName.getText());
        String money =String.valueOf(price.getText());
        if("".equals(String.valueOf(price.getText())) ){
            Toast.makeText(PostalActivity.this, "请输入提现金额！", Toast.LENGTH_LONG).show();
        }else if( yuer!=null  && money!=null  && Double.valueOf(yuer)<Double.valueOf(money)){
            Toast.makeText(PostalActivity.this, "提现金额超限，不要太贪哦！", Toast.LENGTH_LONG).show();

        }else{
            // The dialog is created only in this branch, and postalBtnUi dismisses it, so
            // postalBtnUi depends on this step having run first.
            dialog = DialogFactory.creatRequestDialog(PostalActivity.this, "正在提交申请...");
            dialog.show();
            postalBtnBg(uid,account,name,money);
        }
    }

    @Background
    public void postalBtnBg(String uid,String account,String name,String money){
        Data data = userService.drawCash(uid,account,name,money);

        postalBtnUi(data);
    }

    @UiThread
    public void postalBtnUi(Data data){
        dialog.dismiss();
        if(data != null && "1".equals(data.getStatus()) && "ok".equals(data.getMsg())){
            Toast.makeText(PostalActivity.this, "提现申请成功！", Toast.LENGTH_LONG).show();
            // complete refetches on a background thread and reuses getCashInfoUi, so the balance
            // label and yuer are updated before the next check.
            complete();
            price.setText("");
        }else{
            Toast.makeText(PostalActivity.this, "提现申请失败！", Toast.LENGTH_LONG).show();
        }
    }
    @Background
    public void complete(){
        Data data = userService.getCashInfo(uid);

        if(data != null){
            getCashInfoUi(data);
        }
    }

}
