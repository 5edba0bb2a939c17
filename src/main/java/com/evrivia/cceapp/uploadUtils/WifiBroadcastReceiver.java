/*
 * Starts WifiService under a wake lock when a connectivity broadcast finds an active network,
 * using canStart to skip repeat starts until a broadcast sees no network.
 */
package com.evrivia.cceapp.uploadUtils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.WakefulBroadcastReceiver;
import android.util.Log;

public class WifiBroadcastReceiver extends WakefulBroadcastReceiver {
    boolean canStart = true;
    public WifiBroadcastReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("WifiBroadcastReceiver","wifi broadcast receiver received broadcast");

        ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = conMan.getActiveNetworkInfo();

        // A null active network re-arms canStart, so the next broadcast with a connection starts
        // the service again.
        if (netInfo != null) {
            if(canStart) {
                canStart = false;
                Intent i= new Intent(context, WifiService.class);
                startWakefulService(context,i);
            }
        } else {
            canStart = true;
        }
    }
}
