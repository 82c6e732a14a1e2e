/*
 * Passes connectivity broadcasts to the owning activity's onNetworkConnected, only when the
 * network is connected at delivery; disconnect broadcasts cause no call.
 */
package com.jalreto.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalreto.util.NetworkUtils;

final class ConnectivityReceiver extends BroadcastReceiver {

    final AbstractActivity activity;

    ConnectivityReceiver(AbstractActivity activity) {
		super();
		this.activity = activity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
		if (NetworkUtils.isNetworkConnected(context))
		    activity.onNetworkConnected();
    }
}
