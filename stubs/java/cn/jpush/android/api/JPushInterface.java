// A small stand-in for the JPush SDK's JPushInterface (the push service), written from this app's
// callers: it keeps the tags and reports success; the names of the broadcast the app's receiver reads.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {

	public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
	public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

	private static Set<String> tags = new HashSet<String>();

	public static void setTags(Context context, Set<String> newTags, TagAliasCallback callback) {
		tags = new HashSet<String>(newTags);
		if (callback != null) {
			callback.gotResult(0, null, tags);
		}
	}
}
