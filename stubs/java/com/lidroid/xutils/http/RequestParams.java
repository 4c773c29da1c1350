// A small stand-in for xUtils' RequestParams, written from this app's callers: form fields of a POST body.
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class RequestParams {

	private final List<String[]> bodyParams = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		bodyParams.add(new String[] { name, value });
	}

	// name=value pairs, URL-encoded as UTF-8
	public String toFormString() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : bodyParams) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(URLEncoder.encode(p[1] == null ? "" : p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
