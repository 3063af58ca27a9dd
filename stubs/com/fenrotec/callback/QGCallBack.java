// Stand-in for the channel SDK: the callback of every QGManager call.
package com.fenrotec.callback;

public interface QGCallBack {
    void onSuccess();

    void onFailed(String msg);
}
