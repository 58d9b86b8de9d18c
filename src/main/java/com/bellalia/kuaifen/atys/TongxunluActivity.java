/*
 * Shows a six-item grid of contact tools and an import form, and runs contact-store and
 * local-database work through AndroidAnnotations. Click and item handlers check the input and open
 * a shared progress dialog. @Background methods then run DAO queries and contact-provider calls
 * off the UI thread, and @UiThread methods update the dialog text, the two counters and the
 * toasts. Every query filters by the uid set in init, so init must run before any handler. The
 * dialog field is the one progress dialog each long task writes into and finally dismisses, and
 * the length field carries the requested import count from the click to the background import and
 * its closing toast.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.BackUpdateImpl;
import com.bellalia.kuaifen.tools.contacts.ContactHandler;
import com.bellalia.kuaifen.tools.contacts.ContactInfo;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;
import com.bellalia.kuaifen.tools.dborm.bean.History;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.dao.BackInfoDao;
import com.bellalia.kuaifen.tools.dborm.dao.HistoryDao;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;
import com.bellalia.kuaifen.utils.ContactsUtils;
import com.bellalia.kuaifen.utils.DateHelper;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EActivity(R.layout.tongxunlu)
@SuppressWarnings({ "unchecked", "rawtypes" })
public class TongxunluActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, BackUpdateImpl {

	// 初始化变量
	// 号码库数量及历史数量
	@ViewById
	public TextView phoneCount;
	@ViewById
	public TextView tv_count_history;

	// grid
	@ViewById
	public GridView list_gview;
	private SimpleAdapter sim_adapter;
	private List<Map<String, Object>> data_list;

	// 导入号码量
	public int length = 0;

	// grid数据
	private int[] icon = { R.mipmap.icon_qingkong, R.mipmap.icon_add, R.mipmap.icon_shanchu,
			R.mipmap.icon_beifen, R.mipmap.icon_huifu,
			R.mipmap.icon_bianji };
	// Paired with icon by index in getData, so both arrays must keep the same length and order,
	// and onItemClick matches grid positions against this order.
	private String[] iconName = { "清空通讯录", "添加通讯录", "清空历史", "备份通讯录",
			"恢复通讯录", "号码导入"};

	// 活动
	private BaseActivity activity;

	// 用户编号
	private String uid = "";

	// DB操作类
	private PhoneDao phoneDao;
	private HistoryDao historyDao;
	private BackInfoDao backInfoDao;
	// 联系人操作方法
	private ContactsUtils contactsUtils;

	// 异步调用接口
	private ContactHandler handler;
	private ContactInfo contactInfo;

	// 导入数量输入框
	@ViewById
	public EditText importNumber;

	// 对话框
	private Dialog dialog;

	// The handler is built before any view exists; init later registers this activity as its
	// progress callback.
	public TongxunluActivity() {
		contactInfo = new ContactInfo();
		handler = new ContactHandler();
	}

	// Order matters here: data_list must exist before getData fills it, the DAOs must exist before
	// updateInit queries them, and uid must be set first because every query filters on it; a user
	// who is not logged in gets an empty uid.
	@AfterViews
	public void init() {
		activity = this;

		// 初始化grid数据
		data_list = new ArrayList<Map<String, Object>>();
		getData();

		// 实例化适配器
		String[] from = { "image", "text" };
		int[] to = { R.id.image, R.id.text };
		// The adapter holds the same list that getData filled, so the grid shows exactly those
		// maps, each with its image and text keys.
		sim_adapter = new SimpleAdapter(activity, data_list,
				R.layout.grid_list_item, from, to);

		// 绑定grid适配器
		list_gview.setAdapter(sim_adapter);

		// 初始化dao类
		phoneDao = new PhoneDao(activity);
		historyDao = new HistoryDao(activity);
		backInfoDao = new BackInfoDao(activity);
		contactsUtils = new ContactsUtils(activity);

		// 绑定item点击事件
		list_gview.setOnItemClickListener(this);

		// 初始化用户
		uid = activity.isLogin() ? activity.app.getUserBean().getUserid() : "";

		// 设置回调接口
		handler.setBackUpdateImpl(this);

		// 去除grid点击背影
		list_gview.setSelector(new ColorDrawable(Color.TRANSPARENT));

		// 初始化界面
		updateInit();
	}

	@Click(R.id.back_iv)
	void goBack() {
		finish();
	}

	// Appends one map per icon to data_list and returns that same list, so calling it twice would
	// show each tile twice.
	public List<Map<String, Object>> getData() {
		// icon和iconName的长度是相同的，这里任选其一都可以
		for (int i = 0; i < icon.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("image", icon[i]);
			map.put("text", iconName[i]);
			data_list.add(map);
		}

		return data_list;
	}

	// 更新界面

	@Background
	public void update() {

		try {

			int count = phoneDao.query("uid", uid).size();

			// The first history row's title holds the running total of imported numbers as text,
			// and "0" stands in when there is no row; count is the number of library rows still
			// left for this uid.
			int history = Integer
					.valueOf(historyDao.query("uid", uid).size() <= 0 ? "0"
							: historyDao.query("uid", uid).get(0).getTitle());

			// The query runs on the background thread, and only this UI call touches views.
			updateUI(count, history);

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	// Runs both queries on the calling thread, then hands the numbers through updateInitBg to
	// updateInitUI, which sets the counters without the import toast or clearing the input.
	public void updateInit() {

		try {

			int count = phoneDao.query("uid", uid).size();

			int history = Integer
					.valueOf(historyDao.query("uid", uid).size() <= 0 ? "0"
							: historyDao.query("uid", uid).get(0).getTitle());

			updateInitBg(count, history);
		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	@Background
	public void updateInitBg(int count, int history) {

		updateInitUI(count, history);
	}

	@UiThread
	public void updateInitUI(int count, int history) {

		phoneCount.setText(String.valueOf(count));

		tv_count_history.setText(String.valueOf(history));
	}

	@UiThread
	public void updateUI(int count, int history) {

		// Ends an import: the progress dialog closes, and the toast reports length as
		// importPhoneTask left it.
		if (dialog != null) {

			dialog.dismiss();
		}

		phoneCount.setText(String.valueOf(count));

		tv_count_history.setText(String.valueOf(history));

		importNumber.setText("");

		importNumber.clearFocus();

		Toast.makeText(activity, "导入" + length + "条数据！", Toast.LENGTH_LONG)
				.show();
	}

	@Click(R.id.importBtn)
	public void onImportBtnClick() {

		if (activity.isLogin()) {

			length = 0;

			// 读取输入框长度
			if (importNumber.getText().length() > 0) {

				// length stays 0 for empty input, and the first check below rejects that. Example:
				// with phoneCount showing 300, 6000 fails the 5000 cap, 500 fails the library
				// check, and 200 goes on to the progress dialog.
				length = Utils.parseCount(importNumber.getText());
			}

			// 判断导入数量
			if (length <= 0) {

				Toast.makeText(activity, "请填写生成数量！", Toast.LENGTH_LONG).show();

			} else if (length > 5000) {

				Toast.makeText(activity, "生成数量不得超过5000条！", Toast.LENGTH_LONG)
						.show();

			} else if (length > Integer.valueOf(String.valueOf(phoneCount
					.getText()))) {

				Toast.makeText(activity, "号码库数量不足！", Toast.LENGTH_LONG).show();

			} else {

				// Any earlier progress dialog is closed and replaced, so reloadDialog and updateUI
				// act on this one.
				if (dialog != null) { // 对话框判断

					dialog.dismiss();

					dialog = DialogFactory.creatRequestDialog(activity, "正在导入数据...");

				} else {

					dialog = DialogFactory.creatRequestDialog(activity, "正在导入数据...");
				}

				dialog.show();

				// 后台导入联系人并更新界面
				importPhoneTask();

			}
		}
	}

	@Background
	void importPhoneTask() {

		try {

			// Starts at 1 and advances only after a successful add, so the dialog shows a 1-based
			// position among successes.
			int count = 1;

			// 取出表中记录
			final List<Phone> info = phoneDao.query("uid", uid);

			// 长度控制
			length = (length > info.size()) ? info.size() : length;

			// Example: if 500 is requested but only 120 rows exist, length becomes 120 and the
			// first 120 rows are taken; that capped value is what the history and the toast later
			// use.
			List<Phone> phoneInfo = info.subList(0, length);

			// 迭代器循环导入通讯录
			for (Phone phone : phoneInfo) {

				phone.setName("@快粉_" + phone.getPhone());

				Log.e("手机号码", phone.toString());

				// 导入通讯录
				if (contactsUtils.addContactBatch(phone)) {

					// A row is deleted only after its contact was added, so numbers that fail to
					// add stay in the library.
					reloadDialog(count++);

					// 并删除当前记录
					phoneDao.delete(phone);
				}
			}

			// 判断是否存在历史记录
			if (historyDao.query("uid", uid).size() <= 0) {

				// 存历史记录
				History history = new History();

				history.setTitle(String.valueOf(length));

				history.setUid(uid);

				historyDao.save(history);

			} else {

				// 存历史记录
				History history = historyDao.query("uid", uid).get(0);

				// Adds length to the stored total, so after imports of 50 and 30 the title reads
				// "80".
				history.setTitle(String.valueOf(Integer.valueOf(history
						.getTitle()) + length));

				// update() then re-reads both counts in a new background call and finishes in
				// updateUI.
				historyDao.update(history);

			}

			// 后台更新界面
			update();

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	@UiThread
	public void reloadDialog(int count) {

		// The denominator is the raw input text, not the capped length, so a 500 request against
		// 120 rows ends at "120/500".
		final TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);

		tvLoad.setText("正在导入... （" + count + "/" + importNumber.getText() + ")");
	}

	@Click(R.id.cancelBtn)
	public void onCancelBtnClick() {

		importNumber.setText("");

		importNumber.clearFocus();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Trace enter and exit must pair, which is why the early return below also calls exit.
		NBSEventTraceEngine.onItemClickEnter(view, position, this);

		if (!activity.isLogin()) {

			NBSEventTraceEngine.onItemClickExit();

			return;
		}

		switch (position) {

		case 0:

			showClearDialog();

			break;

		case 1:

			// Posts to a Handler on the main thread, so after one second the import button logic
			// runs with whatever the input then holds.
			new Handler().postDelayed(new Runnable() {

				@Override
				public void run() {

					onImportBtnClick();
				}

			}, 1000);

			break;

		case 2:

			// Same dialog replacement as the import, so clearHistoryUI dismisses the dialog shown
			// here.
			if (dialog != null) {

				dialog.dismiss();

				dialog = DialogFactory.creatRequestDialog(activity, "正在清空历史...");

			} else {

				dialog = DialogFactory.creatRequestDialog(activity, "正在清空历史...");
			}

			dialog.show();

			clearHistory();

			break;
		case 3:

			showBackUpDialog();

			break;

		case 4:

			Intent intent = new Intent();

			// RestoreActivity_ is the subclass AndroidAnnotations generates; starting the plain
			// class would skip its injected views.
			intent.setClass(activity, RestoreActivity_.class);

			startActivity(intent);

			break;
		}

		NBSEventTraceEngine.onItemClickExit();
	}

	@Background
	public void clearContactsBg() {
		clearContacts();
	}

	@UiThread
	public void clearContactsUI() {

		if (dialog != null) {

			dialog.dismiss();

			// The toast appears only when a dialog existed to dismiss.
			Toast.makeText(activity, "已清空通讯录！", Toast.LENGTH_LONG).show();
		}
	}

	@UiThread
	public void reloadClearContacts(int count, String length) {

		final TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);

		tvLoad.setText("正在清空... （" + count + "/" + length + ")");
	}

	@Background
	public void clearHistory() {
		try {

			// Deletes every history row for this uid one at a time, then hands off to the UI step.
			List<History> history = historyDao.query("uid", uid);

			for (History item : history) {

				historyDao.delete(item);
			}

			clearHistoryUI();

		} catch (SQLException e) {

			e.printStackTrace();
		}
	}

	@UiThread
	public void clearHistoryUI() {

		if (dialog != null) {

			dialog.dismiss();
		}

		Toast.makeText(activity, "历史已清空！", Toast.LENGTH_LONG).show();

		// Re-reads the counts so the history counter drops to 0.
		updateInit();
	}

	@Background
	public void backupContacts() {

		// 获取时间戳
		String timestamp = String.valueOf(System.currentTimeMillis());

		// 获取系统所有电话号码
		List<ContactInfo> infos = handler.getContactInfo(activity);

		Log.d("infos--", infos.toString());

		// The same millisecond timestamp names this backup here and becomes the BackInfo title,
		// which links the saved record to it.
		handler.backupContacts(activity, infos, timestamp);

		// 将备份信息存入本地DB
		BackInfo backInfo = new BackInfo();

		backInfo.setTitle(timestamp);
		backInfo.setUid(uid);
		// The stored number is how many contacts were read, not a count reported by the backup
		// call.
		backInfo.setNumber(String.valueOf(infos.size()));
		backInfo.setCreate_time(DateHelper.getInstance()
				.getDateTimeString(null));

		try {
			backInfoDao.save(backInfo);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		// The success toast is shown even when saving the record failed, since that exception is
		// only logged.
		backupContactsUI();
	}

	@UiThread
	public void backupContactsUI() {

		if (dialog != null) {

			dialog.dismiss();
		}

		Toast.makeText(activity, "备份成功！", Toast.LENGTH_LONG).show();
	}

	protected void showBackUpDialog() {

		final Dialog dialogs = new Dialog(activity, R.style.dialog);

		dialogs.setCancelable(false);

		Window window = dialogs.getWindow();

		window.setContentView(R.layout.update_dialog);

		WindowManager.LayoutParams lp = window.getAttributes();

		// The dialog width is 70% of the screen width.
		lp.width = (int) (0.7 * Utils.getScreenWidth(activity));

		// 获取界面控件
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);

		ll_title.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		tv_title.setText("备份通讯录");

		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);

		tv_content.setMovementMethod(new ScrollingMovementMethod());

		tv_content.setText("是否备份通讯录？");

		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);

		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);

		// 取消
		tv_cancle.setText("取消");

		dialogs.show();

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				NBSEventTraceEngine.onClickEventEnter(view, this);

				dialogs.cancel();

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		tv_sure.setText("备份");

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				NBSEventTraceEngine.onClickEventEnter(view, this);

				// The progress dialog has to exist before the background backup starts, because
				// callBack and importBack write into it.
				if (dialog != null) {

					dialog.dismiss();

					dialog = DialogFactory.creatRequestDialog(activity,
							"正在加载通讯录数据...");

				} else {

					dialog = DialogFactory.creatRequestDialog(activity,
							"正在加载通讯录数据...");
				}

				dialog.show();

				backupContacts();

				dialogs.cancel();

				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	// Same confirmation layout as the backup dialog; confirming opens the progress dialog and
	// starts clearContactsBg.
	protected void showClearDialog() {

		final Dialog dialogs = new Dialog(activity, R.style.dialog);

		dialogs.setCancelable(false);

		Window window = dialogs.getWindow();

		window.setContentView(R.layout.update_dialog);

		WindowManager.LayoutParams lp = window.getAttributes();

		lp.width = (int) (0.7 * Utils.getScreenWidth(activity));

		// 获取界面控件
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);

		ll_title.setVisibility(View.VISIBLE);

		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);

		tv_title.setText("清空通讯录");

		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);

		tv_content.setMovementMethod(new ScrollingMovementMethod());

		tv_content.setText("是否清空通讯录？");

		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);

		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);

		// 取消
		tv_cancle.setText("取消");

		dialogs.show();

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				NBSEventTraceEngine.onClickEventEnter(view, this);

				dialogs.cancel();

				NBSEventTraceEngine.onClickEventExit();
			}
		});

		tv_sure.setText("清空");

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				NBSEventTraceEngine.onClickEventEnter(view, this);

				if (dialog != null) {

					dialog.dismiss();

					dialog = DialogFactory.creatRequestDialog(activity,
							"正在清空通讯录...");

				} else {

					dialog = DialogFactory.creatRequestDialog(activity,
							"正在清空通讯录...");
				}

				dialog.show();

				clearContactsBg();

				dialogs.cancel();

				NBSEventTraceEngine.onClickEventExit();
			}
		});
	}

	// Load progress from the contact handler; it is forwarded to a @UiThread method so the dialog
	// can be updated from any thread.
	@Override
	public void callBack(int position, int length) {

		backUpDialog(position, length);
	}

	// Backup progress, forwarded to the UI thread in the same way as callBack.
	@Override
	public void importBack(int position, int length) {

		importBackUI(position, length);
	}

	@UiThread
	public void importBackUI(int position, int length) {

		final TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);

		tvLoad.setText("正在备份... （" + position + "/" + length + ")");
	}

	@UiThread
	public void backUpDialog(int position, int length) {

		final TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);

		tvLoad.setText("正在加载数据... （" + position + "/" + length + ")");
	}

	// 联系人显示名称和号码
	private static final String[] PHONES_PROJECTION = new String[] {
			"display_name", "data1" };

	// Queries email data rows whose address equals a fixed value and deletes each matching contact
	// by its display name, reporting progress as it goes. Nothing is dismissed when the cursor is
	// null.
	public void clearContacts() {

		// 获取带有指定邮箱的联系人
		Cursor phones = activity.getContentResolver().query(
				ContactsContract.CommonDataKinds.Email.CONTENT_URI,
				null, "data1='kuaifen@kuaifen.com'", null, null);

		// index stays 0 when there are no rows, but then the loop never reads it.
		int index = 0;

		int len = 0;

		if (phones != null) {

			// 得到联系人名称的字段索引
			if (phones.getCount() > 0) {

				index = phones.getColumnIndex(PHONES_PROJECTION[0]);
			}

			Log.d("数据：", String.valueOf(phones.getCount()));

			len = 1;

			while (phones.moveToNext()) {

				String contactName = phones.getString(index);

				contactsUtils.deleteContact(contactName);

				// Example: with 3 matching rows, the progress text reads 1/3, 2/3 and 3/3.
				reloadClearContacts(len, String.valueOf(phones.getCount()));

				Log.d("数据：", len + "----------" + phones.getCount());

				len++;
			}

			// Runs only after a non-null cursor has been walked, even when it had no rows.
			clearContactsUI();
		}
	}
}
