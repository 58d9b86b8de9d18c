/*
 * Lets a signed-in user set a new password of 6 to 16 characters. The update button checks the
 * length, shows a progress dialog and calls updateBG on a background thread. updateBG sends the
 * "pwd" attribute and passes the outcome to updateUI on the UI thread, which dismisses the dialog
 * and toasts the result. The checkbox switches the field between masked and plain text.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.utils.DialogFactory;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.repassword_activity)
public class RePasswordActivity extends BaseActivity {

	private Dialog dialog;

	@ViewById
	public EditText password;
	@ViewById
	public CheckBox showPassword;
	private UserService userService;

	private String uid;

	@Click(R.id.title_back_btn)
	void goBack() {

		finish();
	}

	@AfterViews
	public void init() {
		app = (BaseApplication) getApplication();
		// Requires a signed-in user, because getUserBean() is dereferenced unchecked.
		uid = app.getUserBean().getUserid();
		userService = new UserService(this);
	}

	@Click(R.id.update)
	void onUpdateClick() {

		// Bounds are inclusive: 5 characters are rejected, 6 and 16 are accepted, and 17 are
		// rejected.
		if (password.getText().length() < 6
				|| password.getText().length() > 16) {
			Toast.makeText(this, "请输入6~16位密码", Toast.LENGTH_LONG).show();
		} else {

			// Any earlier dialog is dismissed before a new one is made, so at most one progress
			// dialog is shown.
			if (dialog != null) {
				dialog.dismiss();
				dialog = DialogFactory.creatRequestDialog(this, "正在修改...");
			} else {
				dialog = DialogFactory.creatRequestDialog(this, "正在修改...");
			}
			dialog.show();
			updateBG(password.getText().toString());
		}
	}

	/**
	 * A JSONException (no answer) counts as a failed save.
	 */
	@Background
	public void updateBG(String newPassword) {

		boolean flag;

		try {
			flag = userService.uploadAttribute(uid, "pwd", newPassword);
			updateUI(flag, newPassword);
		} catch (JSONException e) {
			updateUI(false, newPassword);
			e.printStackTrace();
		}
	}

	@UiThread
	public void updateUI(boolean flag, String newPassword) {

		if (dialog != null) {
			dialog.dismiss();
		}
		// Nothing is stored locally on success; the field is just cleared.
		if (flag) {
			Toast.makeText(this, "修改成功！", Toast.LENGTH_LONG).show();
			password.setText("");
		} else {
			Toast.makeText(this, "修改失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Click(R.id.showPassword)
	void onShowPasswordClick() {
		// By the time the click handler runs the checkbox already holds its new state, so that
		// state picks the transformation.
		boolean showPass = showPassword.isChecked();

		if (showPass) {
			// 设置为可见的密码
			password.setTransformationMethod(HideReturnsTransformationMethod
					.getInstance());
		} else {
			// 设置为隐藏的密码
			password.setTransformationMethod(PasswordTransformationMethod
					.getInstance());
		}
	}

}
