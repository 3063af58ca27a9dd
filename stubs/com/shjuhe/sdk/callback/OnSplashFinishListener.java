// Stand-in for the aggregator SDK (host): the splash listener type; the plug-in calls none of it.
package com.shjuhe.sdk.callback;

public interface OnSplashFinishListener {
}
