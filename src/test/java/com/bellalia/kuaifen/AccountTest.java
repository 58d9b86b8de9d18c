/*
 * Runs the account screens under Robolectric against the local backend: registering with an SMS
 * code, logging in with a wrong and then a right password, resetting a password, and two lifecycle
 * cases on destroyed and recreated screens. Each test gets its own phone number (13800000001 to
 * 13800000004), so the accounts never overlap. Screens are chained the way the app chains them:
 * the intent a screen started is read back and the next activity is built from it, so its extras
 * carry over. Asynchronous results are awaited by handing Screens.waitUntil a condition on
 * something the user would see, such as a toast, a view's visibility or the login flag.
 */
package com.bellalia.kuaifen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.bellalia.kuaifen.atys.BaseApplication;
import com.bellalia.kuaifen.atys.LoginActivity_;
import com.bellalia.kuaifen.atys.RegisterActivity_;
import com.bellalia.kuaifen.atys.RetrievePasswordActivity_;
import com.bellalia.kuaifen.atys.StartActivity_;
import com.bellalia.kuaifen.service.UserService;
import com.bellalia.kuaifen.tools.dborm.dao.UserDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

	/**
	 * Runs before every test, so each one starts with the backend started and an empty local
	 * database.
	 */
	@Before
	public void setUp() throws Exception {
		BackendServer.start();
		Screens.clearDatabase();
	}

	@Test
	public void registeringSendsTheCodeThenLogsInAsTheNewUser() throws Exception {
		LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
		// Tapping "regist" only records the started intent, so the register screen is built from
		// that intent rather than launched on its own.
		login.findViewById(R.id.regist).performClick();
		Intent next = shadowOf(login).getNextStartedActivity();
		RegisterActivity_ register = Robolectric.buildActivity(RegisterActivity_.class, next).setup().get();

		// The first tap has an empty phone field and must be refused with the empty-phone toast
		// before any code is requested.
		register.findViewById(R.id.getCode).performClick();
		assertEquals("手机号码不能为空！", ShadowToast.getTextOfLatestToast());
		Screens.type(register, R.id.phone, "13800000001");
		register.findViewById(R.id.getCode).performClick();
		// The code tip appearing is the visible sign that the code request went through.
		Screens.waitUntil(() -> register.codeTip.getVisibility() == View.VISIBLE);

		Screens.type(register, R.id.code, "1234");
		Screens.type(register, R.id.nick, "小明");
		Screens.type(register, R.id.password, "secret1");
		// Submitting the registration must finish the login screen that opened it and log the new
		// user in, with the id the backend gave that phone and the typed nick.
		register.findViewById(R.id.register).performClick();
		BaseApplication app = (BaseApplication) login.getApplication();
		Screens.waitUntil(() -> login.isFinishing());
		assertTrue(app.isLogin());
		assertEquals(String.valueOf(BackendServer.userByPhone("13800000001").id), app.getUserBean().getUserid());
		assertEquals("小明", app.getUserBean().getNick());
		assertEquals(StartActivity_.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());

		// A second registration of the same phone is refused already at the code step, with the
		// already-registered toast.
		RegisterActivity_ again = Robolectric.setupActivity(RegisterActivity_.class);
		Screens.type(again, R.id.phone, "13800000001");
		again.findViewById(R.id.getCode).performClick();
		Screens.waitUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void loginRefusesAWrongPasswordThenKeepsTheUserAndItsCookie() throws Exception {
		// Registers through UserService directly, with the same code "1234" the screens use, so
		// this test starts with an existing account.
		new UserService(Robolectric.setupActivity(LoginActivity_.class)).doRegisterNew("13800000002", "1234", "", "小红", "secret2", "", "86");
		LoginActivity_ login = Robolectric.setupActivity(LoginActivity_.class);
		Screens.type(login, R.id.phone, "13800000002");
		Screens.type(login, R.id.pwd, "wrong");
		login.findViewById(R.id.login).performClick();
		// The wrong password must give the wrong-account toast and leave the app logged out.
		Screens.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		BaseApplication app = (BaseApplication) login.getApplication();
		assertFalse(app.isLogin());

		Screens.type(login, R.id.pwd, "secret2");
		login.findViewById(R.id.login).performClick();
		Screens.waitUntil(() -> app.isLogin());
		// After the right password the user is stored locally under its phone, so the nick can be
		// read back from UserDao.
		assertEquals("小红", new UserDao(login).queryById("phone", "13800000002").getNick());
		// invite() answers with the server's shareid only if the session from this login is still
		// sent with later calls.
		assertEquals(BackendServer.userByPhone("13800000002").shareid, new UserService(login).invite().getString("invite"));
	}

	@Test
	public void aResetPasswordLogsInAndIsTheOneThatWorks() throws Exception {
		// Screens.loginAs leaves an account with the old password; the local logout and the
		// database clear below make the reset start from a logged-out app.
		LoginActivity_ login = Screens.loginAs("13800000003", "oldpass");
		BaseApplication app = (BaseApplication) login.getApplication();
		app.setLogin(false);
		Screens.clearDatabase();
		LoginActivity_ again = Robolectric.setupActivity(LoginActivity_.class);
		again.findViewById(R.id.forgetPwd).performClick();
		RetrievePasswordActivity_ retrieve = Robolectric.buildActivity(RetrievePasswordActivity_.class,
				shadowOf(again).getNextStartedActivity()).setup().get();
		Screens.type(retrieve, R.id.phone, "13800000003");
		retrieve.findViewById(R.id.getCode).performClick();
		Screens.waitUntil(() -> retrieve.codeTip.getVisibility() == View.VISIBLE);
		Screens.type(retrieve, R.id.code, "1234");
		Screens.type(retrieve, R.id.password, "newpass");
		// On the reset screen the submit button also has the id "register".
		retrieve.findViewById(R.id.register).performClick();
		Screens.waitUntil(() -> app.isLogin());
		assertEquals(String.valueOf(BackendServer.userByPhone("13800000003").id), app.getUserBean().getUserid());
		assertEquals(BackendServer.userByPhone("13800000003").shareid, new UserService(again).invite().getString("invite"));

		// Status "1" for the new password and "0" for the old one shows the reset replaced the
		// password instead of adding one.
		assertEquals("1", new UserService(again).doLogin(user("13800000003", "newpass")).getStatus());
		assertEquals("0", new UserService(again).doLogin(user("13800000003", "oldpass")).getStatus());
	}

	@Test
	public void closedCodeScreensNoLongerHearTheSmsSdk() throws Exception {
		// Both code screens are set up and then destroyed before any code is requested, so any
		// later change to their views comes from a callback still reaching them.
		RegisterActivity_ closed = Robolectric.buildActivity(RegisterActivity_.class).setup().destroy().get();
		RetrievePasswordActivity_ closedReset = Robolectric.buildActivity(RetrievePasswordActivity_.class).setup().destroy().get();
		RegisterActivity_ register = Robolectric.setupActivity(RegisterActivity_.class);
		Screens.type(register, R.id.phone, "13800000004");
		register.findViewById(R.id.getCode).performClick();
		Screens.waitUntil(() -> register.codeTip.getVisibility() == View.VISIBLE);
		// The pause and the looper idle give late callbacks time to arrive before the destroyed
		// screens' code tips are checked to still be GONE.
		Thread.sleep(300);
		shadowOf(getMainLooper()).idle();
		assertEquals(View.GONE, closed.codeTip.getVisibility());
		assertEquals(View.GONE, closedReset.codeTip.getVisibility());
	}

	@Test
	public void aRecreatedLoginScreenPassesAResultOnToTheShareApi() throws Exception {
		// Starts the weixin login, recreates the screen, then calls the protected onActivityResult
		// by reflection with request 1, RESULT_OK and a null intent; the test passes if that call
		// throws nothing.
		ActivityController<LoginActivity_> login = Robolectric.buildActivity(LoginActivity_.class).setup();
		login.get().findViewById(R.id.weixin).performClick();
		login.recreate();
		ReflectionHelpers.callInstanceMethod(Activity.class, login.get(), "onActivityResult",
				ClassParameter.from(int.class, 1), ClassParameter.from(int.class, Activity.RESULT_OK), ClassParameter.from(Intent.class, null));
	}

	/**
	 * Builds a User with only phone and password, which is what doLogin is given here.
	 */
	private static com.bellalia.kuaifen.entity.User user(String phone, String pwd) {
		com.bellalia.kuaifen.entity.User user = new com.bellalia.kuaifen.entity.User();
		user.setPhone(phone);
		user.setPwd(pwd);
		return user;
	}
}
