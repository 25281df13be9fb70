/*
 * Robolectric tests of the account screens against the per-test LoanServer: registration with an
 * SMS code, login, password reset, avatar upload and logout, changing the password and the phone,
 * a restart after login, and the newer-version notice. Each test drives real activities through
 * AppTest's helpers. Because server answers arrive on other threads, it waits for the toast each
 * answer produces; checks made on the device alone are asserted at once.
 */
package com.example.pro_phonesd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.pro_phonesd.manager.AccountManager;
import com.example.pro_phonesd.manager.AccountsManager;
import com.example.pro_phonesd.manager.AppInfoManager;
import com.example.pro_phonesd.manager.ProgressManager;
import com.example.pro_phonesd.ui.activity.AccountActivity;
import com.example.pro_phonesd.ui.activity.ChangePhoneActivity;
import com.example.pro_phonesd.ui.activity.ChangePwdActivity;
import com.example.pro_phonesd.ui.activity.ForgetPwdActivity;
import com.example.pro_phonesd.ui.activity.LoginActivity;
import com.example.pro_phonesd.ui.activity.MainFragmentActivity;
import com.example.pro_phonesd.ui.activity.RegisitActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

public class AccountTest extends AppTest {

	static final String PHONE = "19912345678";

	@Test
	public void registerWithSmsCodeRefusesWrongCodeAndExistingPhone() {
		Activity regisit = start(RegisitActivity.class);
		type(regisit, R.id.ed_regisit_phone, PHONE);
		click(regisit, R.id.btn_regisit_yzm);
		awaitToast("发送验证码成功");
		Button codeButton = regisit.findViewById(R.id.btn_regisit_yzm);
		// The countdown starts at 60. Idling the main looper for 2 seconds of Robolectric's clock
		// shows 58, and the button stays unclickable while it counts.
		assertEquals("60秒后重发", codeButton.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertEquals("58秒后重发", codeButton.getText().toString());
		assertFalse(codeButton.isClickable());

		// codeFor reads the code the server issued for this phone.
		String code = server.codeFor(PHONE);
		// Picks a code that surely differs from the real one: 111111 if the real code is 000000,
		// otherwise 000000.
		type(regisit, R.id.ed_regisit_yzm, code.equals("000000") ? "111111" : "000000");
		type(regisit, R.id.ed_regisit_pwd, "abc123");
		click(regisit, R.id.btn_regisit);
		awaitToast("验证码错误");
		type(regisit, R.id.ed_regisit_yzm, code);
		click(regisit, R.id.btn_regisit);
		awaitToast("注册成功...");
		assertTrue(regisit.isFinishing());

		// The second registration sends no code and types an arbitrary one, yet must be refused
		// because the user exists.
		Activity again = start(RegisitActivity.class);
		type(again, R.id.ed_regisit_phone, PHONE);
		type(again, R.id.ed_regisit_yzm, "123456");
		type(again, R.id.ed_regisit_pwd, "abc123");
		click(again, R.id.btn_regisit);
		awaitToast("用户已存在");
	}

	@Test
	public void loginStoresProgressAndUserAndRefusesWrongOrEmptyInput() {
		login(PHONE, "abc123");
		// After login, the stored progress has identity unset and the app info's Mzhima is empty.
		assertFalse(ProgressManager.getManager().getProgress().isIdentity());
		assertEquals(PHONE, AppInfoManager.getManager().getUser().getPhoneNum());
		assertEquals("", AppInfoManager.getManager().getUser().getMzhima());
		assertEquals(PHONE, AccountsManager.getManager().getUser().getPhoneNum());

		Activity login = start(LoginActivity.class);
		type(login, R.id.ed_login_phone, PHONE);
		// An empty password is refused on the device, so the toast is already there without
		// awaiting.
		click(login, R.id.btn_login_login);
		assertEquals("请填写密码", ShadowToast.getTextOfLatestToast());
		type(login, R.id.ed_login_pwd, "abc124");
		click(login, R.id.btn_login_login);
		awaitToast("帐号或密码错误");
		// A wrong password leaves the login screen open.
		assertFalse(login.isFinishing());
	}

	@Test
	public void forgottenPasswordIsReplacedWithSmsCode() {
		login(PHONE, "abc123");
		Activity forget = start(ForgetPwdActivity.class);
		type(forget, R.id.ed_forgetpwd_phone, PHONE);
		click(forget, R.id.btn_forgetpwd_yzm);
		awaitToast("发送验证码成功");
		type(forget, R.id.ed_forgetpwd_yzm, server.codeFor(PHONE));
		type(forget, R.id.ed_forgetpwd_pwd, "new456");
		click(forget, R.id.btn_forgetpwd);
		awaitToast("修改密码成功");
		// Logging in with the new password proves the reset took effect.
		loginAgain(PHONE, "new456");

		Activity offline = start(ForgetPwdActivity.class);
		type(offline, R.id.ed_forgetpwd_phone, PHONE);
		type(offline, R.id.ed_forgetpwd_yzm, "123456");
		type(offline, R.id.ed_forgetpwd_pwd, "new789");
		// Stopping the server before the click makes the request fail, so the code typed is never
		// checked and the network-problem toast appears.
		server.stop();
		click(offline, R.id.btn_forgetpwd);
		awaitToast("网络问题，请稍后重试");
	}

	@Test
	public void accountScreenUploadsAvatarFromAlbumAndLogsOut() {
		login(PHONE, "abc123");
		Activity account = start(AccountActivity.class);
		// The account screen fills both the phone and the name views with the phone number once
		// its data arrives.
		await(() -> PHONE.equals(((TextView) account.findViewById(R.id.tv_acount_phone)).getText().toString())
				&& PHONE.equals(((TextView) account.findViewById(R.id.tv_acount_name)).getText().toString()));

		click(account, R.id.rly_account_icon);
		popupPicture(account, false);

		// A new account screen has to load the stored user; the wait ends when the icon address
		// points into the server's files path.
		Activity reopened = start(AccountActivity.class);
		await(() -> AccountManager.getManager().getUser().getUserIcon().startsWith("https://loan-api.example/files/"));
		assertEquals(PHONE, AccountManager.getManager().getUser().getPhoneNum());

		click(reopened, R.id.btn_account_loginout);
		// Logout asks for confirmation, and the positive button performs it.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		awaitToast("已退出登录");
		assertTrue(reopened.isFinishing());
		// Logout clears the user in AccountsManager and the progress in ProgressManager.
		assertNull(AccountsManager.getManager().getUser());
		assertNull(ProgressManager.getManager().getProgress());
	}

	@Test
	public void changePasswordNamesTheEmptyFieldRefusesMismatchThenLogsInWithNewOne() {
		login(PHONE, "abc123");
		Activity change = start(ChangePwdActivity.class);
		type(change, R.id.ed_changepwd_old, "abc123");
		// Empty fields are named one at a time in order (new password, then confirmation), and
		// each toast appears without a server call.
		click(change, R.id.btn_changepwd_ok);
		assertEquals("请填写新密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.ed_ed_changepwd_new, "xyz789");
		click(change, R.id.btn_changepwd_ok);
		assertEquals("请填写确认密码", ShadowToast.getTextOfLatestToast());
		type(change, R.id.ed_changepwd_confirm, "xyz788");
		click(change, R.id.btn_changepwd_ok);
		// A confirmation that differs by one character is refused before anything is sent.
		assertEquals("两次密码不统一", ShadowToast.getTextOfLatestToast());
		type(change, R.id.ed_changepwd_confirm, "xyz789");
		click(change, R.id.btn_changepwd_ok);
		awaitToast("修改成功");
		loginAgain(PHONE, "xyz789");
	}

	@Test
	public void changePhoneWithCodeSentToNewPhone() {
		login(PHONE, "abc123");
		Activity change = start(ChangePhoneActivity.class);
		// The code goes to the new phone, and logging in with that phone afterwards proves the
		// change.
		type(change, R.id.ed_changephone_phone, "13900139000");
		click(change, R.id.btn_changephone_yzm);
		awaitToast("发送短信验证码成功");
		type(change, R.id.ed_changephone_yzm, server.codeFor("13900139000"));
		type(change, R.id.ed_changephone_pwd, "abc123");
		click(change, R.id.btn_changephone_ok);
		awaitToast("修改成功");
		loginAgain("13900139000", "abc123");
	}

	@Test
	public void aStartAfterALoginOffersLoginAgain() throws Exception {
		login(PHONE, "abc123");
		// Clearing the managers and rerunning onCreate mimics a fresh start: the mine tab then
		// offers login, and no user is held.
		forgetManagers();
		RuntimeEnvironment.getApplication().onCreate();
		Activity main = start(MainFragmentActivity.class);
		click(main, R.id.mine_layout);
		assertEquals(View.VISIBLE, main.findViewById(R.id.tv_mine_login).getVisibility());
		assertNull(AccountsManager.getManager().getUser());
	}

	@Test
	public void homeTabTellsOfNewerVersion() {
		server.latestVersion = "1.1";
		// A main screen is run through its whole lifecycle and destroyed before a second one is
		// started; the version toast is awaited from the second.
		Robolectric.buildActivity(MainFragmentActivity.class).setup().pause().stop().destroy();
		assertNotNull(start(MainFragmentActivity.class));
		awaitToast("最新版本已经发布，请到应用平台进行更新");
	}
}
