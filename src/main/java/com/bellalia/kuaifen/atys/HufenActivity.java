/*
 * Lists the user's candidate fans, lets them pick rows, and saves the picked users as phone
 * contacts, spending a quota kept on the server. Each network step runs in an @Background method
 * and passes its result to an @UiThread method, which often starts the next step. First load runs
 * init → initDataBG → initDataUI → initListData → initListDataUI, and pull-to-refresh runs
 * reFreshDataBG → reFreshDataUI → initReFreshDataListData → initReFreshDataListDataUI. All these
 * steps read and write the same fields: the rows in ulist (every adapter is built on it), the
 * selection count showNum, the remaining quota nowData and the one progress dialog. The header
 * also switches a passive-fan setting on or off, and can delete the contacts that carry a marker
 * e-mail address.
 */
package com.bellalia.kuaifen.atys;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.HufenAdapter;
import com.bellalia.kuaifen.adt.HufenImpl;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.bean.Hufen;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.tools.view.PullToRefreshLayout;
import com.bellalia.kuaifen.utils.ContactsUtils;
import com.bellalia.kuaifen.utils.Data;
import com.bellalia.kuaifen.utils.DataThree;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;

@EActivity(R.layout.hufen)
public class HufenActivity extends BaseActivity implements PullToRefreshLayout.OnRefreshListener,
		HufenImpl {
	/**
	 * Number of the last list page loaded. Load-more raises it by one, and a refresh sets it back
	 * to 1.
	 */
	private double page = 1;
	/**
	 * totalData and usedData come only from a status "1" reply. nowData is their difference, and
	 * it is lowered here after each successful import.
	 */
	private int totalData;
	private int usedData;
	private int nowData;
	private UserBean userBean;
	private HufenAdapter hufenAdapter;
	private TextView open;
	private TextView close;
	private TextView totalView;
	private String uid;
	private int allPage = 1;
	private int type = 0;
	/**
	 * Number of rows flagged for the next import, which is also the number shown on the button.
	 * Each recompute caps it at 50, and add and reduce change it by one.
	 */
	private int showNum = 10;
	/**
	 * Copy of showNum taken when an import finishes. It is both the count named in the success
	 * toast and the amount taken off nowData.
	 */
	private int num;
	private UserDao userDao;
	private UserService userService;
	/**
	 * Rows behind every adapter. checked means the server's flag was not "0" or the row has been
	 * imported. flag means the row is picked for the next import.
	 */
	private List<Hufen> ulist = new ArrayList<Hufen>();
	@ViewById
	public PullToRefreshLayout refresh_view;
	@ViewById
	public ListView listView;
	@ViewById
	public Button registerBtn;
	@ViewById
	public View loading;
	/**
	 * One progress dialog shared by import, setting switch and clear. The old dialog is dismissed
	 * before a new one is stored here. reloadDialog and reloadClearContacts look up tvLoad inside
	 * it.
	 */
	private Dialog dialog;
	private ContactsUtils contactsUtils;

	private int sqlNum = 0;

	@Click(R.id.back_btn)
	void goBack() {
		finish();
	}

	/**
	 * Runs once the views are bound. initDataBG returns at once because it is queued on a
	 * background thread. contactsUtils is used only later, by the import and clear actions.
	 */
	@AfterViews
	public void init() {
		userService = new UserService(this);
		userBean = app.getUserBean();
		uid = userBean.getUserid();
		userDao = new UserDao(this);
		initDataBG(userBean, "1", page);
		contactsUtils = new ContactsUtils(this);
		refresh_view.setOnRefreshListener(this);
	}
	/**
	 * Sends first "1" for page 1. A null reply gives the connection toast, status "0" shows the
	 * server's message, and status "1" sets the totals. initDataUI is called in every case, so the
	 * header and list still appear, and the quota reads 0 if no status "1" reply came.
	 */
	@Background
	public void initDataBG(UserBean userBean, String first, double page) {
		Data data = new Data();
		try {
			data = userService.hufen(userBean.getUserid(), first, page);
			if (data == null) {
				setError();
			}
			if (data != null && "0".equals(data.getStatus())) {
				setErrorUI(data);
			}
			if (data != null && "1".equals(data.getStatus())) {
				totalData = data.getMutual_total();
				usedData = data.getMutual_used();
			}
			initDataUI(userBean, data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@UiThread
	public void setError() {
		Toast.makeText(this, "连接服务器失败,请稍后再试！", Toast.LENGTH_LONG).show();
	}

	@UiThread
	public void setErrorUI(Data data) {
		Toast.makeText(this, data.getMsg(), Toast.LENGTH_LONG).show();
	}

	@UiThread
	public void updateTotal() {
	}

	@UiThread
	public void initDataUI(UserBean userBean, Data data) {
		View view = LayoutInflater.from(this)
				.inflate(R.layout.hufen_head, null);
		View addView = view.findViewById(R.id.add);
		View deleteView = view.findViewById(R.id.delete);
		View soaddView = view.findViewById(R.id.soadd);
		TextView phonenum = (TextView) view.findViewById(R.id.phonenum);
		totalView = (TextView) view.findViewById(R.id.totalView);
		nowData = totalData - usedData;
		totalView.setText(String.valueOf((totalData - usedData)));
		// A remainder of 50 or more caps the selection at 50, and a smaller one selects the whole
		// remainder. For example, total 120 and used 47 give 73, so showNum is 50. Total 30 and
		// used 12 give 18.
		if ((totalData - usedData) >= 100) {
			showNum = 50;
		} else if ((totalData - usedData) < 100
				&& (totalData - usedData) >= 50) {
			showNum = 50;
		} else {
			showNum = (totalData - usedData);
		}
		num = showNum;

		open = (TextView) view.findViewById(R.id.open);
		close = (TextView) view.findViewById(R.id.close);
		// open is the view for the switched-on state. It is hidden unless the stored setting is
		// "1".
		if (!"1".equals(userBean.getMututal())) {
			open.setVisibility(View.GONE);
			close.setVisibility(View.VISIBLE);
		}
		// Both add and soadd start another screen with the "add" extra and request code 100.
		addView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(HufenActivity.this, ShareActivity_.class);
				intent.putExtra("add", true);
				startActivityForResult(intent, 100);
			}
		});
		deleteView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showClearDialog();
			}
		});
		soaddView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				Intent intent = new Intent();
				intent.setClass(HufenActivity.this, HomeActivity_.class);
				intent.putExtra("add", true);
				startActivityForResult(intent, 100);
			}
		});
		// The view on screen offers the opposite action. open (currently on) asks to switch off
		// with "0", and close asks to switch on with "1".
		open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showOpenDialog("0");
			}
		});
		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				showOpenDialog("1");
			}
		});
		if (!TextUtils.isEmpty(app.getUserBean().getPhone())) {
			// Strings longer than 6 characters are masked. The first three characters and those
			// from index 7 on are kept, and indices 3 to 6 become '*'. An 11-digit phone such as
			// 13800000093 gives 138****0093.
			if (app.getUserBean().getPhone().length() > 6) {
				StringBuilder stringBuilder = new StringBuilder();
				for (int i = 0; i < app.getUserBean().getPhone().length(); i++) {
					char c = app.getUserBean().getPhone().charAt(i);
					if (i < 3) {
						stringBuilder.append(c);
					} else {
						if (i > 6) {
							stringBuilder.append(c);
						} else {
							stringBuilder.append('*');
						}
					}
				}
				phonenum.setText(stringBuilder.toString());
			}
		}
		// Building the rows goes back to a background thread, then returns to initListDataUI.
		initListData(view, data);
	}

	@Background
	public void initListData(View view, Data data) {
		if (data != null) {
			if (data.getRows() != null) {
				int i = 1;
				for (Map<String, String> map : data.getRows()) {
					Hufen hufen = new Hufen(map.get("username"),
							map.get("photo"), map.get("uid"));

					// A server flag of "0" means the user has not been added yet. Any other value
					// marks the row checked, so it cannot be picked.
					if (map.get("flag").equals("0")) {
						hufen.setChecked(false);
					} else {
						Log.d("hufen", hufen.toString());
						hufen.setChecked(true);
					}
					ulist.add(hufen);
				}
				// Flags the first showNum unchecked rows. i is one more than the number flagged so
				// far. With showNum 3 and rows unchecked, checked, unchecked, unchecked,
				// unchecked, rows 1, 3 and 4 get flagged.
				for (Hufen hufen : ulist) {
					if (i <= showNum) {
						if (!hufen.isChecked()) {
							hufen.setFlag(true);
							i++;
						}
					}
				}
				Log.d("提示---", ulist.toString());
				initListDataUI(view, ulist);
				return;
			}
		}
		// No rows (the failure was told in initDataBG): the loading view gives way to the header
		// and an empty list, which a pull loads again.
		initListDataUI(view, ulist);
	}

	/**
	 * Called only on first load. The header is added here once. Later refreshes only replace the
	 * adapter, so this header stays.
	 */
	@UiThread
	public void initListDataUI(View view, List<Hufen> hufenList) {
		registerBtn.setText("立即加粉 (+" + showNum + ")");
		loading.setVisibility(View.GONE);
		refresh_view.setVisibility(View.VISIBLE);
		hufenAdapter = new HufenAdapter(this, hufenList);
		hufenAdapter.setHufenImpl(this);
		listView.addHeaderView(view);
		listView.setAdapter(hufenAdapter);
	}

	/**
	 * A refresh always starts again at page 1 with first "1".
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		reFreshDataBG("1", 1, pullToRefreshLayout);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		Log.d("提示---", "-------------------------------");
		loadMoreDataBG(pullToRefreshLayout);
	}

	/**
	 * flagData "1" switches the setting on and "0" switches it off. The dialog cannot be cancelled
	 * from outside, so only its two buttons close it.
	 */
	protected void showOpenDialog(final String flagData) {
		final Dialog dialogs = new Dialog(this, R.style.dialog);
		dialogs.setCancelable(false);
		Window window = dialogs.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Width is 70% of the screen width.
		lp.width = (int) (0.7 * Utils.getScreenWidth(this)); // 设置宽
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		if ("1".equals(flagData)) {
			tv_title.setText("确定要激活被动加粉？");
		} else {
			tv_title.setText("确定要关闭被动加粉？");
		}

		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		if ("1".equals(flagData)) {
			tv_content.setText("激活后，别人将会主动加你，加粉效果更好~");
		} else {
			tv_content.setText("关闭后，别人不会主动加你~");
		}
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialogs.show();

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogs.cancel();
			}
		});
		tv_sure.setText("确定");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Both branches create the same progress dialog. The first branch also dismisses
				// any earlier one, so only the newest is on screen.
				if (dialog != null) {
					dialog.dismiss();
					if ("1".equals(flagData)) {
						dialog = DialogFactory.creatRequestDialog(
								HufenActivity.this, "正在开启...");
					} else {
						dialog = DialogFactory.creatRequestDialog(
								HufenActivity.this, "正在关闭...");
					}
				} else {
					if ("1".equals(flagData)) {
						dialog = DialogFactory.creatRequestDialog(
								HufenActivity.this, "正在开启...");
					} else {
						dialog = DialogFactory.creatRequestDialog(
								HufenActivity.this, "正在关闭...");
					}

				}
				dialog.show();
				dialogs.cancel();
				// The confirm dialog is already closed when the request is queued. The progress
				// dialog stays up until setOpenUI, setCloseUI or errorUI dismisses it.
				setOpenBG(flagData);
			}
		});

	}

	/**
	 * Only a status "1" reply counts as success. A null reply or any other status shows the
	 * failure toast.
	 */
	@Background
	public void setOpenBG(final String flagData) {
		try {
			Data data = userService.openMutual(uid, flagData);
			if (data != null && "1".equals(data.getStatus())) {
				if ("1".equals(flagData)) {
					setOpenUI();
				} else {
					setCloseUI();
				}
			} else {
				errorUI();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Keeps three copies of the setting in step: the header views, the app's in-memory user bean
	 * and the stored row for uid. If the database update throws, the exception is printed and the
	 * in-memory change stays.
	 */
	@UiThread
	public void setOpenUI() {
		if (dialog != null) {
			dialog.dismiss();
		}
		close.setVisibility(View.GONE);
		open.setVisibility(View.VISIBLE);
		app.getUserBean().setMututal("1");
		try {
			UserBean userBean = userDao.queryById("userid", uid);
			userBean.setMututal("1");
			userDao.update(userBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "开启成功！", Toast.LENGTH_LONG).show();
	}

	/**
	 * Mirror of setOpenUI that stores "0".
	 */
	@UiThread
	public void setCloseUI() {
		if (dialog != null) {
			dialog.dismiss();
		}
		open.setVisibility(View.GONE);
		close.setVisibility(View.VISIBLE);
		app.getUserBean().setMututal("0");
		try {
			UserBean userBean = userDao.queryById("userid", uid);
			userBean.setMututal("0");
			userDao.update(userBean);
		} catch (SQLException e) {
			e.printStackTrace();
		}
		Toast.makeText(this, "关闭成功！", Toast.LENGTH_LONG).show();
	}

	@UiThread
	public void errorUI() {
		if (dialog != null) {
			dialog.dismiss();
		}
		Toast.makeText(this, "操作失败！", Toast.LENGTH_LONG).show();
	}

	/**
	 * Changes num and showNum together, only while some quota remains.
	 */
	@Override
	public void add() {
		if (nowData > 0) {
			num = num + 1;
			registerBtn.setText("立即加粉 (+" + ++showNum + ")");
		}
	}

	@Override
	public void reduce() {
		if (nowData > 0) {
			num = num - 1;
			registerBtn.setText("立即加粉 (+" + --showNum + ")");
		}
	}

	/**
	 * Gathers the flagged rows, sends their uids, and saves each returned user as a contact. The
	 * final state is passed to updateBG.
	 */
	@Background
	void importPhoneTask() {
		String ids = "";
		List<Hufen> sent = new ArrayList<Hufen>();
		for (Hufen hufen : ulist) {
			if (hufen.isFlag()) {
				// The ids are joined with trailing commas, then the last comma is cut. uids 12 and
				// 34 give "12,34," and then "12,34".
				ids += hufen.getUid() + ",";
				// Rows are marked imported before the request so they leave the selection. The
				// loop below gives them back if the import fails.
				hufen.setChecked(true);
				hufen.setFlag(false);
				sent.add(hufen);
			}
		}
		Log.d("one-ids--", ids);
		if (ids.length() > 0) {
			ids = ids.substring(0, ids.length() - 1);
		}
		Log.d("one-ids--", ids);
		DataThree dataThree = null;
		try {
			int i = 1;
			dataThree = userService.addhufen(ids);
			Log.d("dataThree--", dataThree + "");
			if (dataThree != null) {
				if ("1".equals(dataThree.getStatus())) {
					if (dataThree.getData() != null) {
						for (Map<String, String> map : dataThree.getData()) {
							// Each returned user becomes a contact named "@快粉_" plus the username.
							// Only adds that succeed move the progress count forward.
							Phone phone = new Phone("@快粉_" + map.get("username"),
									map.get("phone"), uid);
							if (contactsUtils.addContactBatch(phone)) {
								reloadDialog(i);
								i++;
							}
						}
						// Reached only on status "1" with data present. Other replies, and no
						// reply, end as a failed import below.
						updateBG(true);
						return;
					}
				}
			}
			// A failed import gives its rows back to the selection.
			for (Hufen hufen : sent) {
				hufen.setChecked(false);
				hufen.setFlag(true);
			}
			updateBG(false);
		} catch (JSONException e) {
			e.printStackTrace();
			updateBG(false);
		}
	}

	/**
	 * Shows the running count over showNum, the number selected for this import.
	 */
	@UiThread
	public void reloadDialog(int i) {
		TextView tvLoad = (TextView) (dialog.findViewById(R.id.tvLoad));
		tvLoad.setText("正在导入... （" + i + "/" + showNum + ")");
	}

	/**
	 * Goes straight on to updateUI on the UI thread.
	 */
	@Background
	public void updateBG(boolean flag) {
		updateUI(flag);
	}

	@UiThread
	public void updateUI(boolean flag) {
		if (dialog != null) {
			dialog.dismiss();
		}
		// The count is taken before showNum is recomputed. So the toast and the quota use the
		// number selected, not the number of contacts actually added.
		num = showNum;
		if (flag) {
			// Example: nowData 73 with 50 imported leaves 23, so showNum becomes 23. The loop then
			// flags the first 23 unchecked rows and unflags the rest.
			nowData -= num;
			if (nowData >= 100) {
				showNum = 50;
			} else if (nowData < 100 && nowData >= 50) {
				showNum = 50;
			} else {
				showNum = nowData;
			}
			int i = 1;
			for (Hufen hufen : ulist) {
				if (!hufen.getChecked()) {
					if (i <= showNum) {
						hufen.setFlag(true);
					} else {
						hufen.setFlag(false);
					}
					i++;
				}
			}
			Toast.makeText(this, "成功导入" + (num) + "条数据！", Toast.LENGTH_LONG)
					.show();
			hufenAdapter.notifyDataSetChanged();
			// After the loop, i is one more than the number of unchecked rows. With showNum 23 and
			// 10 unchecked rows, i is 11 and showNum becomes 11.
			showNum = showNum > i ? i : showNum;
			Log.d("nowData---", nowData + "");

			totalView.setText(String.valueOf(nowData));
			registerBtn.setText("立即加粉 (+" + showNum + ")");
		} else {
			hufenAdapter.notifyDataSetChanged();
			Toast.makeText(this, "导入失败！", Toast.LENGTH_LONG).show();
		}
	}

	@Click(R.id.registerBtn)
	public void onAddClick() {
		// Checked in order: first no quota left, then nothing selected.
		if (nowData <= 0) {
			Toast.makeText(this, "加粉名额已用光！", Toast.LENGTH_LONG).show();
			return;
		}

		if (showNum <= 0) {
			Toast.makeText(this, "请选择一条记录！", Toast.LENGTH_LONG).show();
			return;
		}
		if (dialog != null) {
			dialog.dismiss();
			dialog = DialogFactory.creatRequestDialog(HufenActivity.this,
					"正在导入数据...");
		} else {
			dialog = DialogFactory.creatRequestDialog(HufenActivity.this,
					"正在导入数据...");
		}
		dialog.show();
		// Returns at once, because the annotated subclass runs the task on a background thread.
		importPhoneTask();
	}

	/**
	 * Built from the same update_dialog layout as the other confirm dialogs. The cancel button
	 * closes it.
	 */
	protected void showSuccessDialog() {
		final Dialog dialogs = new Dialog(this, R.style.dialog);
		dialogs.setCancelable(false);
		Window window = dialogs.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (0.7 * Utils.getScreenWidth(this)); // 设置宽
		LinearLayout ll_title = (LinearLayout) window
				.findViewById(R.id.ll_title);
		ll_title.setVisibility(View.VISIBLE);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("确认");
		TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
		tv_content.setMovementMethod(new ScrollingMovementMethod());
		tv_content.setText("加粉成功，总名额：~");
		TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
		TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
		tv_cancle.setText("取消");
		dialogs.show();

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogs.cancel();
			}
		});
		tv_sure.setText("继续加粉");

		tv_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

	}

	/**
	 * Fetches the next page with first "0". The new rows reach ulist through showRows, and
	 * loadMoreDataUI ends the gesture.
	 */
	@Background
	public void loadMoreDataBG(PullToRefreshLayout pullToRefreshLayout) {
		// The page advances before the request, and goes back when no answer came, so the next
		// load-more asks for it again.
		page++;
		int i = 1;
		Data data = null;
		try {
			data = userService.hufen(userBean.getUserid(), "0", page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// No response: finish the load-more gesture without new rows
		if (data == null || data.getRows() == null) {
			page--;
			loadMoreDataUI(pullToRefreshLayout, false);
			return;
		}
		List<Hufen> rows = new ArrayList<Hufen>();
		for (Map<String, String> map : data.getRows()) {
			Hufen hufen = new Hufen(map.get("username"), map.get("photo"),
					map.get("uid"));

			// Same flag rule as on first load: "0" means not yet added.
			if (map.get("flag").equals("0")) {
				hufen.setChecked(false);
			} else {
				Log.d("hufen", hufen.toString());
				hufen.setChecked(true);
			}
			rows.add(hufen);
		}
		// Walks the whole list, the shown rows and then the new ones, again with a fresh counter.
		// Rows flagged earlier are counted again, so the total flagged stays at most showNum.
		List<Hufen> all = new ArrayList<Hufen>(ulist);
		all.addAll(rows);
		for (Hufen hufen : all) {
			if (i <= showNum) {
				if (!hufen.isChecked()) {
					hufen.setFlag(true);
					i++;
				}
			}
		}
		showRows(rows, false);
		// An empty page means no more rows, which brings up the "no more data" toast.
		if (data.getRows().size() > 0) {
			loadMoreDataUI(pullToRefreshLayout, true);
		} else {
			loadMoreDataUI(pullToRefreshLayout, false);
		}

	}

	/**
	 * The rows are put into the adapter's list on the UI thread, where the list view reads it.
	 * It is posted before the caller's own UI call, which then finds the rows in place.
	 */
	@UiThread
	public void showRows(List<Hufen> rows, boolean refresh) {
		if (refresh) {
			ulist.clear();
		}
		ulist.addAll(rows);
		// The adapter is told in the same message, before the list view can read the new rows.
		if (hufenAdapter != null) {
			hufenAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * loadmoreFinish is called on both branches, so the load-more gesture always ends.
	 */
	@UiThread
	public void loadMoreDataUI(PullToRefreshLayout pullToRefreshLayout,
			boolean flag) {
		Log.d("数据提示---", ulist.size() + "");
		if (flag) {
			hufenAdapter.notifyDataSetChanged();
		} else {
			Toast.makeText(this, "没有数据了哦~", Toast.LENGTH_LONG).show();
		}
		pullToRefreshLayout.loadmoreFinish(0);
	}

	/**
	 * This is the first of two requests. It only updates the totals, and only on a status "1"
	 * reply. The next step runs even after a null reply, with the old totals.
	 */
	@Background
	public void reFreshDataBG(String first, int page,
			PullToRefreshLayout pullToRefreshLayout) {
		Data data = new Data();
		try {
			data = userService.hufen(userBean.getUserid(), first, page);
			if (data != null) {
				if ("1".equals(data.getStatus())) {
					totalData = data.getMutual_total();
					usedData = data.getMutual_used();
				}
			}
			reFreshDataUI(pullToRefreshLayout);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same 50-row cap as initDataUI, worked out from the new totals. After that it starts the row
	 * request.
	 */
	@UiThread
	public void reFreshDataUI(PullToRefreshLayout pullToRefreshLayout) {
		nowData = totalData - usedData;
		totalView.setText(String.valueOf((totalData - usedData)));
		if ((totalData - usedData) >= 100) {
			showNum = 50;
		} else if ((totalData - usedData) < 100
				&& (totalData - usedData) >= 50) {
			showNum = 50;
		} else {
			showNum = (totalData - usedData);
		}
		num = showNum;
		registerBtn.setText("立即加粉 (+" + showNum + ")");
		initReFreshDataListData(pullToRefreshLayout);
	}

	@Background
	public void initReFreshDataListData(
			PullToRefreshLayout pullToRefreshLayout) {
		// Setting page back to 1 means the next load-more asks for page 2.
		page = 1;
		int i = 1;
		Data data;
		try {
			data = userService.hufen(userBean.getUserid(), "0", page);
			Log.d("data初始值", data + "");
			if (data == null) {
				initReFreshDataListDataUI(pullToRefreshLayout);
			} else {
				if (data.getStatus().equals("0")) {
					setErrorUI(data);
					initReFreshDataListDataUI(pullToRefreshLayout);
				} else if (data.getRows() == null) {
					initReFreshDataListDataUI(pullToRefreshLayout);
				} else {
					// The list is replaced only on a non-error reply. After a null reply, one without
					// rows or status "0", the old rows stay and the gesture is just finished.
					List<Hufen> rows = new ArrayList<Hufen>();
					for (Map<String, String> map : data.getRows()) {
						Hufen hufen = new Hufen(map.get("username"),
								map.get("photo"), map.get("uid"));
						if (map.get("flag").equals("0")) {
							hufen.setChecked(false);
						} else {
							Log.d("hufen", hufen.toString());
							hufen.setChecked(true);
						}
						rows.add(hufen);
					}
					// Unlike load-more, the selection counts only the fresh rows, because they
					// replace the list.
					for (Hufen hufen : rows) {
						if (i <= showNum) {
							if (!hufen.isChecked()) {
								hufen.setFlag(true);
								i++;
							}
						}
					}
					showRows(rows, true);
					initReFreshDataListDataUI(pullToRefreshLayout);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter on the same ulist each time. The header from the first load stays, and
	 * refreshFinish ends the pull gesture.
	 */
	@UiThread
	public void initReFreshDataListDataUI(
			PullToRefreshLayout pullToRefreshLayout) {
		Log.d("长度===========", ulist.size() + "");
		hufenAdapter = new HufenAdapter(HufenActivity.this, ulist);
		hufenAdapter.setHufenImpl(this);
		listView.setAdapter(hufenAdapter);
		pullToRefreshLayout.refreshFinish(0);
	}

	/**
	 * After confirmation, the progress dialog is shown and clearContactsBg is queued before the
	 * confirm dialog closes.
	 */
	protected void showClearDialog() {
		final Dialog dialogs = new Dialog(this, R.style.dialog);
		dialogs.setCancelable(false);
		Window window = dialogs.getWindow();
		window.setContentView(R.layout.update_dialog);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.width = (int) (0.7 * Utils.getScreenWidth(this)); // 设置宽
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
		tv_cancle.setText("取消");
		dialogs.show();

		tv_cancle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				dialogs.cancel();
			}
		});
		tv_sure.setText("清空");
		tv_sure.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (dialog != null) {
					dialog.dismiss();
					dialog = DialogFactory.creatRequestDialog(
							HufenActivity.this, "正在清空通讯录...");
				} else {
					dialog = DialogFactory.creatRequestDialog(
							HufenActivity.this, "正在清空通讯录...");
				}

				dialog.show();
				clearContactsBg();
				dialogs.cancel();

			}
		});
	}

	/**
	 * Runs the content-resolver query and deletes on a background thread, not on the UI thread.
	 */
	@Background
	public void clearContactsBg() {
		clearContacts();
	}

	// Deletes every contact carrying the app's marker e-mail address
	public void clearContacts() {
		int i = 1;
		int index = 0;
		// Matches the e-mail data rows whose address is exactly the marker.
		String where = ContactsContract.CommonDataKinds.Email.DATA + "='kuaifen@kuaifen.com'";
		Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, where, null, null);
		if (cursor.getCount() > 0) {
			// The DISPLAY_NAME column is looked up only when rows exist. With no rows the loop
			// body never runs.
			index = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
		}
		Log.d("数据：", String.valueOf(cursor.getCount()));
		while (cursor.moveToNext()) {
			String contact_name = cursor.getString(index);
			// Deletes by display name through ContactsUtils, then shows progress as i over the
			// cursor's row count.
			contactsUtils.deleteContact(contact_name);
			reloadClearContacts(i, String.valueOf(cursor.getCount()));
			Log.d("数据：", i + "----------"
					+ String.valueOf(cursor.getCount()));
			i = i + 1;
		}
		clearContactsUI();
	}

	@UiThread
	public void reloadClearContacts(int i, String total) {
		TextView tvLoad = (TextView) (dialog.findViewById(R.id.tvLoad));
		tvLoad.setText("正在清空... （" + i + "/" + total + ")");
	}

	/**
	 * The "cleared" toast appears only when there is a progress dialog to dismiss.
	 */
	@UiThread
	public void clearContactsUI() {
		if (dialog != null) {
			dialog.dismiss();
			Toast.makeText(HufenActivity.this, "已清除数据！", Toast.LENGTH_LONG)
					.show();
		}

	}

}
