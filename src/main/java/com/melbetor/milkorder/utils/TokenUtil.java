/*
 * Derives a per-day request token from an action name: the same action gives the same 32-character
 * token all day and a new one once the local date changes.
 */
package com.melbetor.milkorder.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class TokenUtil {

	/** Lowercase hex MD5 of "milkorder" + action + today (yyyyMMdd). */
	public static String getToken(String action) {
		String text = "milkorder" + action + new SimpleDateFormat("yyyyMMdd").format(new Date());
		try {
			// UTF-8 bytes keep the digest the same whatever the device's default charset.
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xff makes the byte non-negative, so each prints as exactly two hex
				// digits, 0x0a as 0a.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new RuntimeException(e);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}
}
