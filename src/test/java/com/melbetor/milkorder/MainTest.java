/*
 * Checks the main screen after sign-in: the shopper's header, the avatar landing in the image
 * cache, the activity each tile starts, the double back press to exit, and the update dialog with
 * its download and install. One test skips the screen and calls HttpUtil directly, with a
 * recording callback set through BaseRequest, to show that the model of each answer follows the
 * request tag. The helpers share the field main, which start() replaces with a freshly built
 * activity on each call.
 */
package com.melbetor.milkorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.melbetor.milkorder.activity.MainActivity;
import com.melbetor.milkorder.activity.detail.MyDeliveryActivity;
import com.melbetor.milkorder.activity.detail.MyMarketActivity;
import com.melbetor.milkorder.activity.detail.MyMessageActivity;
import com.melbetor.milkorder.activity.detail.MyPendingOrderActivity;
import com.melbetor.milkorder.activity.detail.MySettingActivity;
import com.melbetor.milkorder.activity.detail.MyStatisticsActivity;
import com.melbetor.milkorder.activity.detail.MyWalletActivity;
import com.melbetor.milkorder.activity.detail.MyWithdrawActivity;
import com.melbetor.milkorder.common.UrlConstants;
import com.melbetor.milkorder.http.base.BaseRequest;
import com.melbetor.milkorder.http.base.IHttpCall;
import com.melbetor.milkorder.http.base.MessageBean;
import com.melbetor.milkorder.http.request.HttpUtil;
import com.melbetor.milkorder.model.UpDateModel;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class MainTest extends AppTestBase {

	private MainActivity main;

	/**
	 * Each call builds a new activity and stores it in main, so the helpers act on the latest
	 * screen.
	 */
	private MainActivity start() {
		signIn();
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		return main;
	}

	private String text(int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	private String opens(int tile) {
		main.findViewById(tile).performClick();
		// Reads the next queued started intent, which is this click's as long as earlier intents
		// were already taken.
		return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
	}

	private Dialog awaitUpdateDialog() {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Showing must be checked as well, since the latest dialog may already have been
				// dismissed.
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		return ShadowDialog.getLatestDialog();
	}

	@Test
	public void showsTheShopperAndOpensEveryTile() {
		// Emptying the memory cache first means the avatar check below can only pass through a
		// fresh load.
		ImageLoader.getInstance().clearMemoryCache();
		start();
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), text(R.id.main_tv_date));
		assertEquals("李明", text(R.id.main_tv_name));
		assertEquals("13800000001", text(R.id.main_tv_phone_number));
		// The port comes from the stub.port system property and falls back to 18089.
		final String avatar = "http://127.0.0.1:" + Integer.getInteger("stub.port", 18089) + "/avatar/140.png";
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (String key : ImageLoader.getInstance().getMemoryCache().keys()) {
					// A prefix match is used because a cache key may carry more than the URL.
					if (key.startsWith(avatar)) {
						return true;
					}
				}
				return false;
			}
		});

		assertEquals(MyPendingOrderActivity.class.getName(), opens(R.id.main_ll_allocation_order));
		assertEquals(MyDeliveryActivity.class.getName(), opens(R.id.main_ll_total_order));
		assertEquals(MyWalletActivity.class.getName(), opens(R.id.main_ll_total_staff));
		assertEquals(MyStatisticsActivity.class.getName(), opens(R.id.main_ll_my_statistisc));
		assertEquals(MySettingActivity.class.getName(), opens(R.id.main_iv_setting));
		assertEquals(MyWithdrawActivity.class.getName(), opens(R.id.main_iv_withdraw));
		assertEquals(MyMarketActivity.class.getName(), opens(R.id.main_ll_market_order));
		assertEquals(MyMessageActivity.class.getName(), opens(R.id.main_ll_my_message));
		// The message mark is INVISIBLE, not GONE.
		assertEquals(View.INVISIBLE, main.findViewById(R.id.main_iv_my_message_point).getVisibility());
	}

	@Test
	public void backTwiceCloses() {
		start();
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only warns with a toast and leaves the activity running, and the
		// second one finishes it.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(main.isFinishing());
	}

	@Test
	public void newerVersionDownloadsAndInstalls() {
		start();
		Dialog dialog = awaitUpdateDialog();
		assertEquals("发现新版本，是否更新？", ((TextView) dialog.findViewById(R.id.tv_dialog_double_title)).getText().toString());
		dialog.findViewById(R.id.tv_settings_quit_cancel).performClick();
		assertFalse(dialog.isShowing());

		// A new screen is built so that a second update dialog can be answered with OK.
		start();
		awaitUpdateDialog().findViewById(R.id.tv_settings_quit_ok).performClick();
		final Intent[] install = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				install[0] = shadowOf(main).getNextStartedActivity();
				return install[0] != null;
			}
		});
		assertEquals(Intent.ACTION_VIEW, install[0].getAction());
		assertEquals("application/vnd.android.package-archive", install[0].getType());
		// The install intent's data is a file path, and the downloaded file must sit directly in
		// external storage and must not be empty.
		File apk = new File(install[0].getData().getPath());
		assertEquals(Environment.getExternalStorageDirectory(), apk.getParentFile());
		assertTrue(apk.length() > 0);
	}

	@Test
	public void eachAnswerKeepsItsTagAndUnreadableOnesFail() {
		final List<String> got = new ArrayList<String>();
		// The callback is global, so it records the answers to direct HttpUtil calls as tag, state
		// and model class.
		BaseRequest.setIcall(new IHttpCall() {
			public void response(MessageBean b) {
				got.add(b.tag + " " + b.state + " " + b.obj.getClass().getSimpleName());
			}
		});
		Map<String, String> version = new HashMap<String, String>();
		version.put("type", "3");
		// two requests in flight: each answer comes with its own tag
		HttpUtil.request(UrlConstants.UPDATE, version, 118);
		// Both requests go to the same UPDATE URL with the same parameters, so any difference
		// between their models can only come from the tags.
		HttpUtil.request(UrlConstants.UPDATE, version, 101);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() == 2;
			}
		});
		// State 0 marks success, and the model follows the tag: UpDateModel for 118 and UserInfo
		// for 101.
		assertTrue(got.toString(), got.contains("118 0 UpDateModel") && got.contains("101 0 UserInfo"));
		// a success that is not the tag's model (113: messages), and a body with no code: failures
		got.clear();
		HttpUtil.request(UrlConstants.UPDATE, version, 113);
		HttpUtil.request(UrlConstants.SERVER + "/avatar/140.png", null, 118);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return got.size() == 2;
			}
		});
		// Both come back with state 1 and a plain BaseModel.
		assertTrue(got.toString(), got.contains("113 1 BaseModel") && got.contains("118 1 BaseModel"));
	}

	@Test
	public void sameOrOlderVersionAsksNothing() {
		start();
		for (String version : new String[] { "v1.0", "v0.9" }) {
			// Resetting before each answer leaves getLatestDialog null unless this very answer
			// opens a dialog.
			ShadowDialog.reset();
			MessageBean bean = new MessageBean();
			bean.tag = 118;
			bean.state = "0";
			// The answer is built by hand with tag 118 and state 0 and handed straight to
			// response, as if it had come from the server.
			bean.obj = new Gson().fromJson("{\"list\":{\"version\":\"" + version + "\",\"desc\":\"d\"}}", UpDateModel.class);
			main.response(bean);
			assertNull(ShadowDialog.getLatestDialog());
		}
	}
}
