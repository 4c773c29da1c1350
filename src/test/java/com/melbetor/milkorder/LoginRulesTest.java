/*
 * Drives the login screen's phone and code fields and checks which toast each button press brings.
 * First come the checks that answer before any request, then the refusals that only arrive once
 * the server has answered. Every press goes through one helper that fills both fields and returns
 * the toast of that press alone, and server refusals are awaited by polling the latest toast. A
 * last test checks that an earlier sign-in leaves the phone number filled in.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;

import com.melbetor.milkorder.activity.LoginActivity;
import com.melbetor.milkorder.base.AppGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

public class LoginRulesTest extends AppTestBase {

	private LoginActivity login;

	private String tap(int id, String phone, String code) {
		((EditText) login.findViewById(R.id.login_et_phone_number)).setText(phone);
		((EditText) login.findViewById(R.id.login_et_auth_code)).setText(code);
		// Clearing toasts first means a press that shows no toast returns null rather than an
		// older toast.
		ShadowToast.reset();
		login.findViewById(id).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Waits for a toast that only the server's answer brings. */
	private void awaitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	@Test
	public void checksBeforeAndAfterTheServer() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A ten-digit number is answered the same way as an empty one.
		assertEquals("请输入手机号", tap(R.id.login_iv_achieve_code, "1380000000", ""));
		assertEquals("请输入手机号", tap(R.id.login_iv, "", "1234"));
		assertEquals("请输入验证码", tap(R.id.login_iv, "13800000001", ""));
		assertEquals("请先获取验证码", tap(R.id.login_iv, "13800000001", "1234"));

		tap(R.id.login_iv_achieve_code, "13900000000", "");
		awaitToast("未注册或未知原因");
		// The refused number never got a captcha on the StubServer.
		assertNull(StubServer.captchaFor("13900000000"));
	}

	@Test
	public void wrongCodeAndRefusedSubmit() {
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		tap(R.id.login_iv_achieve_code, "13800000001", "");
		// Each poll is a login press with a wrong code, and the loop ends once the answer is no
		// longer the get-a-code-first toast, that is, once the captcha reply has reached the
		// screen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !"请先获取验证码".equals(tap(R.id.login_iv, "13800000001", "x"));
			}
		});
		assertEquals("请输入正确的验证码", tap(R.id.login_iv, "13800000001", "x"));
		// the code of 140 sent with another shopper's phone: the server refuses
		tap(R.id.login_iv, "13800000002", StubServer.captchaFor("13800000001"));
		awaitToast("没有注册！！");
	}

	@Test
	public void laterLoginShowsTheSavedPhone() {
		signIn();
		AppGlobal.userInfo = null; // read back from the saved preferences
		login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000001", ((EditText) login.findViewById(R.id.login_et_phone_number)).getText().toString());
	}
}
