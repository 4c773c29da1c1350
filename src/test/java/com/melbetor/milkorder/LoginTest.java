/*
 * Walks one sign-in from start to finish. Asking for a code shows a 60-second countdown at once,
 * the code the StubServer issued for the phone is typed in, and login is pressed until no toast
 * refuses it. The test then waits for the main screen to be started and checks the global login
 * flag and the stored user.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melbetor.milkorder.activity.LoginActivity;
import com.melbetor.milkorder.activity.MainActivity;
import com.melbetor.milkorder.base.AppGlobal;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import stubserver.StubServer;

public class LoginTest extends AppTestBase {

	@Test
	public void captchaThenSignIn() {
		final LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
		((EditText) a.findViewById(R.id.login_et_phone_number)).setText("13800000001");
		a.findViewById(R.id.login_iv_achieve_code).performClick();
		TextView timer = (TextView) a.findViewById(R.id.login_tv_achieve_code_timer);
		assertEquals(View.VISIBLE, timer.getVisibility());
		assertEquals("60", timer.getText().toString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return StubServer.captchaFor("13800000001") != null;
			}
		});
		((EditText) a.findViewById(R.id.login_et_auth_code)).setText(StubServer.captchaFor("13800000001"));
		// A one-element array lets the anonymous poller hand the intent back, since it can only
		// capture final locals.
		final Intent[] next = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// until the captcha's answer has reached the screen, login says "请先获取验证码"
				ShadowToast.reset();
				a.findViewById(R.id.login_iv).performClick();
				// A press with no toast means it passed every check that answers with a toast.
				return ShadowToast.getTextOfLatestToast() == null;
			}
		});
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				next[0] = shadowOf(a).getNextStartedActivity();
				return next[0] != null;
			}
		});
		assertEquals(MainActivity.class.getName(), next[0].getComponent().getClassName());
		// The login screen closes itself after starting the main screen.
		assertTrue(a.isFinishing());
		assertTrue(AppGlobal.getLogin());
		assertNotNull(AppGlobal.getInstance().getUserInfo());
		assertEquals("140", AppGlobal.getInstance().getUserInfo().id);
	}
}
