// Stand-in for the xUtils 2 class com.lidroid.xutils.http.ResponseInfo.
package com.lidroid.xutils.http;

/**
 * Result of a finished request; for a download, result is the saved file.
 */
public class ResponseInfo<T> {

	public T result;

	/**
	 * Only the result is kept; xUtils's ResponseInfo also carries the status code, headers and
	 * length.
	 */
	public ResponseInfo(T result) {
		this.result = result;
	}
}
