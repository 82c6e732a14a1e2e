/*
 * Request callback base: subclasses must handle responses, and errors are ignored unless onError
 * is overridden.
 */
package com.jalreto.listener;

import com.android.volley.VolleyError;

public abstract class VolleyCallback<T> {
	
	public abstract void onResponse(T response);
	
	public void onError(VolleyError error){};
}
