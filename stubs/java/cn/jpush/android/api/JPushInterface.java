// A plain stand-in for the JPush SDK's JPushInterface (the push service), written from this app's
// callers: init starts nothing (there is no push service here); setting tags always succeeds; the
// action of the broadcast the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";

	public static void init(Context context) {
	}

	public static void setTags(Context context, Set<String> tags, TagAliasCallback callback) {
		callback.gotResult(0, null, tags);
	}
}
