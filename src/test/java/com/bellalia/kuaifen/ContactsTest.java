/*
 * Robolectric tests of the contacts tools screen: importing numbers from the local number library
 * into the phone's contacts, clearing only those imports, resetting the import history, and
 * backing up, restoring and deleting contact backups. setUp gives each test the same start: a
 * logged-in user with five library numbers, one real contact, and a tools screen that shows the
 * five as available. Tests tap grid tools by position, confirm dialogs by button text, and read
 * contacts back through Screens.contactNames().
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.ContentProviderOperation;
import android.os.Environment;
import android.provider.ContactsContract;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.RestoreActivity_;
import com.bellalia.kuaifen.atys.TongxunluActivity_;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsTest {

	/**
	 * The tools screen built in setUp, used by tapTool and by every test.
	 */
	private TongxunluActivity_ tools;

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
		Screens.emptyContacts();
		Screens.loginAs("13800000081", "secret81");
		// Library numbers are saved under the logged-in user's id.
		String uid = ((BaseApplication) org.robolectric.RuntimeEnvironment.getApplication()).getUserBean().getUserid();
		PhoneDao library = new PhoneDao(org.robolectric.RuntimeEnvironment.getApplication());
		for (String number : Arrays.asList("13900000001", "13900000002", "13900000003", "13900000004", "13900000005")) {
			library.save(new Phone("@快粉", number, uid));
		}
		Screens.addContact("妈妈", "13700000000");
		tools = Robolectric.setupActivity(TongxunluActivity_.class);
		// The screen loads the count asynchronously, so setUp waits until all five library numbers
		// are shown.
		Screens.waitUntil(() -> "5".equals(text(tools, R.id.phoneCount)));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private void tapTool(int position) {
		GridView grid = (GridView) tools.findViewById(R.id.list_gview);
		// The position is passed both as the item position and as its id.
		grid.performItemClick(grid.getChildAt(position), position, position);
	}

	@Test
	public void importingMovesLibraryNumbersIntoContactsAndClearingRemovesOnlyThem() throws Exception {
		// Asking for 6 when only 5 are in the library is refused with a toast.
		Screens.type(tools, R.id.importNumber, "6");
		tools.findViewById(R.id.importBtn).performClick();
		assertEquals("号码库数量不足！", ShadowToast.getTextOfLatestToast());
		// An 11-digit count is refused for exceeding the 5000 cap.
		Screens.type(tools, R.id.importNumber, "12345678901");
		tools.findViewById(R.id.importBtn).performClick();
		assertEquals("生成数量不得超过5000条！", ShadowToast.getTextOfLatestToast());
		Screens.type(tools, R.id.importNumber, "3");
		tools.findViewById(R.id.importBtn).performClick();
		// Importing 3 of 5 leaves 5 − 3 = 2 in the library and 3 in the history count.
		Screens.waitUntil(() -> "2".equals(text(tools, R.id.phoneCount)) && "3".equals(text(tools, R.id.tv_count_history)));
		// Imported contacts are named after the library label, an underscore and the number, and
		// follow the existing contact.
		assertEquals(Arrays.asList("妈妈", "@快粉_13900000001", "@快粉_13900000002", "@快粉_13900000003"), Screens.contactNames());

		tapTool(0);
		Screens.clickInDialog("清空");
		Screens.waitUntil(() -> "已清空通讯录！".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing removes the three imports and keeps the contact that was already there.
		assertEquals(Collections.singletonList("妈妈"), Screens.contactNames());

		tapTool(2);
		// Tool 2 resets the history count to 0.
		Screens.waitUntil(() -> "0".equals(text(tools, R.id.tv_count_history)));
	}

	@Test
	public void aBackupIsListedRestoredWithoutDoublesAndDeleted() throws Exception {
		Screens.addContact("爸爸", "13700000001");
		// Tool 3 opens the backup dialog, here covering two contacts.
		tapTool(3);
		Screens.clickInDialog("备份");
		Screens.waitUntil(() -> "备份成功！".equals(ShadowToast.getTextOfLatestToast()));

		RestoreActivity_ restore = Robolectric.setupActivity(RestoreActivity_.class);
		ListView backups = (ListView) restore.findViewById(R.id.restoreList);
		Screens.waitUntil(() -> Screens.rows(backups).size() == 1);
		assertTrue(Screens.rows(backups).get(0).startsWith("备份_"));

		// A contact is deleted directly through the ContentResolver, so the restore has something
		// to bring back.
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newDelete(ContactsContract.RawContacts.CONTENT_URI)
				.withSelection(ContactsContract.RawContacts.DISPLAY_NAME_PRIMARY + "=?", new String[] { "爸爸" }).build());
		restore.getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
		assertEquals(Collections.singletonList("妈妈"), Screens.contactNames());

		// populateItems creates the list's child views so getChildAt(0) returns the backup row.
		shadowOf(backups).populateItems();
		backups.getChildAt(0).findViewById(R.id.preciseBtn).performClick();
		Screens.clickInDialog("恢复");
		Screens.waitUntil(() -> "恢复成功！".equals(ShadowToast.getTextOfLatestToast()));
		// The restore brings back 爸爸 without duplicating 妈妈, who was never deleted.
		assertEquals(Arrays.asList("妈妈", "爸爸"), Screens.contactNames());
		// With the backup files gone from disk while the row is still listed, the next restore
		// must report failure.
		for (File file : new File(Environment.getExternalStorageDirectory(), "kuaifen/backup").listFiles()) {
			file.delete();
		}
		backups.getChildAt(0).findViewById(R.id.preciseBtn).performClick();
		Screens.clickInDialog("恢复");
		Screens.waitUntil(() -> "恢复失败！".equals(ShadowToast.getTextOfLatestToast()));

		backups.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
		Screens.clickInDialog("删除");
		// Idling gives the delete time to run before polling for the empty list.
		org.robolectric.shadows.ShadowLooper.idleMainLooper(500, java.util.concurrent.TimeUnit.MILLISECONDS);
		Screens.waitUntil(() -> Screens.rows(backups).isEmpty());
	}
}
