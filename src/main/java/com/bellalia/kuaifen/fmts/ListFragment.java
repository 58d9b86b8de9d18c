/*
 * Runs a six-tile grid menu that manages the phone's contacts against a number pool stored per
 * user in local DAO tables. Tile taps pass through onItemClick to clear tagged contacts, start an
 * import, wipe the import history, back up contacts or open the restore screen. Slow work runs in
 * @Background methods, which hand results to @UiThread methods that refresh the count labels and
 * the shared progress dialog held in the dialog field. An import reads the pool for uid, writes up
 * to length contacts, deletes each written pool row, adds length to the single history counter and
 * then refreshes the counts. init must run before anything else, because it creates the DAOs, the
 * adapter and uid.
 */
package com.bellalia.kuaifen.fmts;

import android.app.Dialog;
import android.app.Fragment;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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
import com.networkbench.agent.impl.instrumentation.NBSFragmentSession;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.BackUpdateImpl;
import com.bellalia.kuaifen.atys.BaseActivity;
import com.bellalia.kuaifen.atys.RestoreActivity_;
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
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@NBSInstrumented
@EFragment(R.layout.fragment_list)
public class ListFragment extends Fragment implements AdapterView.OnItemClickListener, BackUpdateImpl {
    @ViewById
    public EditText importNumber;
    @ViewById
    public GridView list_gview;
    /**
     * phoneCount shows the size of the user's number pool and is also the upper bound parsed back
     * in onImportBtnClick; tv_count_history shows the running import total kept in History.
     */
    @ViewById
    public TextView phoneCount, tv_count_history;

    /**
     * Set in onImportBtnClick, clamped to the pool size in importPhoneTask, and read again by
     * updateUI for its toast.
     */
    public int length = 0;
    private BaseActivity activity;
    private SimpleAdapter sim_adapter;//适配器
    private List<Map<String, Object>> data_list;
    private PhoneDao phoneDao;
    private HistoryDao historyDao;
    private BackInfoDao backInfoDao;

    /**
     * icon and iconName are parallel arrays: index i of both makes grid tile i, and that index is
     * the position onItemClick switches on, so reordering one without the other or the switch
     * changes what a tile does.
     */
    private int[] icon = {R.mipmap.icon_qingkong, R.mipmap.icon_add, R.mipmap.icon_shanchu,
            R.mipmap.icon_beifen, R.mipmap.icon_huifu, R.mipmap.icon_bianji};
    private String[] iconName = {"清空通讯录", "添加通讯录", "清空历史", "备份通讯录", "恢复通讯录", "号码导入"};
    /**
     * Stays empty when not logged in; every DAO query filters on it.
     */
    private String uid = "";
    private ContactsUtils contactsUtils;
    /**
     * One progress dialog shared by the import, clear, backup and history flows; each flow
     * dismisses the old one before creating a new one, and the progress methods look up its tvLoad
     * view.
     */
    private Dialog dialog;

    @AfterViews
    public void init() {
        activity = ((BaseActivity) getActivity());
        // The list is filled before the adapter is built because the adapter displays this same
        // list.
        data_list = new ArrayList<Map<String, Object>>();
        getData();
        //新建适配器
        String[] from = {"image", "text"};
        int[] to = {R.id.image, R.id.text};
        sim_adapter = new SimpleAdapter(activity, data_list, R.layout.grid_list_item, from, to);
        //配置适配器
        list_gview.setAdapter(sim_adapter);
        phoneDao = new PhoneDao(activity);
        historyDao = new HistoryDao(activity);
        backInfoDao = new BackInfoDao(activity);
        contactsUtils = new ContactsUtils(activity);
        list_gview.setOnItemClickListener(this);
        // uid is read once here, so later queries use the login state as it was at init.
        uid = activity.isLogin() ? activity.app.getUserBean().getUserid() : "";
        // Registers this fragment to receive progress through callBack and importBack.
        handler.setBackUpdateImpl(this);
        list_gview.setSelector(new ColorDrawable(Color.TRANSPARENT));
        // updateInit runs its queries on this UI thread; only the label update is posted.
        updateInit();
    }

    /**
     * Adds one map per tile, keyed "image" and "text" to match the adapter's from array; each call
     * appends six more entries, which is why only init calls it.
     */
    public List<Map<String, Object>> getData() {
        //icon和iconName的长度是相同的，这里任选其一都可以
        for (int i = 0; i < icon.length; i++) {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("image", icon[i]);
            map.put("text", iconName[i]);
            data_list.add(map);
        }
        return data_list;
    }

    @Background
    public void update() {
        // Reads the pool size and history total off the UI thread. updateUI also closes the dialog
        // and shows the import toast, so this method is only used at the end of an import.
        try {
            List<Phone> phones = phoneDao.query("uid", uid);
            int count = phones.size();
            // The first row's title is parsed as the total, with "0" when there is no row; a title
            // of "120" gives 120. One query tests for a row and a second fetches it.
            int count_history = Integer.valueOf(historyDao.query("uid", uid).size() > 0 ? historyDao.query("uid", uid).get(0).getTitle() : "0");
            updateUI(count, count_history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化数据
     */
    public void updateInit() {
        // Computes the same counts as update but on the caller's thread, without the toast or
        // dialog handling; init and clearHistoryUI both call it on the UI thread.
        try {
            List<Phone> phones = phoneDao.query("uid", uid);
            int count = phones.size();
            int count_history = Integer.valueOf(historyDao.query("uid", uid).size() > 0 ? historyDao.query("uid", uid).get(0).getTitle() : "0");
            updateInitBg(count, count_history);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Background
    public void updateInitBg(int count, int count_history) {
        // The counts are already computed, so this only hops to a worker thread before posting
        // back to updateInitUI.
        updateInitUI(count, count_history);
    }

    @UiThread
    public void updateInitUI(final int phone_count, final int count_history) {
        phoneCount.setText(String.valueOf(phone_count));
        tv_count_history.setText(String.valueOf(count_history));
    }

    @UiThread
    public void updateUI(final int phone_count, final int count_history) {
        // Closes the import progress dialog, then clears the input so the next import starts
        // empty.
        if (dialog != null)
            dialog.dismiss();
        phoneCount.setText(String.valueOf(phone_count));
        tv_count_history.setText(String.valueOf(count_history));
        importNumber.setText("");
        importNumber.clearFocus();
        Toast.makeText(activity, "导入" + length + "条数据！", Toast.LENGTH_LONG).show();
    }

    @Click(R.id.importBtn)
    public void onImportBtnClick() {
        // Does nothing when not logged in.
        if (activity.isLogin()) {
            length = 0;
            if (importNumber.getText().length() > 0)
                length = Integer.valueOf(String.valueOf(importNumber.getText()));
            // Checks run in order: empty or non-positive, over 5000, then more than the pool count
            // shown in phoneCount. With the pool at 200, an entry of 300 gets the shortage toast
            // and 150 passes.
            if (length <= 0)
                Toast.makeText(activity, "请填写生成数量！", Toast.LENGTH_LONG).show();
            else if (length > 5000)
                Toast.makeText(activity, "生成数量不得超过5000条！", Toast.LENGTH_LONG).show();
            else if (length > Integer.valueOf(String.valueOf(phoneCount.getText())))
                Toast.makeText(activity, "号码库数量不足！", Toast.LENGTH_LONG).show();
            else {
                // The old dialog is dismissed before the field is replaced, so no earlier dialog
                // is left showing without a reference.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = DialogFactory.creatRequestDialog(activity, "正在导入数据...");
                } else
                    dialog = DialogFactory.creatRequestDialog(activity, "正在导入数据...");
                dialog.show();
                importPhoneTask();
            }
        }
    }

    @Background
    void importPhoneTask() {
        try {
            int has = 1;
            // Takes the first length pool rows. A contact whose add fails keeps its pool row and
            // does not advance the progress number.
            List<Phone> phones = phoneDao.query("uid", uid);
            // Clamps so subList stays in range: a pool of 10 with length 25 gives 10.
            length = length > phones.size() ? phones.size() : length;
            phones = phones.subList(0, length);
            for (Phone phone : phones) {
                // The name gets its prefix before the insert, and this renamed object is the one
                // deleted from the pool.
                phone.setName("@快粉_" + phone.getName());
                if (contactsUtils.addContactBatch(phone)) {
                    // has starts at 1, so the first successful add shows 1.
                    reloadDialog(has);
                    has++;
                    phoneDao.delete(phone);
                }
            }
            // The history total grows by length: a stored title of "40" plus a length of 25 is
            // saved as "65".
            if (historyDao.query("uid", uid).size() <= 0) {
                History history = new History();
                history.setTitle(String.valueOf(length));
                history.setUid(uid);
                historyDao.save(history);
            } else {
                History history = historyDao.query("uid", uid).get(0);
                history.setTitle(String.valueOf(length + Integer.valueOf(history.getTitle())));
                historyDao.update(history);
            }
            // update runs on another background thread and then posts the refreshed counts to the
            // UI.
            update();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void reloadDialog(int has) {
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        // The total shown is the raw text in importNumber, not the clamped length.
        tvLoad.setText("正在导入... （" + has + "/" + importNumber.getText() + ")");
    }

    @Click(R.id.cancelBtn)
    public void onCancelBtnClick() {
        // Cancel only resets the input; it does not stop an import already running.
        importNumber.setText("");
        importNumber.clearFocus();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Enter and exit instrumentation calls bracket the dispatch, so any new branch should
        // still reach the exit call.
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        if (activity.isLogin())
            switch (position) {
                case 0:
                    showClearDialog();
                    break;
                case 1:
                    // Tile 1 waits 1000 ms on the UI thread, then runs the import with whatever is
                    // in importNumber.
                    new Handler().postDelayed(new Runnable() {
                        public void run() {
                            onImportBtnClick();
                        }
                    }, 1000);
                    break;
                case 2:
                    if (dialog != null) {
                        dialog.dismiss();
                        dialog = DialogFactory.creatRequestDialog(activity, "正在清空历史...");
                    } else
                        dialog = DialogFactory.creatRequestDialog(activity, "正在清空历史...");
                    // The dialog is shown before clearHistory starts on its worker thread, and
                    // clearHistoryUI closes it.
                    dialog.show();
                    clearHistory();
                    break;
                case 3:
                    showBackUpDialog();
                    break;
                case 4:
                    Intent intent = new Intent();
                    intent.setClass(activity, RestoreActivity_.class);
                    startActivity(intent);
                    break;
            }
        NBSEventTraceEngine.onItemClickExit();
    }

    /**
     * Moves clearContacts off the UI thread, because it queries and deletes contacts row by row.
     */
    @Background
    public void clearContactsBg() {
        clearContacts();
    }

    @UiThread
    public void clearContactsUI() {
        // The toast appears only when a dialog exists.
        if (dialog != null) {
            dialog.dismiss();
            Toast.makeText(activity, "已清空通讯录！", Toast.LENGTH_LONG).show();
        }
    }

    @UiThread
    public void reloadClearContacts(int has, String total) {
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText("正在清空... （" + has + "/" + total + ")");
    }

    @Background
    public void clearHistory() {
        try {
            // Deletes every History row for uid, so the total reads as 0 afterwards.
            List<History> historys = historyDao.query("uid", uid);
            for (History history : historys)
                historyDao.delete(history);
            clearHistoryUI();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void clearHistoryUI() {
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(activity, "历史已清空！", Toast.LENGTH_LONG).show();
        // Rereads both counts so the history label shows the reset value.
        updateInit();
    }

    private ContactInfo contactInfo = new ContactInfo();
    /**
     * ContactHandler reads and writes contact backups; init registers this fragment with it for
     * progress callbacks.
     */
    private ContactHandler handler = new ContactHandler();

    @Background
    public void backupContacts() {
        // The current time in milliseconds names the backup file and becomes the BackInfo title
        // that links the record to that backup.
        String name = String.valueOf(System.currentTimeMillis());
        List<ContactInfo> contactInfos = handler.getContactInfo(activity);
        Log.d("infos--", contactInfos.toString());
        handler.backupContacts(activity, contactInfos, name);
        BackInfo backInfo = new BackInfo();
        backInfo.setTitle(name);
        backInfo.setUid(uid);
        backInfo.setNumber(String.valueOf(contactInfos.size()));
        backInfo.setCreate_time(DateHelper.getInstance().getDateTimeString(null));
        try {
            backInfoDao.save(backInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // backupContactsUI is reached whether or not the save throws.
        backupContactsUI();
    }

    @UiThread
    public void backupContactsUI() {
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(activity, "备份成功！", Toast.LENGTH_LONG).show();
    }

    /**
     * 备份弹框
     */
    protected void showBackUpDialog() {
        // The local dialog is the confirmation popup and hides the field of the same name, so the
        // progress dialog is reached as ListFragment.this.dialog.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The popup is 70% of the screen width: 1080 px gives 756.
        lp.width = (int) (0.7 * Utils.getScreenWidth(activity));
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("备份通讯录");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("是否备份通讯录？");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_sure.setText("备份");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                // Confirming swaps in a fresh progress dialog, starts the backup on a worker
                // thread, then closes the confirmation.
                if (ListFragment.this.dialog != null) {
                    ListFragment.this.dialog.dismiss();
                    ListFragment.this.dialog = DialogFactory.creatRequestDialog(activity, "正在加载通讯录数据...");
                } else
                    ListFragment.this.dialog = DialogFactory.creatRequestDialog(activity, "正在加载通讯录数据...");
                ListFragment.this.dialog.show();
                backupContacts();
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    /**
     * 清空弹框
     */
    protected void showClearDialog() {
        // Uses the same popup layout as the backup dialog, with clearing text, and confirming
        // starts clearContactsBg.
        final Dialog dialog = new Dialog(activity, R.style.dialog);
        dialog.setCancelable(false);
        Window window = dialog.getWindow();
        window.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) (0.7 * Utils.getScreenWidth(activity));
        LinearLayout ll_title = (LinearLayout) window.findViewById(R.id.ll_title);
        ll_title.setVisibility(View.VISIBLE);
        TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
        tv_title.setText("清空通讯录");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("是否清空通讯录？");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialog.show();
        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        tv_sure.setText("清空");
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                if (ListFragment.this.dialog != null) {
                    ListFragment.this.dialog.dismiss();
                    ListFragment.this.dialog = DialogFactory.creatRequestDialog(activity, "正在清空通讯录...");
                } else
                    ListFragment.this.dialog = DialogFactory.creatRequestDialog(activity, "正在清空通讯录...");
                ListFragment.this.dialog.show();
                clearContactsBg();
                dialog.cancel();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    public void callBack(int has, int all) {
        // Progress reported while contacts load is shown through backUpDialog, which is posted to
        // the UI thread.
        backUpDialog(has, all);
    }

    @Override
    public void importBack(int has, int all) {
        // Backup write progress is posted to the UI thread through importBackUI.
        importBackUI(has, all);
    }

    @UiThread
    public void importBackUI(int has, int all) {
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText("正在备份... （" + has + "/" + all + ")");
    }

    @UiThread
    public void backUpDialog(int has, int total) {
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);
        tvLoad.setText("正在加载数据... （" + has + "/" + total + ")");
    }

    public void clearContacts() {
        // Runs on a worker thread through clearContactsBg. It selects email data rows whose value
        // equals the app's fixed marker address and deletes the contact named by each row.
        ContentResolver contentResolver = activity.getContentResolver();
        // 查找带有本应用标记邮箱的联系人
        Cursor currentCursor = contentResolver.query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, null, "data1='kuaifen@kuaifen.com'", null, null);
        int nameFieldColumnIndex = 0;
        // The column index is looked up only when rows exist; with zero rows the loop never runs
        // and the index stays 0.
        if (currentCursor.getCount() > 0)
            nameFieldColumnIndex = currentCursor.getColumnIndex(PHONES_PROJECTION[0]);
        Log.d("数据：", String.valueOf(currentCursor.getCount()));
        int i = 1;
        while (currentCursor.moveToNext()) {
            String contact = currentCursor.getString(nameFieldColumnIndex);
            contactsUtils.deleteContact(contact);
            // The total is read from getCount on each pass, so the label shows i out of the number
            // of rows found.
            reloadClearContacts(i, String.valueOf(currentCursor.getCount()));
            Log.d("数据：", i + "----------" + String.valueOf(currentCursor.getCount()));
            i++;
        }
        clearContactsUI();
    }

    /**
     * Only the first entry is read here, as the column passed to deleteContact.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.PhoneLookup.DISPLAY_NAME,
            ContactsContract.CommonDataKinds.Phone.NUMBER
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts tracing under the class name when the fragment is created.
        NBSTraceEngine.startTracing(this.getClass().getName());
    }

    @Override
    public void onPause() {
        // Reports the session stop and whether the fragment was visible before the superclass
        // pauses.
        NBSFragmentSession.getInstance().fragmentSessionStopped(this.getClass().getName(), this.isVisible());
        super.onPause();
    }


    @Override
    public void onStart() {
        // Reports the session start before the superclass start runs.
        NBSFragmentSession.getInstance().fragmentSessionStarted(this.getClass().getName());
        super.onStart();
    }


}
