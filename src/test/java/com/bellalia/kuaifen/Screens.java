package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.content.ContentProviderOperation;
import android.database.Cursor;
import android.provider.ContactsContract;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.DataBaseHelper;
import com.bellalia.kuaifen.tools.dborm.bean.BackInfo;
import com.bellalia.kuaifen.tools.dborm.bean.History;
import com.bellalia.kuaifen.tools.dborm.bean.Hufen;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.bean.UserBean;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.table.TableUtils;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * Test helpers: the app's @Background work runs on its own threads, so a test runs the main
 * looper until what it waits for has happened; what a screen shows, as a user reads it; and a
 * logged-in user. The app keeps its database under /data/data (DataBaseHelper.DB_PATH) for the
 * whole run, so a test that needs it empty clears it first.
 */
public final class Screens {

	private Screens() {
	}

	public static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			assertTrue("timed out waiting", System.currentTimeMillis() < end);
			Thread.sleep(20);
		}
	}

	/** The texts of the visible text views (buttons included), top to bottom. */
	public static List<String> texts(Activity activity) {
		List<String> texts = new ArrayList<String>();
		collect(activity.getWindow().getDecorView(), texts);
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** Taps the visible view showing this text in the dialog on top (an action sheet, a confirmation). */
	public static void clickInDialog(String text) {
		View view = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
		assertTrue("no " + text, view != null);
		view.performClick();
	}

	public static boolean dialogShows(String text) {
		return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null;
	}

	public static View findText(View view, String text) {
		return find(view, text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Each row of a list, as the texts its adapter's view shows, joined by spaces. */
	public static List<String> rows(AbsListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			List<String> texts = new ArrayList<String>();
			collect(list.getAdapter().getView(i, null, list), texts);
			rows.add(String.join(" ", texts));
		}
		return rows;
	}

	/** A finger drawn down (positive) or up (negative) over the view, by this many pixels. */
	public static void pull(View view, float by) {
		float from = by > 0 ? 10 : 10 - by;
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, from, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 10, from + by / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 10, from + by, 0));
	}

	/** Taps the view and returns the Intent of the screen it started. */
	public static Intent opens(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	public static void type(Activity activity, int id, String text) {
		((TextView) activity.findViewById(id)).setText(text);
	}

	/** The phone's address book (the contacts provider stand-in), empty, registered for this test. */
	public static void emptyContacts() {
		Robolectric.setupContentProvider(host.ContactsProvider.class, ContactsContract.AUTHORITY);
	}

	/** One of the user's own contacts, as the phone's contacts app would add it. */
	public static void addContact(String name, String number) throws Exception {
		ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
		ops.add(ContentProviderOperation.newInsert(ContactsContract.RawContacts.CONTENT_URI).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.StructuredName.DISPLAY_NAME, name).build());
		ops.add(ContentProviderOperation.newInsert(ContactsContract.Data.CONTENT_URI)
				.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
				.withValue(ContactsContract.Data.MIMETYPE, ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE)
				.withValue(ContactsContract.CommonDataKinds.Phone.NUMBER, number).build());
		RuntimeEnvironment.getApplication().getContentResolver().applyBatch(ContactsContract.AUTHORITY, ops);
	}

	/** The display names of the phone's contacts. */
	public static List<String> contactNames() {
		List<String> names = new ArrayList<String>();
		Cursor cursor = RuntimeEnvironment.getApplication().getContentResolver().query(ContactsContract.Contacts.CONTENT_URI,
				new String[] { ContactsContract.Contacts.DISPLAY_NAME }, null, null, null);
		while (cursor.moveToNext()) {
			names.add(cursor.getString(0));
		}
		cursor.close();
		return names;
	}

	public static void clearDatabase() throws Exception {
		DataBaseHelper helper = OpenHelperManager.getHelper(RuntimeEnvironment.getApplication(), DataBaseHelper.class);
		for (Class<?> table : new Class<?>[] { UserBean.class, Phone.class, History.class, BackInfo.class, Hufen.class }) {
			TableUtils.clearTable(helper.getConnectionSource(), table);
		}
	}

	/** Registers the phone on the backend through the app's UserService and logs in on the login screen. */
	public static LoginActivity_ loginAs(String phone, String pwd) throws Exception {
		backend.BackendServer.start();
		new UserService(RuntimeEnvironment.getApplication()).doRegisterNew(phone, "1234", "", "用户" + phone, pwd, "", "86");
		LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
		type(login, R.id.phone, phone);
		type(login, R.id.pwd, pwd);
		login.findViewById(R.id.login).performClick();
		final BaseApplication app = (BaseApplication) login.getApplication();
		// The app may already be logged in (as another user, or as this one before a change on
		// the server): only this login screen closing means that this login has landed.
		waitUntil(() -> login.isFinishing() && app.isLogin() && phone.equals(app.getUserBean().getPhone()));
		shadowOf(login).clearNextStartedActivities();
		return login;
	}

	/**
	 * Until closed, every request to the backend fails, as with the network down: the way out hangs
	 * up. HttpURLConnection takes the HTTP proxy; Apache's HttpClient, which ignores it, the SOCKS one.
	 */
	public static AutoCloseable offline() throws IOException {
		ServerSocket gateway = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			try {
				while (true) {
					gateway.accept().close();
				}
			} catch (IOException closed) {
			}
		}).start();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(gateway.getLocalPort()));
		System.setProperty("socksProxyHost", "127.0.0.1");
		System.setProperty("socksProxyPort", String.valueOf(gateway.getLocalPort()));
		return () -> {
			System.clearProperty("http.proxyHost");
			System.clearProperty("http.proxyPort");
			System.clearProperty("socksProxyHost");
			System.clearProperty("socksProxyPort");
			gateway.close();
		};
	}
}
