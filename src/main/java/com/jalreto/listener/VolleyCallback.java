package com.jalreto.listener;

import com.a.a.aa;

public abstract class VolleyCallback {
	
	public abstract void onResponse(Object response);
	
	/**
	 * Does nothing by default, so subclasses override it only when errors matter.
	 */
	public void onError(aa error){};
}
