// A small stand-in for xUtils' HttpRequest, written from this app's callers: the method names.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	public enum HttpMethod {
		POST
	}
}
