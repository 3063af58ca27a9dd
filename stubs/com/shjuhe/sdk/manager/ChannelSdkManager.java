// Stand-in for the aggregator SDK (host): receives the plug-in's init, login and pay results and
// logs them where the game would see them.
package com.shjuhe.sdk.manager;

import android.util.Log;

import org.json.JSONObject;

public class ChannelSdkManager {
    private static final String TAG = "ChannelSdkManager";
    private static final ChannelSdkManager INSTANCE = new ChannelSdkManager();

    public static ChannelSdkManager getInstance() {
        return INSTANCE;
    }

    public void onChannelInit(boolean success) {
        Log.i(TAG, "onChannelInit " + success);
    }

    public void onChannelLogined(int code, String msg, JSONObject data) {
        Log.i(TAG, "onChannelLogined " + code + " " + msg + " " + data);
    }

    public void onChannelPay(int code, String msg, JSONObject data) {
        Log.i(TAG, "onChannelPay " + code + " " + msg + " " + data);
    }
}
