// Stand-in for the xUtils 2 class com.lidroid.xutils.exception.HttpException.
package com.lidroid.xutils.exception;

/**
 * Passed to RequestCallBack.onFailure when a download fails.
 */
public class HttpException extends Exception {

	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
