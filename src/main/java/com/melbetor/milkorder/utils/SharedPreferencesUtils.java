/*
 * Reads and writes values in one private preferences file; objects go through Java serialization
 * and Base64 text, while booleans are stored directly. saveObject and getObject must be used as a
 * pair for a key, because getObject expects the Base64 form and returns null when the key is
 * absent or the bytes cannot be read back. A stored object's class must be Serializable, or saving
 * prints the error and writes nothing.
 */
package com.melbetor.milkorder.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Objects are stored as Base64 of their Java serialization.
 */
public class SharedPreferencesUtils {

	/**
	 * Every method reads and writes this one preferences file.
	 */
	private static final String NAME = "milkorder";

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
	}

	public static void saveObject(Context context, String key, Object object) {
		try {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			ObjectOutputStream oos = new ObjectOutputStream(bos);
			oos.writeObject(object);
			// Closing flushes the object stream into bos before its bytes are taken.
			oos.close();
			// commit writes synchronously before returning.
			prefs(context).edit()
					.putString(key, Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT)).commit();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public static Object getObject(Context context, String key) {
		String text = prefs(context).getString(key, null);
		// A key that was never saved gives null without touching the streams.
		if (text == null) {
			return null;
		}
		try {
			ObjectInputStream ois = new ObjectInputStream(
					new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object object = ois.readObject();
			ois.close();
			return object;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only after a read failure, which is printed and reported as null.
		return null;
	}

	public static void saveBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}
}
