/*
 * Exercises the profile screen's edits against the backend. Each test logs in its own phone number
 * and opens PersonalActivity_. For each field, it taps the row, builds the screen the profile
 * asked for with answer, acts on it, and feeds its result back with handBack. The checks then read
 * the server's record, the local UserDao row, the application's user bean and the texts the
 * profile shows. The failing saves run inside Screens.offline and must end with the failure toast
 * and the progress dialog gone.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CityPickerActivity;
import com.bellalia.kuaifen.atys.HangyeActivity_;
import com.bellalia.kuaifen.atys.PersonalActivity_;
import com.bellalia.kuaifen.atys.ReNickActivity_;
import com.bellalia.kuaifen.atys.RePasswordActivity_;
import com.bellalia.kuaifen.atys.ReSexActivity_;
import com.bellalia.kuaifen.entity.User;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;
import com.bellalia.kuaifen.utils.ImageUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

	/**
	 * Set by open; answer and handBack read the intents this screen started, so open must run
	 * first in every test.
	 */
	private PersonalActivity_ personal;

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	/**
	 * Every test uses the same password and a phone number of its own.
	 */
	private void open(String phone) throws Exception {
		Screens.loginAs(phone, "secret31");
		personal = Robolectric.setupActivity(PersonalActivity_.class);
	}

	/** Starts the screen that the profile asked for, lets the test act on it, and hands its answer back. */
	private <T extends Activity> T answer(Class<T> screen) {
		// Only peeks, so the same intent stays queued for handBack, which takes it and pairs it
		// with the child screen's result.
		Intent asked = shadowOf(personal).peekNextStartedActivity();
		return Robolectric.buildActivity(screen, asked).setup().get();
	}

	private void handBack(Activity screen) {
		Intent asked = shadowOf(personal).getNextStartedActivity();
		// Delivers the child screen's result code and intent to the profile as the answer to that
		// request.
		shadowOf(personal).receiveResult(asked, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
	}

	private void pick(ListView list, int position) {
		// Without populating, the shadow list has no child views, and getChildAt(position) would
		// hand null to the click.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void theProfileShowsTheUserAndSavesCityAndIndustry() throws Exception {
		open("13800000031");
		assertTrue(Screens.texts(personal).containsAll(java.util.Arrays.asList("13800000031", "用户13800000031")));

		personal.findViewById(R.id.city).performClick();
		Activity cities = answer(CityPickerActivity.class);
		// Row 1 of the city list; the checks below expect 上海 from it.
		pick((ListView) cities.findViewById(R.id.listview), 1);
		handBack(cities);
		Screens.waitUntil(() -> "修改城市成功！".equals(ShadowToast.getTextOfLatestToast()));

		personal.findViewById(R.id.hangye).performClick();
		Activity industries = answer(HangyeActivity_.class);
		// Row 4 of the industry list; the checks below expect 电子数码 from it.
		pick((ListView) industries.findViewById(R.id.listview), 4);
		handBack(industries);
		Screens.waitUntil(() -> "修改行业成功！".equals(ShadowToast.getTextOfLatestToast()));

		// The choice must land in three places: the server, the local database row and the
		// profile's texts.
		assertEquals("上海", BackendServer.userByPhone("13800000031").city);
		assertEquals("电子数码", BackendServer.userByPhone("13800000031").hangye);
		assertEquals("上海", new UserDao(personal).queryById("phone", "13800000031").getCity());
		assertTrue(Screens.texts(personal).containsAll(java.util.Arrays.asList("上海", "电子数码")));
	}

	@Test
	public void aSavedNickAndSexShowInTheProfile() throws Exception {
		open("13800000032");
		personal.findViewById(R.id.nick).performClick();
		ReNickActivity_ nick = answer(ReNickActivity_.class);
		Screens.type(nick, R.id.nick, "新昵称");
		nick.findViewById(R.id.update).performClick();
		// The save finishes in the background, so the test waits for the success toast rather than
		// asserting at once.
		Screens.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("新昵称", BackendServer.userByPhone("13800000032").nick);
		// While this block runs, every backend request fails. Closing it restores the proxy
		// properties even when the wait times out.
		try (AutoCloseable down = Screens.offline()) {
			Screens.type(nick, R.id.nick, "离线昵称");
			nick.findViewById(R.id.update).performClick();
			Screens.waitUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()) && !Screens.dialogShows("正在修改..."));
		}
		// The result goes back after the failed offline attempt, yet the profile must still show
		// the nickname saved online.
		handBack(nick);
		// Clearing toasts keeps the next wait from matching the earlier success toast.
		ShadowToast.reset();

		personal.findViewById(R.id.sex).performClick();
		ReSexActivity_ sex = answer(ReSexActivity_.class);
		sex.findViewById(R.id.select_man).performClick();
		sex.findViewById(R.id.save).performClick();
		Screens.waitUntil(() -> "修改成功！".equals(ShadowToast.getTextOfLatestToast()));
		handBack(sex);
		// Choosing the man option is stored as "1" on the server, and the profile then shows 男.
		assertEquals("1", BackendServer.userByPhone("13800000032").sex);
		assertTrue(Screens.texts(personal).containsAll(java.util.Arrays.asList("新昵称", "男")));

		// A newly built profile must show the same values, so they come from stored state and not
		// from the first screen's views.
		PersonalActivity_ reopened = Robolectric.setupActivity(PersonalActivity_.class);
		assertTrue(Screens.texts(reopened).containsAll(java.util.Arrays.asList("新昵称", "男")));

		// Saving the pre-checked sex without a tap keeps it.
		ShadowToast.reset();
		Robolectric.setupActivity(ReSexActivity_.class).findViewById(R.id.save).performClick();
		// Waits for any toast and only then asserts success, so a failure toast fails the
		// assertion instead of timing out.
		Screens.waitUntil(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("修改成功！", ShadowToast.getTextOfLatestToast());
		// Saving without a tap must leave the application's user bean at "1".
		assertEquals("1", ((BaseApplication) reopened.getApplication()).getUserBean().getSex());

		// Offline, the save ends its dialog and says it failed.
		try (AutoCloseable down = Screens.offline()) {
			Robolectric.setupActivity(ReSexActivity_.class).findViewById(R.id.save).performClick();
			Screens.waitUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()) && !Screens.dialogShows("正在修改..."));
		}
	}

	@Test
	public void aChangedPasswordLogsIn() throws Exception {
		open("13800000033");
		personal.findViewById(R.id.password).performClick();
		RePasswordActivity_ password = answer(RePasswordActivity_.class);
		Screens.type(password, R.id.password, "changed33");
		password.findViewById(R.id.update).performClick();
		// No toast is awaited here; the server's stored password changing shows that the update
		// went through.
		Screens.waitUntil(() -> "changed33".equals(BackendServer.userByPhone("13800000033").pwd));
		try (AutoCloseable down = Screens.offline()) {
			Screens.type(password, R.id.password, "offline33");
			password.findViewById(R.id.update).performClick();
			Screens.waitUntil(() -> "修改失败！".equals(ShadowToast.getTextOfLatestToast()) && !Screens.dialogShows("正在修改..."));
		}
		// Logs in directly through UserService with the new password; the login response's status
		// must be "1".
		User user = new User();
		user.setPhone("13800000033");
		user.setPwd("changed33");
		assertEquals("1", new UserService(personal).doLogin(user).getStatus());
	}

	@Test
	public void aCroppedGalleryPictureBecomesTheAvatar() throws Exception {
		open("13800000034");
		personal.findViewById(R.id.tx).performClick();
		// Tapping the avatar opens an action sheet; the local-picture item starts the gallery
		// pick.
		Screens.clickInDialog("选择本地图片");
		Intent gallery = shadowOf(personal).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		// A picked content URI makes the profile start the crop action next.
		shadowOf(personal).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		Intent crop = shadowOf(personal).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
		// The crop result carries a 150×150 bitmap under "data"; the profile uploads it and then
		// shows the success toast.
		shadowOf(personal).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		Screens.waitUntil(() -> "头像上传成功！".equals(ShadowToast.getTextOfLatestToast()));

		String photo = BackendServer.userByPhone("13800000034").photo;
		BaseApplication app = (BaseApplication) personal.getApplication();
		// The server's photo path must reach both the app's user bean and the local row, and the
		// avatar host must serve an image at that path.
		assertEquals(photo, app.getUserBean().getPhoto());
		assertEquals(photo, new UserDao(personal).queryById("phone", "13800000034").getPhoto());
		assertNotNull(ImageUtil.getHttpBitmap("http://www.avatar-host.example" + photo));
	}
}
