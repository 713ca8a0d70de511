/*
 * Registers and unregisters broadcast receivers on a given Context, keeping the usual failures
 * from reaching the caller.
 */
package com.jallevo.library.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;

public class BroadcastReceiverUtils {

    private static final String TAG = "BroadcastReceiverUtils";

    public static void register(Context appContext, BroadcastReceiver receiver, IntentFilter intentFilter){
        // Any exception during registration is only printed, so the caller cannot tell whether the
        // receiver was registered.
        try{
            appContext.registerReceiver(receiver, intentFilter);
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    public static void unregister(Context appContext, BroadcastReceiver receiver){
        // Only IllegalArgumentException is logged and swallowed here; any other exception still
        // propagates to the caller.
        try{
            appContext.unregisterReceiver(receiver);
        }catch (IllegalArgumentException e){
            //Not registered
            SLog.e(TAG, e.getMessage());
        }
    }

}
