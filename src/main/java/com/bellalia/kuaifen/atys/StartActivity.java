package com.bellalia.kuaifen.atys;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.view.View;

import com.google.gson.Gson;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.entity.Msg;
import com.bellalia.kuaifen.fmts.ArticalFragment_;
import com.bellalia.kuaifen.fmts.CourseFragment_;
import com.bellalia.kuaifen.fmts.HomeFragment_new_new_;
import com.bellalia.kuaifen.fmts.MyFragment_;
import com.bellalia.kuaifen.fmts.QuanFramentNew_;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;

import java.sql.SQLException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

/**
 * 主界面: five bottom tabs (home, articles, courses, circle, my), each showing its fragment. It
 * restores the stored login and shows pushed messages.
 */
@EActivity(R.layout.start)
public class StartActivity extends BaseActivity {

	@ViewById
	public View home, txt_find, txt_list, txt_quan, my;

	/**
	 * Set when the app leaves for the download page (PgyerClickListener).
	 */
	public boolean backFlag;

	/**
	 * The fragment of each tab, in the order of the tabs.
	 */
	private Fragment[] fragments = {new HomeFragment_new_new_(), new ArticalFragment_(), new CourseFragment_(), new QuanFramentNew_(), new MyFragment_()};

	@AfterViews
	void init() {
		BaseApplication.startActivity = this;
		home.post(new ReLoginRunnable(this));
		home.post(new SendMessagesRunnable(this));
		onTabClick(home);
	}

	@Click({R.id.home, R.id.txt_find, R.id.txt_list, R.id.txt_quan, R.id.my})
	void onTabClick(View tab) {
		View[] tabs = {home, txt_find, txt_list, txt_quan, my};
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		for (int i = 0; i < tabs.length; i++) {
			tabs[i].setSelected(tabs[i] == tab);
			if (tabs[i] == tab && !fragments[i].isAdded()) {
				transaction.add(R.id.content, fragments[i]);
			} else if (tabs[i] == tab) {
				transaction.show(fragments[i]);
			} else if (fragments[i].isAdded()) {
				transaction.hide(fragments[i]);
			}
		}
		transaction.commit();
	}

	/**
	 * The user that the last login stored is logged in again (its cookie is kept); without one,
	 * an empty user stands in, so that login-gated actions ask to log in.
	 */
	void reLogin() {
		try {
			UserBean user = new UserDao(this).queryById("tag", "1");
			if (user != null) {
				app.setUser(user);
				app.setLogin(true);
				return;
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		app.setUser(new UserBean());
	}

	void sendMessage(Msg msg) {
		Intent intent = new Intent(this, MessageActivity_.class);
		intent.putExtra("content", new Gson().toJson(msg));
		startActivity(intent);
	}

	@Override
	protected void onDestroy() {
		if (BaseApplication.startActivity == this) {
			BaseApplication.startActivity = null;
		}
		super.onDestroy();
	}
}
