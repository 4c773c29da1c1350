package com.melbetor.milkorder;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.melbetor.milkorder.base.AppGlobal;
import com.melbetor.milkorder.bean.UserInfo;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Starts the stub server once, resets its data and the app's login before each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@BeforeClass
	public static void startServer() {
		StubServer.start(Integer.getInteger("stub.port", 18089));
	}

	@Before
	public void resetState() {
		StubServer.reset();
		AppGlobal.userInfo = null;
	}

	/** Idles the main looper until cond holds: network answers are delivered on it. */
	public static void waitFor(Callable<Boolean> cond) {
		try {
			for (int i = 0; i < 500; i++) {
				shadowOf(Looper.getMainLooper()).idle();
				if (cond.call()) {
					return;
				}
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Saves shopper 140 as signed in, as LoginActivity does after login. */
	public static UserInfo.Data signIn() {
		UserInfo info = new Gson().fromJson("{\"data\":{\"id\":\"140\",\"realname\":\"李明\","
				+ "\"mobile\":\"13800000001\",\"avatar\":\"/avatar/140.png\"}}", UserInfo.class);
		AppGlobal.getInstance().setUserInfo(info.data);
		AppGlobal.setLogin(true);
		return info.data;
	}
}
