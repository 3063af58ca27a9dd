// Stand-in for the aggregator SDK (host): receives the plug-in's other results (7 logout, 8 logout
// failed) and logs them where the game would see them.
package com.shjuhe.sdk.wrapper;

import android.util.Log;

import org.json.JSONObject;

public class ChannelListenerContainer {
    private static final ChannelListenerContainer INSTANCE = new ChannelListenerContainer();

    public static ChannelListenerContainer getInstance() {
        return INSTANCE;
    }

    public void onResult(int code, String msg, JSONObject data) {
        Log.i("ChannelListenerContainer", "onResult " + code + " " + msg + " " + data);
    }
}
