// Stand-in for the aggregator SDK (host): told whether the player confirmed leaving the game.
package com.shjuhe.sdk.callback;

public interface ExitListener {
    void onConfirm();

    void onCancel();
}
