package com.jalreto.listener;

import android.content.Context;
import android.widget.Toast;

import com.a.a.aa;
import com.a.a.l;
import com.a.a.n;
import com.a.a.o;
import com.a.a.y;
import com.a.a.z;
import com.jalreto.util.Logger;

public class ToastErrorListener extends VolleyCallback {
	
	private Context context;
	
	public ToastErrorListener(Context context){
		this.context = context;
	}

	@Override
	public final void onError(aa error) {
		String message = "";
		
		// Types are checked in this order and the first match wins. An error of none of these
		// types is not logged and leaves the message empty.
		if (error instanceof l) {
			Logger.logErrorMessage("Network error", error);
            message = "Network error";
		} else if (error instanceof y) {
            Logger.logErrorMessage("Server error", error);
            message = "Server error";
        } else if (error instanceof com.a.a.a_2) {
            Logger.logErrorMessage("Auth Failure Error", error);
            message = "Auth Failure Error";
        } else if (error instanceof o) {
            Logger.logErrorMessage("Parse Error", error);
            message = "Parse Error";
        } else if (error instanceof n){
            Logger.logErrorMessage("No Connection Error", error);
            message = "No Connection Error";
        } else if (error instanceof z){
            Logger.logErrorMessage("Timeout Error", error);
            message = "Timeout Error";
        }
		
		// The toast appears only while Logger.traceEnabled is set; otherwise nothing is shown.
		if(Logger.traceEnabled){
			Toast.makeText(context, message, Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onResponse(Object response) {
		
	};	
}
