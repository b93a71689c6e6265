/*
 * Reports whether the device has a connected network. It tries Wi-Fi first, then mobile, then
 * whatever network is currently active, and returns true at the first one that is connected.
 */
package com.dalroren.app.streaming.connection;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionCheck {

	Context context;

	public ConnectionCheck(Context con) {
		this.context = con;
	}

	/**
	 * Returns false only when none of the three lookups gives a non-null NetworkInfo that reports
	 * being connected.
	 */
	public boolean isNetworkConnected() {

		ConnectivityManager ConnectionManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = ConnectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		networkInfo = ConnectionManager
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		networkInfo = ConnectionManager.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
			return true;
		return false;

	}

}
