/*
 * Lists the contact backups stored for the current user and lets the user restore one or delete
 * one. init loads the backups from the database on a background thread, and getDataUI shows them
 * in an adapter that receives this activity as its RestoreImpl. callBack and deleteBack each open
 * a confirmation dialog. Confirming shows the shared loading dialog and starts background work,
 * whose @UiThread methods update or close that dialog. A restore reads the backup file and adds
 * only the contacts whose first number is not already on the device, reporting progress item by
 * item.
 */
package com.bellalia.kuaifen.atys;

import a_vcard.android.syncml.pim.vcard.ContactStruct;
import a_vcard.android.util.Log;

import android.app.Dialog;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bellalia.kuaifen.R;
import com.bellalia.kuaifen.adt.RestoreAdapter;
import com.bellalia.kuaifen.adt.RestoreImpl;
import com.bellalia.kuaifen.tools.contacts.ContactHandler;
import com.bellalia.kuaifen.tools.contacts.ContactInfo;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;
import com.bellalia.kuaifen.tools.dborm.dao.BackInfoDao;
import com.bellalia.kuaifen.utils.DialogFactory;
import com.bellalia.kuaifen.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * 通讯录恢复
 */
@EActivity(R.layout.restore)
public class RestoreActivity extends BaseActivity implements RestoreImpl {


    @ViewById
    public ListView restoreList;
    private RestoreAdapter restoreAdapter;
    /**
     * Loading dialog shared by restore and delete; restoreDialog writes progress into its tvLoad
     * view.
     */
    private Dialog dialog;
    /**
     * Reads contacts from a backup file and inserts contacts into the device.
     */
    private ContactHandler handler = new ContactHandler();
    private String uid;
    private BackInfoDao backInfoDao;
    /**
     * Backups of the current user; getData replaces it and deleteContactsUI removes the deleted
     * entry from it.
     */
    private List<BackInfo> list = new ArrayList<BackInfo>();
    /**
     * Column 0 is the display name and column 1 the number; restoreContacts reads only index 1.
     */
    private static final String[] PHONES_PROJECTION = new String[]{
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER,
    };

    @Click(R.id.goBack)
    void goBack() {
        finish();
    }

    @AfterViews
    public void init() {
        uid = app.getUserBean().getUserid();
        backInfoDao = new BackInfoDao(this);
        getData();
    }

    @Background
    public void getData() {
        try {
            // A SQLException is only logged; getDataUI is then never called and the list view gets
            // no adapter.
            list = backInfoDao.query("uid", uid);
            getDataUI(list);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void getDataUI(List<BackInfo> list) {
        restoreAdapter = new RestoreAdapter(this, list);
        // Registering this activity is what connects the adapter's actions to callBack and
        // deleteBack.
        restoreAdapter.setRestoreImpl(this);
        restoreList.setAdapter(restoreAdapter);
    }

    protected void showRestoreDialog(final String fileName) {

        final Dialog dialogs = new Dialog(this, R.style.dialog);
        // Not cancelable, so only the two buttons close the confirmation.
        dialogs.setCancelable(false);
        Window window = dialogs.getWindow();
        window.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        // The dialog width is taken as 70 percent of the screen width; for example, a 1080-pixel
        // screen gives 756.
        lp.width = (int) ((Utils.getScreenWidth(this)) * 0.7);

        LinearLayout llTitle = (LinearLayout) window.findViewById(R.id.ll_title);
        llTitle.setVisibility(View.VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText("恢复通讯录");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("是否恢复通讯录？");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialogs.show();

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });

        tv_sure.setText("恢复");
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any earlier loading dialog is dismissed and replaced, so only one stays on
                // screen.
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = DialogFactory.creatRequestDialog(
                            RestoreActivity.this, "正在加载备份数据...");
                } else {
                    dialog = DialogFactory.creatRequestDialog(
                            RestoreActivity.this, "正在加载备份数据...");
                }
                dialog.show();
                // The restore runs in the background, and the confirmation closes at once without
                // waiting for it.
                restoreContacts(fileName);
                dialogs.cancel();
            }
        });
    }

    protected void showDeleteDialog(final int id) {

        final Dialog dialogs = new Dialog(this, R.style.dialog);
        dialogs.setCancelable(false);
        Window window = dialogs.getWindow();
        window.setContentView(R.layout.update_dialog);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = (int) ((Utils.getScreenWidth(this)) * 0.7);

        LinearLayout llTitle = (LinearLayout) window.findViewById(R.id.ll_title);
        llTitle.setVisibility(View.VISIBLE);
        TextView title = (TextView) window.findViewById(R.id.tv_title);
        title.setText("删除备份");
        TextView tv_content = (TextView) window.findViewById(R.id.tv_content);
        tv_content.setMovementMethod(new ScrollingMovementMethod());
        tv_content.setText("是否删除备份？");
        TextView tv_sure = (TextView) window.findViewById(R.id.tv_sure);
        TextView tv_cancle = (TextView) window.findViewById(R.id.tv_cancle);
        tv_cancle.setText("取消");
        dialogs.show();

        tv_cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialogs.cancel();
            }
        });

        tv_sure.setText("删除");
        tv_sure.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = DialogFactory.creatRequestDialog(
                            RestoreActivity.this, "正在删除备份...");
                } else {
                    dialog = DialogFactory.creatRequestDialog(
                            RestoreActivity.this, "正在删除备份...");
                }
                dialog.show();
                // This local Handler shadows the ContactHandler field inside this listener only.
                // It delays the background delete by 500 ms after the loading dialog appears.
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        deleteContacts(id);
                    }
                }, 500);
                dialogs.cancel();
            }
        });
    }

    @Background
    public void restoreContacts(final String fileName) {
        //恢复数据
        try {
            List<ContactInfo> infoList = handler.restoreContacts(fileName);
            //获取当前手机通讯录
            ContentResolver resolver = getContentResolver();
            Cursor phoneCursor = resolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PHONES_PROJECTION, null, null, null);
            List<String> phoneList = new ArrayList<String>();
            // With a null cursor phoneList stays empty, so every backed-up contact that has a
            // number is added.
            if (phoneCursor != null) {
                while (phoneCursor.moveToNext()) {
                    ContactStruct contactStruct = new ContactStruct();
                    String phoneNumber = phoneCursor.getString(1);
                    phoneList.add(phoneNumber);
                }
            }
            int i = 1;
            // Each backed-up contact is checked only by its first number, with exact string
            // equality. A number saved with spaces on the device therefore counts as different.
            // Progress counts every entry, skipped ones included, so ten entries show (1/10)
            // through (10/10).
            for (ContactInfo contactInfo : infoList) {
                if (contactInfo.getPhoneList().size() > 0) {
                    //查询通讯录里是否已有当前已备份数据
                    if (!phoneList.contains(contactInfo.getPhoneList().get(0).number))    //只恢复通讯录没有的
                        handler.addContacts(this, contactInfo);
                }
                restoreDialog(i, infoList.size());
                i++;
            }
            restoreContactsUI();
        } catch (Exception e) {
            // Any exception ends the restore with the failure toast; contacts already added stay
            // on the device.
            e.printStackTrace();
            restoreFailUI();
        }

    }

    @Background
    public void deleteContacts(final int id) {
        try {
            // Looks the backup up by its id as a string and deletes it. A SQLException is only
            // logged, and deleteContactsUI is then not called.
            BackInfo backInfo = backInfoDao.queryById("id", String.valueOf(id));
            backInfoDao.delete(backInfo);
            deleteContactsUI(backInfo);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @UiThread
    public void restoreDialog(int i, int total) {
        // Writes the step count into the loading dialog; for example, the third of 10 entries
        // shows (3/10).
        TextView tvLoad = (TextView) dialog.findViewById(R.id.tvLoad);

        tvLoad.setText("正在恢复通讯录... （" + i + "/" + total + ")");
    }

    @UiThread
    public void restoreContactsUI() {
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(this, "恢复成功！", Toast.LENGTH_LONG).show();
    }

    @UiThread
    public void restoreFailUI() {
        if (dialog != null)
            dialog.dismiss();
        Toast.makeText(this, "恢复失败！", Toast.LENGTH_LONG).show();
    }

    @UiThread
    public void deleteContactsUI(BackInfo backInfo) {
        if (dialog != null)
            dialog.dismiss();
        BackInfo entry = new BackInfo();
        // Matches by comparing ids as strings. If several items match, the last one is kept, and
        // it is removed before the adapter is refreshed.
        for (BackInfo item : list) {
            if (String.valueOf(item.getId()).equals(String.valueOf(backInfo.getId())))
                entry = item;
        }
        list.remove(entry);
        Log.d("长度：", "" + list.size());
        restoreAdapter.updateListView(list);
        Toast.makeText(this, "删除成功！", Toast.LENGTH_LONG).show();
    }

    @Override
    public void callBack(String fileName) {
        showRestoreDialog(fileName);
    }

    @Override
    public void deleteBack(int id) {
        showDeleteDialog(id);
    }
}
