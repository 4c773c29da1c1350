// A small stand-in for xUtils' ResponseInfo, written from this app's callers: the answer's body.
package com.lidroid.xutils.http;

public class ResponseInfo<T> {

	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
