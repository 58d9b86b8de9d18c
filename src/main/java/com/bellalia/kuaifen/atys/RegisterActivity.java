/*
 * Runs a registration screen in two flows that share the loading dialog, the countdown timer and
 * the user entity. To get a code, the phone number is checked locally and then by the server on a
 * background thread, and only an available number is sent to SMSSDK for a verification code. The
 * SDK's answer arrives in the event handler, whose success case starts a countdown that shows
 * codeTip in place of getCode. To register, the form fields are checked in order and sent with the
 * device id on a background thread. On success the same phone and password are used to log in, and
 * the result is handed to the login screen.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.telephony.TelephonyManager;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataOne;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.NetUtils;
import com.bellalia.kuaifen.utils.ValidateUtil;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewById
    public EditText phone;
    @ViewById
    public EditText code;
    @ViewById
    public EditText nick;
    @ViewById
    public EditText password;
    @ViewById
    public EditText invitation;
    /**
     * Shown in place of getCode while the countdown runs, displaying the seconds that remain.
     */
    @ViewById
    public Button codeTip;
    @ViewById
    public Button getCode;
    @ViewById
    public CheckBox showPassword;

    /**
     * Loading dialog shared by the phone check and the registration request; each flow closes it
     * when its answer arrives.
     */
    private Dialog dialog;
    /**
     * Set to null when a countdown ends, and recreated by whichever path schedules the next
     * countdown.
     */
    private Timer timer = new Timer();
    /**
     * Seconds left before a new code can be requested; each timer tick decrements it on the UI
     * thread.
     */
    private int countdown = 60;
    private UserService userService;
    /**
     * Filled with phone, password and device id in backRegister, so that backLogin logs in with
     * the same credentials.
     */
    private User user = new User();
    EventHandler eh = new EventHandler() {
        @Override
        public void afterEvent(int event, int result, Object data) {

            if (result == -1) {

                if (event == 3) {
                    Log.d("sms---", "回调完成");
                } else if (event == 2) {
                    //验证码已发出 开始倒计时
                    Log.d("sms---", "提交验证码成功" + data.toString());
                    SMSsuccessbg();
                } else if (event == 1) {
                    Log.d("sms---", "获取验证码成功");
                }
            } else {

                Throwable throwable = (Throwable) data;

                SMSValidateerrorbg(throwable);

            }
        }

    };

    @AfterViews
    void init() {
        userService = new UserService(this);
        // The handler is registered after the SDK is set up and unregistered in onDestroy, so the
        // SDK keeps no reference to this activity's callback after the screen is gone.
        SMSSDK.initSDK(this, "YOUR_SMSSDK_APP_KEY", "YOUR_SMSSDK_APP_SECRET");
        SMSSDK.registerEventHandler(eh);

    }

    @Override
    protected void onDestroy() {
        SMSSDK.unregisterEventHandler(eh);
        super.onDestroy();
    }

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    @Background
    void SMSsuccessbg() {
        SMSsuccessUI();
    }

    @UiThread
    void SMSsuccessUI() {
        Toast.makeText(RegisterActivity.this, "短信已发送！", Toast.LENGTH_LONG).show();
        countdown = 60;
        getCode.setVisibility(View.GONE);
        codeTip.setVisibility(View.VISIBLE);
        // A Timer that has been cancelled cannot schedule again, so the one cancelled at the end
        // of the last countdown is replaced with a new one.
        if (timer == null) {
            timer = new Timer();
        }
        // First tick after 1000 ms, then every 1000 ms. Starting from countdown = 60, the ticks
        // show 59s … 0s. The 61st tick makes countdown -1, which resets the buttons.
        timer.schedule(doTask(), 1000, 1000);
    }

    @Background
    void SMSValidateerrorbg(Throwable throwable) {
        SMSValidateerrorUI(throwable);
    }

    @UiThread
    void SMSValidateerrorUI(Throwable throwable) {
        Toast.makeText(RegisterActivity.this, throwable.getMessage(), Toast.LENGTH_LONG).show();
    }

    @Background
    void SMSValidatesuccessbg() {

        SMSValidatesuccessUI();
    }

    @UiThread
    void SMSValidatesuccessUI() {


    }

    //获取验证码
    @Click(R.id.getCode)
    void onGetCodeClick() {
        // Without a network connection the tap does nothing and shows no message.
        if (NetUtils.isNet(this)) {
            String phoneData = String.valueOf(phone.getText());
            Log.e("发送验证码", "------------" + phoneData);
            // The returned flag is ignored; the flow goes on asynchronously through checkPhonebg
            // and checkPhoneui.
            verification(phoneData);
        }
    }

    //显示密码
    @Click(R.id.showPassword)
    void onShowPasswordClick() {
        boolean isChecked = showPassword.isChecked();
        // Checked shows the password as plain text; unchecked masks it again.
        if (isChecked) {
            password.setTransformationMethod(HideReturnsTransformationMethod
                    .getInstance());
        } else {
            password.setTransformationMethod(PasswordTransformationMethod
                    .getInstance());
        }
    }

    //短信验证
    public void validateCode() {


        // Submits the entered code for the entered number with country code "86"; the outcome
        // arrives later through eh.afterEvent.
        SMSSDK.submitVerificationCode("86", String.valueOf(phone.getText()), String.valueOf(code.getText()));

    }

    //向服务器请求验证码
    @Background
    void getCode(String phoneData) {
        countdown = 60; //重设定时器时间
        // Asks the server to send the code; a null Data means the request failed and is reported
        // as a connection error.
        Data data = userService.sendSmsCode(phoneData, "1");        //向服务器发出发送短信请求
        getCodeResult(data);
    }

    @UiThread
    void getCodeResult(Data data) {
        // 获取数据失败
        if (data == null) {
            Toast.makeText(RegisterActivity.this, "连接服务器失败,请稍后重试",
                    Toast.LENGTH_LONG).show();
            return;
        }
        // Status "1" starts the same 60-second countdown as the SDK path; any other status shows
        // the server's message.
        if ("1".equals(data.getStatus())) { //发送成功 打开定时器
            Toast.makeText(RegisterActivity.this, "短信已发送！", Toast.LENGTH_LONG).show();
            getCode.setVisibility(View.GONE);
            codeTip.setVisibility(View.VISIBLE);
            if (timer == null) {
                timer = new Timer();
            }
            timer.schedule(doTask(), 1000, 1000);
        } else {
            Toast.makeText(RegisterActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 验证码定时器
     *
     * @return
     */
    public TimerTask doTask() {
        // The Timer runs the task on its own thread, so each tick posts to the UI thread, the only
        // thread that may change the views.
        return new TimerTask() {
            @Override
            public void run() {// 每次需要执行的代码放到这里面。
                RegisterActivity.this.runOnUiThread(new Runnable() {
                    // 需要在UI线程执行的代码
                    @Override
                    public void run() {
                        countdown--;
                        codeTip.setText(countdown + "s");
                        // Starting from 60, this is reached on the 61st tick. The timer is stopped
                        // and dropped, and getCode comes back labelled for resending.
                        if (countdown < 0) {
                            timer.cancel();
                            timer.purge();
                            timer = null;
                            codeTip.setText("60s");
                            getCode.setText("重新发送");
                            codeTip.setVisibility(View.GONE);
                            getCode.setVisibility(View.VISIBLE);
                        }
                    }
                });
            }
        };
    }

    /**
     * 验证手机号码
     *
     * @return 如果验证成功 则true 否则false
     */
    public boolean verification(String phone) {
        boolean flag = false;
        // 如果手机号码为空
        if (phone == "" || "".equals(phone)) {
            Toast.makeText(this, "手机号码不能为空！", Toast.LENGTH_LONG).show();
        } else {
            if (false == ValidateUtil.checkCellphone(phone)) {// 如果手机号码格式不正确
                Toast.makeText(this, "手机号码有误！", Toast.LENGTH_LONG).show();
            } else {
                flag = true;
                dialog = DialogFactory.creatRequestDialog(RegisterActivity.this, "");
                dialog.show();
                checkPhonebg(phone);   //检查手机号码是否已被注册
            }
        }
        return flag;
    }

    @Background
    void checkPhonebg(String phone){
        Data data = userService.checkPhone(phone);         //检查手机号码是否可用
        checkPhoneui(data,phone);
    }

    @UiThread
    void checkPhoneui(Data data,String phone){
        // Status "0" means the number cannot be used and shows the server's message. Any other
        // status, even a missing one, goes on to request the SMS code for country "86".
        if (dialog != null)
            dialog.cancel();
        if (data == null) {
            Toast.makeText(RegisterActivity.this, "连接服务器失败，请稍后重试", Toast.LENGTH_LONG).show();
        } else if ("0".equals(data.getStatus())) {              //如果手机号码不可用
            Toast.makeText(RegisterActivity.this, data.getMsg(), Toast.LENGTH_LONG).show();
        } else {                                                //如果手机号码可用 再发送验证码
                  SMSSDK.getVerificationCode("86",phone);
        }
    }

    //注册按钮
    @Click(R.id.register)
    void onRegisterClick() {

        // Fields are checked in order and only the first failure is shown: phone, code and
        // nickname must be non-empty, and the password must be 6 to 16 characters, so 5 is
        // rejected and 16 is accepted.
        if (NetUtils.isNet(this)) {
            String phoneData = String.valueOf(phone.getText());
            String codeData = String.valueOf(code.getText());
            String nickData = String.valueOf(nick.getText());
            String passwordData = String.valueOf(password.getText());
            String invite = String.valueOf(invitation.getText());
            //获取设备唯一标识
            TelephonyManager tm = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
            // The device identifier is sent with the registration as the uuid and later stored on
            // user for the login.
            String uuid = tm.getDeviceId();
            if (phoneData == "" || "".equals(phoneData)) {
                Toast.makeText(this, "手机号码不能为空", Toast.LENGTH_LONG).show();
            } else if (codeData == "" || "".equals(codeData)) {
                Toast.makeText(this, "验证码不能为空", Toast.LENGTH_LONG).show();
            } else if (nickData == "" || "".equals(nickData)) {
                Toast.makeText(this, "用户昵称不能为空", Toast.LENGTH_LONG).show();
            } else if (passwordData.length() < 6 || passwordData.length() > 16) {
                Toast.makeText(this, "密码长度应为6~16位！", Toast.LENGTH_LONG).show();
            } else {

                if (dialog != null) {
                    dialog.dismiss();
                }
                dialog = DialogFactory.creatRequestDialog(RegisterActivity.this, "正在注册...");
                dialog.show();
                backRegister(phoneData, codeData, uuid, nickData, passwordData, invite);   //向服务器请求注册
            }
        }
    }

    //向服务器发送注册请求
    @Background
    void backRegister(String phoneData, String codeData, String uuid, String nickData, String passwordData, String invite) {

        // The user fields are set after the request whatever its outcome, and are read only if
        // registration succeeds and backLogin runs.
        Data data = userService.doRegisterNew(phoneData, codeData, uuid, nickData, passwordData, invite, "86");

        user.setPhone(phoneData);
        user.setPwd(passwordData);
        user.setUuid(uuid);

        backRegisterResult(data);
    }

    @UiThread
    void backRegisterResult(Data data) {
        if (dialog != null)
            dialog.dismiss();
        // A null Data means no answer and status "1" means registered, which starts the login;
        // anything else shows the server's message.
        if (data == null) {
            Toast.makeText(RegisterActivity.this, "连接服务器失败，请稍后重试",
                    Toast.LENGTH_LONG).show();
        } else if (data != null && "1".equals(data.getStatus())) {
            Toast.makeText(RegisterActivity.this, "注册成功！", Toast.LENGTH_LONG).show();
            backLogin();
        } else {
            Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
        }
    }

    @Background
    void backLogin() {
        DataOne data = userService.doLogin(user);
        backLoginResult(data);
    }

    @UiThread
    void backLoginResult(DataOne data) {
        // Only status "1" goes on; any other answer, or null, leaves the screen as it is and shows
        // no message.
        if (data != null && ("1".equals(data.getStatus()))) {
            app.setLogin(true);
            // The login screen is fetched before app.exit(this). The user that the login answered is
            // then stored and handed to it.
            LoginActivity loginActivity = (LoginActivity) app.getLoginActivity();
            app.exit(this);

            try {
                loginActivity.complete(loginActivity.storeUser(data.getData()));
            } catch (SQLException e) {
                // A failure while storing the user is only logged, and complete is not called.
                e.printStackTrace();
            }
        }

    }
}
