/*
 * Binds a payment account and holder name to the logged-in user. The values go through UserService
 * off the UI thread and are stored on the application when the request succeeds.
 */
package com.bellalia.kuaifen.atys;

import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.bindalipay)
public class BindAlipayActivity extends BaseActivity {
    @ViewById public EditText alipay;
    @ViewById
    public EditText name;
    @ViewById public Button setAlipay;
    private UserService userService;

    @Click(R.id.back)
    void goBack() {
        finish();
    }

    /**
     * Both fields are required. An empty field shows a toast and sends no request. A logged-in
     * user is needed for getUserBean().
     */
    @Click(R.id.p_set_alipay)
    void goSetAlipayClick() {
        // The service is created here and read by setAlipayBg, so the background call only works
        // after a click has set it.
        userService = new UserService(this);
        // String.valueOf turns the editable text into a String with nothing trimmed, so a field
        // holding only spaces passes the empty checks.
        String alipay1 =String.valueOf(alipay.getText());
        String name1=String.valueOf(name.getText());
        String uid = app.getUserBean().getUserid();
        if("".equals(alipay1)) {
            Toast.makeText(this,"请输入支付宝账号",Toast.LENGTH_LONG).show();
        }else if("".equals(name1)){
            Toast.makeText(this,"请输入支付宝名称",Toast.LENGTH_LONG).show();
        }else {
            setAlipayBg(alipay1,name1,uid);
        }
    }
    @Background
    public void setAlipayBg(String alipay, String name, String uid) {
        Data data=userService.setAlipay(alipay,name,uid);
        setAlipayUi(data,alipay,name);
    }
    @UiThread
    public void setAlipayUi(Data data,String alipay1,String name) {
        // Success needs a non-null reply with status "1" and msg "ok"; anything else, a null reply
        // included, shows the failure toast.
        if(data!=null && "1".equals(data.getStatus()) && "ok".equals(data.getMsg())) {
            // Disabling the button stops a second bind from being sent from this screen; the
            // values are then saved on the application for later getPay and getPay_name calls.
            setAlipay.setEnabled(false);
            Toast.makeText(this,"绑定支付宝成功！",Toast.LENGTH_LONG).show();

            app.setPay(alipay1);

            app.setPay_name(name);

        }else {
            Toast.makeText(this,"绑定支付宝失败！",Toast.LENGTH_LONG).show();

        }

    }
}
