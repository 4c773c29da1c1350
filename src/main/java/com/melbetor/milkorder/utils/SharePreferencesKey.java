/*
 * Defines a preference key constant shared across the app.
 */
package com.melbetor.milkorder.utils;

public class SharePreferencesKey {

	public static final String USERINFO = "userinfo";
}
