/*
 * Drives the plug-in through the PluginProtocol calls a host makes, in the order the plug-in
 * needs: initApplication and initActivity, then agreeing to the privacy dialog, then login, role
 * upload, payment and logout. Nothing is asserted. The log filter at the end keeps QGManager and
 * every tag starting with Channel, which covers both ChannelSdkManager and
 * ChannelListenerContainer.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;

import com.fenrotec.view.PrivaceDialogLayout;
import com.shjuhe.sdk.plugin.PluginProtocol;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;

/**
 * Does the aggregator SDK's part: starts the game's Activity, loads the plug-in through
 * PluginProtocol, and prints what the player sees and what the host stand-ins receive. No test.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginHostExample {
    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PluginProtocol plugin = new PriveViaPlugin();
        plugin.initApplication(RuntimeEnvironment.getApplication());
        plugin.initActivity(activity);

        Dialog dialog = ShadowDialog.getLatestDialog();
        Button left = dialog.findViewById(PrivaceDialogLayout.left_btn);
        Button right = dialog.findViewById(PrivaceDialogLayout.right_btn);
        PrivaceDialogLayout layout = (PrivaceDialogLayout) left.getParent().getParent();
        System.out.println("Dialog title: " + layout.titleTextView.getText());
        System.out.println("Buttons: [" + left.getText() + "] [" + right.getText() + "]");

        System.out.println("The player taps [" + right.getText() + "]; the game logs in, pays and logs out.");
        // Agreeing has to come first: a login before it is answered with code 2, init failed, and
        // never reaches QGManager.login.
        right.performClick();
        plugin.login(activity);
        System.out.println("Login data: " + plugin.getLoginData());
        HashMap<String, String> role = new HashMap<>();
        role.put("type", "enter_server");
        role.put("vip", "3");
        role.put("level", "12");
        // The role kept here supplies the level and VIP fields of the next payment.
        plugin.uploadRole(role);
        // pay throws JSONException if any of these seven keys is missing; unless
        // QGManager.setPayAnswer(true) was called, this payment is reported to ChannelSdkManager
        // as failed with code 2.
        plugin.pay(new JSONObject("{\"role_id\":\"r1\",\"role_name\":\"Hero\",\"server_name\":\"S1\","
                + "\"amount\":\"6\",\"extend\":\"x\",\"product_name\":\"60 gems\",\"order\":\"o-1\"}"));
        // With a signed-in player this reports result 7 to ChannelListenerContainer and calls
        // QGManager.hideFloat.
        plugin.logout();
        System.out.println("Login ext: " + plugin.getLoginExt());

        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.equals("QGManager") || item.tag.startsWith("Channel")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
    }
}
