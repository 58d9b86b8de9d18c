/*
 * Lets the user pick a sex with a radio group, upload the choice to the server and keep the local
 * copies in step. init pre-checks the button that matches the user bean held by the application,
 * then maps the checked button to the code in sexContent. Tapping save shows a loading dialog and
 * runs updateBG on a background thread. updateBG hands the result to updateUI on the UI thread. On
 * success updateUI writes the new code to the database row for uid and to the in-memory user bean.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.support.annotation.IdRes;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.DialogFactory;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.resex_activity)
public class ReSexActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Holds the select_man and select_woman buttons, which onCheckedChanged maps to the codes "1"
     * and "2".
     */
    @ViewById
    public RadioGroup sex;
    private User user = new User();     //用户的实体类
    private Dialog dialog;              //加载框
    private String uid;                 //当前用户的id
    private UserService userService;    //更改用户的操作类
    /**
     * Holds the code sent to the server: "1" or "2" once a button is checked, by the stored value
     * or a tap. Until then it keeps "0".
     */
    private String sexContent = "0";    //性别 1:男 2:女
    private UserDao userDao;

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    @AfterViews
    public void init() {
        app = (BaseApplication) getApplication();
        uid = app.getUserBean().getUserid();
        userService = new UserService(this);
        // A stored flag of "1" or "2" pre-checks the matching button; any other value, including
        // null or empty, leaves both buttons unchecked.
        String sexFlag = app.getUserBean().getSex();
        if (!"".equals(sexFlag) && sexFlag != null)
            if (sexFlag.equals("1")) {
                sex.check(R.id.select_man);
            } else if (sexFlag.equals("2")) {
                sex.check(R.id.select_woman);
            }
        // The pre-checked stored value is what a save without a tap sends.
        onCheckedChanged(sex, sex.getCheckedRadioButtonId());
        // The listener is attached after the pre-check, so from here on only taps update
        // sexContent.
        sex.setOnCheckedChangeListener(this);
        userDao = new UserDao(this);
    }

    /**
     * 提交修改
     */
    @Click(R.id.save)
    void onUpdateClick() {
        // Any earlier loading dialog is dismissed and replaced, so repeated taps leave only one
        // dialog showing.
        if (dialog != null) {
            dialog.dismiss();
            dialog = DialogFactory.creatRequestDialog(this, "正在修改...");
        } else
            dialog = DialogFactory.creatRequestDialog(this, "正在修改...");
        dialog.show();
        updateBG();
    }

    @Background
    public void updateBG() {
        try {
            // Runs on a background thread. A JSONException (no answer) counts as a failed save.
            boolean flag = userService.uploadAttribute(uid, "sex", sexContent);
            //刷新UI
            updateUI(flag);
        } catch (JSONException e) {
            updateUI(false);
            e.printStackTrace();
        }
    }

    @UiThread
    public void updateUI(boolean flag) {
        if (dialog != null)
            dialog.dismiss();
        if (flag) {
            // A SQLException while writing the row is only logged, and the in-memory bean and the
            // success toast still follow.
            try {
                UserBean userBean = userDao.queryById("userid", uid);
                userBean.setSex(sexContent);
                userDao.update(userBean);
            } catch (SQLException e) {
                e.printStackTrace();
            }
            app.getUserBean().setSex(sexContent);
            Toast.makeText(this, "修改成功！", Toast.LENGTH_LONG).show();
        } else
            Toast.makeText(this, "修改失败！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Any other id, such as -1 when no button is checked, leaves sexContent unchanged.
        switch (checkedId) { // 判断被选中的是哪个radioButton
            case R.id.select_man:
                sexContent = "1";
                break;
            case R.id.select_woman:
                sexContent = "2";
                break;
        }
    }
}
