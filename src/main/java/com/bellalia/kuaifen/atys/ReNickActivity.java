/*
 * Lets a signed-in user change their nickname. init prefills the field from the "nick" intent
 * extra. The update button rejects an empty field, shows a progress dialog and calls updateBG on a
 * background thread. updateBG sends the "username" attribute and passes the outcome to updateUI on
 * the UI thread. On success, updateUI writes the nickname into the local UserDao row and into the
 * application's UserBean, then clears the field.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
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

@EActivity(R.layout.renick_activity)
public class ReNickActivity extends BaseActivity {

	private Dialog dialog;

	@ViewById
	public EditText nick;

	private User user = new User();

	private UserService userService;
	private UserDao userDao;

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
		userDao = new UserDao(this);
		userService = new UserService(this);

		Intent intent = getIntent();
		nick.setText(intent.getStringExtra("nick"));
	}

	@Click(R.id.update)
	void onUpdateClick() {
		if (nick.getText().length() <= 0) {
			Toast.makeText(this, "请填写用户昵称", Toast.LENGTH_LONG).show();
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
			updateBG(nick.getText().toString());

		}
	}

	/**
	 * A JSONException (no answer) counts as a failed save.
	 */
	@Background
	public void updateBG(String nickStr) {

		boolean flag;

		try {
			// uploadAttribute's boolean decides success; the nickname is passed along so the UI
			// step can store it.
			flag = userService.uploadAttribute(uid, "username", nickStr);
			updateUI(flag, nickStr);
		} catch (JSONException e) {
			updateUI(false, nickStr);
			e.printStackTrace();
		}
	}

	@UiThread
	public void updateUI(boolean flag, String nickStr) {

		if (dialog != null) {
			dialog.dismiss();
		}
		if (flag) {
			UserBean userBean;
			try {
				// The local row is looked up by its "userid" column. A SQLException is only
				// logged, so the in-memory update and the success toast still happen.
				userBean = userDao.queryById("userid", uid);
				userBean.setNick(nickStr);
				userDao.update(userBean);
			} catch (SQLException e) {
				e.printStackTrace();
			}
			// This keeps the application-wide UserBean in step with the value just saved.
			app.getUserBean().setNick(nickStr);
			Toast.makeText(this, "修改成功！", Toast.LENGTH_LONG).show();
			nick.setText("");

		} else {
			Toast.makeText(this, "修改失败！", Toast.LENGTH_LONG).show();
		}
	}

}
