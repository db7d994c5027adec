/*
 * Keeps the static flag MyApplication.networkConntivective in step with the device's connectivity,
 * and rebroadcasts only when it changes. On each system broadcast it scans every network. One
 * connected network sets the flag true, none sets it false. An app-level intent carrying the
 * boolean extra "available" is sent only on such a change.
 */
package com.dorviria.zg.net;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dorviria.zg.app.MyApplication;

public class NetworkStateReceiver extends BroadcastReceiver {

	public NetworkStateReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (NetworkInfo ni : connectivityManager.getAllNetworkInfo()) {
			if (ni != null && ni.isConnected()) {
				if (!MyApplication.networkConntivective) {
					MyApplication.networkConntivective = true;
					sendBroadcast(context, true);
				}
				// A single connected network is enough, so the scan stops here.
				return;
			}
		}

		if (MyApplication.networkConntivective) {
			MyApplication.networkConntivective = false;
			sendBroadcast(context, false);
		}
	}

	private void sendBroadcast(Context context, boolean isAvailable) {
		Intent newIntent = new Intent("com.dorviria.yy..NETWORK_STATE_CHANGED");
		newIntent.putExtra("available", isAvailable);
		context.sendBroadcast(newIntent);
	}

}
