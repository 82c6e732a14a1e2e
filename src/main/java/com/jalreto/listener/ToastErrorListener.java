/*
 * Gives a Volley error a short label by its class and logs that label with the error through
 * Logger. It shows the label as a long toast only while Logger.showToast is set. Successful
 * responses are ignored.
 */
package com.jalreto.listener;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.jalreto.util.Logger;

/**
 * Extends the raw VolleyCallback type, so onResponse receives a plain Object.
 */
public class ToastErrorListener extends VolleyCallback {
	
	private Context context;
	
	public ToastErrorListener(Context context){
		this.context = context;
	}

	/**
	 * Final, so subclasses keep this error reporting and can only change onResponse.
	 */
	@Override
	public final void onError(VolleyError error) {
		// Stays empty for any error class not checked below, and such errors are not logged here.
		String message = "";
		
		// The first matching instanceof wins, so a subclass error takes the label of the earliest
		// branch it matches.
		if (error instanceof NetworkError) {
			Logger.logErrorMessage("Network error", error);
            message = "Network error";
		} else if (error instanceof ServerError) {
            Logger.logErrorMessage("Server error", error);
            message = "Server error";
        } else if (error instanceof AuthFailureError) {
            Logger.logErrorMessage("Auth Failure Error", error);
            message = "Auth Failure Error";
        } else if (error instanceof ParseError) {
            Logger.logErrorMessage("Parse Error", error);
            message = "Parse Error";
        } else if (error instanceof NoConnectionError){
            Logger.logErrorMessage("No Connection Error", error);
            message = "No Connection Error";
        } else if (error instanceof TimeoutError){
            Logger.logErrorMessage("Timeout Error", error);
            message = "Timeout Error";
        }
		
		// The toast appears only while Logger.showToast is set; otherwise nothing is shown.
		if(Logger.showToast){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Responses get no handling, because this listener only reports errors.
	 */
	@Override
	public void onResponse(Object response) {
		
	};	
}
