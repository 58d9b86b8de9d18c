/*
 * Tests generating phone numbers into the local library, both random numbers for the located city
 * and the VIP-only precise numbers. Each test logs in, types a count and taps generate. An empty
 * count or one over 5000 is refused with a toast, and a success toast reports the added and
 * repeated counts. The numbers are then read from PhoneDao by the user's id, and the precise ones
 * are checked against the server's pool for the chosen city, sex and industry.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.amap.api.location.AMapLocationClient;
import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.CityPickerActivity;
import com.bellalia.kuaifen.atys.HomeActivity_;
import com.bellalia.kuaifen.atys.LiufenActivity_;
import com.bellalia.kuaifen.atys.PreciseActivity_;
import com.bellalia.kuaifen.atys.TongxunluActivity_;
import com.bellalia.kuaifen.tools.dborm.bean.Phone;
import com.bellalia.kuaifen.tools.dborm.dao.PhoneDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NumbersTest {

	@Before
	public void setUp() throws Exception {
		Screens.clearDatabase();
	}

	/**
	 * Reads a TextView's text by id; the cast throws for any other view type.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	@Test
	public void randomNumbersForTheLocatedCityFillTheLibrary() throws Exception {
		Screens.loginAs("13800000071", "secret71");
		LiufenActivity_ menu = Robolectric.setupActivity(LiufenActivity_.class);
		menu.findViewById(R.id.kuaifen).performClick();
		// The fake location is set before HomeActivity_ is built from the menu's intent, so its
		// location request gets this city.
		AMapLocationClient.setLocatedCity("青岛市", "市南区");
		HomeActivity_ home = Robolectric.buildActivity(HomeActivity_.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		Screens.waitUntil(() -> "青岛".equals(text(home, R.id.city)));

		home.findViewById(R.id.random).performClick();
		assertEquals("请填写生成数量！", ShadowToast.getTextOfLatestToast());
		Screens.type(home, R.id.phoneNumber, "6000");
		home.findViewById(R.id.random).performClick();
		assertEquals("生成数量不得超过5000条！", ShadowToast.getTextOfLatestToast());
		// An eleven-digit count gets the same over-limit toast as 6000.
		Screens.type(home, R.id.phoneNumber, "12345678901");
		home.findViewById(R.id.random).performClick();
		assertEquals("生成数量不得超过5000条！", ShadowToast.getTextOfLatestToast());
		Screens.type(home, R.id.phoneNumber, "20");
		home.findViewById(R.id.random).performClick();
		// 20 added and 0 repeated, since the library starts empty after clearDatabase.
		Screens.waitUntil(() -> "成功导入20条数据，重复0条数据！".equals(ShadowToast.getTextOfLatestToast()));

		String uid = ((BaseApplication) home.getApplication()).getUserBean().getUserid();
		// The library is filtered on its uid column with the logged-in user's id.
		List<Phone> library = new PhoneDao(home).query("uid", uid);
		assertEquals(20, library.size());
		TongxunluActivity_ contacts = Robolectric.setupActivity(TongxunluActivity_.class);
		Screens.waitUntil(() -> "20".equals(text(contacts, R.id.phoneCount)));

		// The beijing button sets the city label straight away, without a wait.
		home.findViewById(R.id.beijing).performClick();
		assertEquals("北京", text(home, R.id.city));
	}

	@Test
	public void preciseNumbersAreForVipUsersOnly() throws Exception {
		Screens.loginAs("13800000072", "secret72");
		HomeActivity_ home = Robolectric.setupActivity(HomeActivity_.class);
		// Intents started during setup are cleared, so the null check below sees only what the
		// precise button started.
		shadowOf(home).clearNextStartedActivities();
		home.findViewById(R.id.precise_btn).performClick();
		assertEquals("请先升级为会员！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(home).getNextStartedActivity());

		// VIP is set on the server, then local data is cleared and the user logs in again so the
		// app reads the new flag; the same home screen now starts PreciseActivity_.
		BackendServer.userByPhone("13800000072").vip = "1";
		Screens.clearDatabase();
		Screens.loginAs("13800000072", "secret72");
		BaseApplication app = (BaseApplication) home.getApplication();
		home.findViewById(R.id.precise_btn).performClick();
		Intent asked = shadowOf(home).getNextStartedActivity();
		PreciseActivity_ precise = Robolectric.buildActivity(PreciseActivity_.class, asked).setup().get();

		precise.findViewById(R.id.cityArea_btn).performClick();
		Intent pick = shadowOf(precise).getNextStartedActivity();
		assertEquals(CityPickerActivity.class.getName(), pick.getComponent().getClassName());
		// The picker returns the chosen city under the CITYNAME extra.
		shadowOf(precise).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("CITYNAME", "杭州"));
		precise.findViewById(R.id.sexTitle).performClick();
		Screens.clickInDialog("女");
		precise.findViewById(R.id.industryTitle).performClick();
		Screens.clickInDialog("房产");
		Screens.type(precise, R.id.importNumber, "12345678901");
		precise.findViewById(R.id.generateBtn).performClick();
		assertEquals("生成数量不得超过5000条！", ShadowToast.getTextOfLatestToast());
		Screens.type(precise, R.id.importNumber, "2");
		precise.findViewById(R.id.generateBtn).performClick();
		Screens.waitUntil(() -> "成功生成2条数据，重复0条数据！".equals(ShadowToast.getTextOfLatestToast()));

		List<Phone> library = new PhoneDao(precise).query("uid", app.getUserBean().getUserid());
		assertEquals(2, library.size());
		for (Phone phone : library) {
			// Every generated number must be in the server's pool for the picked city and
			// industry, with the sex value 2.
			assertTrue(BackendServer.poolHas(phone.getPhone(), "杭州", "2", "房产"));
		}
	}
}
