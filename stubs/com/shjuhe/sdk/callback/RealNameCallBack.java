// Stand-in for the aggregator SDK (host): the real-name check callback type; the plug-in calls none of it.
package com.shjuhe.sdk.callback;

public interface RealNameCallBack {
}
