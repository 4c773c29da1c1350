// A small stand-in for xUtils' HttpException, written from this app's callers.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String msg) {
		super(msg);
	}

	public HttpException(String msg, Throwable cause) {
		super(msg, cause);
	}
}
