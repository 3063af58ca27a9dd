/*
 * Checks PriveViaPlugin through PluginProtocol against what QGManager logs and what the host's
 * ChannelSdkManager and ChannelListenerContainer receive. Every test starts with initApplication
 * and initActivity done and the privacy dialog open but not yet agreed. Tests that need the
 * channel ready call agree first. Results are read back as text from Robolectric's ShadowLog by
 * tag, so many checks depend on the exact wording and field order of those log lines.
 */
package com.privevia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;

import com.fenrotec.QGManager;
import com.fenrotec.view.PrivaceDialogLayout;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.plugin.PluginProtocol;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PriveViaPluginTest {
    /**
     * The pay test expects amount, extend and order to become amount, extrasParams and
     * productOrderId, and product_name to fill both payParam and orderSubject. It also expects
     * role_id, role_name and server_name to fill the role.
     */
    private static final String ORDER = "{\"role_id\":\"r9\",\"role_name\":\"Hero\",\"server_name\":\"S2\","
            + "\"amount\":\"30\",\"extend\":\"ext\",\"product_name\":\"gems\",\"order\":\"o-42\"}";
    private Activity activity;
    private PluginProtocol plugin;

    @Before
    public void startAsHost() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin = new PriveViaPlugin();
        plugin.initApplication(RuntimeEnvironment.getApplication());
        plugin.initActivity(activity);
    }

    @After
    public void unpaid() {
        // payAnswer is a static field of QGManager, so clearing it keeps one test's paid answer
        // from reaching the next test.
        QGManager.setPayAnswer(false);
    }

    private void agree() {
        // The web view is hidden at this point, so the right button agrees rather than reloading.
        ShadowDialog.getLatestDialog().findViewById(PrivaceDialogLayout.right_btn).performClick();
    }

    private static String logs(String tag) {
        // Joins every message logged under tag, one per line, so a contains check covers all calls
        // made so far.
        StringBuilder all = new StringBuilder();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            all.append(item.msg).append('\n');
        }
        return all.toString();
    }

    @Test
    public void agreeingInitsTheChannelAndLoginThenSucceeds() throws JSONException {
        // initMsa is already logged before agreeing, while init only appears after the agree tap.
        assertTrue(logs("QGManager").contains("initMsa com.privevia.sdk"));
        agree();
        assertTrue(logs("QGManager").contains("init privevia_demo_product"));
        assertTrue(logs("ChannelSdkManager").contains("onChannelInit true"));

        plugin.login(activity);
        assertTrue(logs("ChannelSdkManager").contains("onChannelLogined 1 login success"));
        // uid and token are random values made by QGManager.login, so they are compared with its
        // getters rather than with fixed strings.
        JSONObject data = plugin.getLoginData();
        assertEquals(QGManager.getUID(), data.getString("uid"));
        assertEquals(QGManager.getLoginToken(), data.getString("token"));
    }

    @Test
    public void loginBeforeAgreeingIsRefused() {
        plugin.login(activity);
        assertTrue(logs("ChannelSdkManager").contains("onChannelLogined 2 init failed"));
        // No QGManager line may contain login at all, so the plug-in must stop before calling
        // QGManager.login.
        assertFalse(logs("QGManager").contains("login"));
    }

    @Test
    public void payIsUnpaidUnlessBillingPaysAndCarriesTheLastRole() throws JSONException {
        Map<String, String> role = new HashMap<>();
        // The type unknow is not reported on its own, yet its vip and level still appear in the
        // next payment's role.
        role.put("type", "unknow");
        role.put("vip", "5");
        role.put("level", "40");
        plugin.uploadRole(role);

        plugin.pay(new JSONObject(ORDER));
        String sent = logs("QGManager");
        // The message argument prints all QGManager logs when a check fails; count is 1 here
        // although the order has no count key.
        assertTrue(sent, sent.contains("amount=30 count=1 extrasParams=ext payParam=gems orderSubject=gems productOrderId=o-42"));
        assertTrue(sent, sent.contains("roleId=r9 roleName=Hero roleLevel=40 vipLevel=5 serverName=S2"));
        // QGManager answers unpaid by default, which reaches the host as code 2.
        assertTrue(logs("ChannelSdkManager").contains("onChannelPay 2 pay fail"));

        QGManager.setPayAnswer(true);
        plugin.pay(new JSONObject(ORDER));
        assertTrue(logs("ChannelSdkManager").contains("onChannelPay 1 pay success"));
    }

    @Test
    public void payWithAMissingKeyThrowsBeforeTheChannel() throws JSONException {
        JSONObject order = new JSONObject(ORDER);
        order.remove("order");
        assertThrows(JSONException.class, () -> plugin.pay(order));
        // No QGManager line mentions pay, so the missing key is detected before the channel is
        // called.
        assertFalse(logs("QGManager").contains("pay"));
    }

    @Test
    public void uploadRoleReportsRealTypesWithDefaults() {
        Map<String, String> role = new HashMap<>();
        role.put("type", "select_server");
        plugin.uploadRole(role);
        role.put("type", "unknow");
        plugin.uploadRole(role);
        // Both select_server and unknow are skipped.
        assertFalse(logs("QGManager").contains("setGameRoleInfo"));

        role.put("type", "levelup");
        role.put("role_id", "r7");
        role.put("vip", "");
        role.put("partyname", "null");
        plugin.uploadRole(role);
        // Absent keys get defaults, an empty vip gives 0 and the text null for partyname is
        // replaced as well. The greedy (?s) pattern drops everything before the last
        // setGameRoleInfo, so the equality also proves nothing else was logged under QGManager
        // after it.
        assertEquals("setGameRoleInfo roleId=r7 roleName=name roleLevel=0 vipLevel=0 serverName=name balance=0"
                + " partyName=无 rolePower=10000\n", logs("QGManager").replaceAll("(?s).*(setGameRoleInfo)", "$1"));
    }

    @Test
    public void exitConfirmsOrCancels() {
        final StringBuilder answers = new StringBuilder();
        ExitListener listener = new ExitListener() {
            @Override
            public void onConfirm() {
                answers.append("confirm ");
            }

            @Override
            public void onCancel() {
                answers.append("cancel ");
            }
        };
        plugin.onExit(listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // AlertDialog buttons deliver their clicks through a message on the main looper, so idling
        // runs the listener before the next onExit opens another dialog.
        shadowOf(Looper.getMainLooper()).idle();
        plugin.onExit(listener);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The order of the words shows that the positive button maps to onConfirm and the negative
        // one to onCancel.
        assertEquals("confirm cancel ", answers.toString());
    }

    @Test
    public void logoutReportsSevenAndAFailedOneEight() {
        agree();
        plugin.login(activity);
        // Ends the sign-in made by login; this is reported to ChannelListenerContainer as 7
        // together with a hideFloat call.
        plugin.logout();
        assertTrue(logs("ChannelListenerContainer").contains("onResult 7"));
        assertTrue(logs("QGManager").contains("hideFloat"));

        // Nobody is signed in any more, so QGManager.logout fails and the plug-in reports 8.
        plugin.logout();
        assertTrue(logs("ChannelListenerContainer").contains("onResult 8"));
    }

    @Test
    public void extrasCarryTheChannelSdkVersion() {
        // Login and pay extras carry the same version under the same key.
        assertEquals("2.3.1", plugin.getLoginExt().get("channel_sdk_version"));
        assertEquals("2.3.1", plugin.getPayExt().get("channel_sdk_version"));
    }
}
