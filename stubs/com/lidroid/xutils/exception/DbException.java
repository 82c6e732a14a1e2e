// Stand-in for the xUtils 2 class com.lidroid.xutils.exception.DbException.
package com.lidroid.xutils.exception;

/**
 * Thrown by DbUtils when a statement or the entity mapping fails.
 */
public class DbException extends Exception {

	private static final long serialVersionUID = 1L;

	public DbException(String message) {
		super(message);
	}

	public DbException(Throwable cause) {
		super(cause);
	}
}
