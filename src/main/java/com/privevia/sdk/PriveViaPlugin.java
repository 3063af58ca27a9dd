/*
 * Connects one channel SDK (QGManager) to the host's PluginProtocol interface and passes each SDK
 * callback on to ChannelSdkManager or ChannelListenerContainer as numeric result codes.
 * initActivity must run first: it stores the Activity that later calls use, shows the privacy
 * prompt, and only after the player accepts does initSdk start the SDK, whose outcome sets isInit.
 * login checks isInit, and a successful login stores uid and token for getLoginData. uploadRole
 * caches vip and level and fills the shared roleInfo, which pay then reuses.
 */
package com.privevia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.fenrotec.QGManager;
import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;
import com.shjuhe.sdk.callback.ExitListener;
import com.shjuhe.sdk.callback.OnSplashFinishListener;
import com.shjuhe.sdk.callback.RealNameCallBack;
import com.shjuhe.sdk.config.Configurationer;
import com.shjuhe.sdk.manager.ChannelSdkManager;
import com.shjuhe.sdk.plugin.PluginProtocol;
import com.shjuhe.sdk.wrapper.ChannelListenerContainer;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PriveViaPlugin implements PluginProtocol {
    /**
     * Set only in initActivity; initSdk, pay, uploadRole, onExit and logout pass it to QGManager,
     * so they depend on initActivity having run.
     */
    private Activity activity;
    /**
     * One role object shared by uploadRole and pay; pay overwrites id, name, server, level and vip
     * but keeps the balance, party and power from the last report.
     */
    private QGRoleInfo roleInfo = new QGRoleInfo();
    /**
     * Static, so it is shared across instances; it is written on login success and read by
     * getLoginData.
     */
    private static String uid;
    private String token;
    /**
     * Becomes true only in the init success callback, and login refuses to proceed while it is
     * false.
     */
    private boolean isInit;
    /**
     * Stay "0" until uploadRole supplies values, even when that report is not sent, and pay copies
     * them into the role.
     */
    private String vip = "0";
    private String level = "0";

    @Override
    public void initApplication(Context context) {
        // The context must be an Application, otherwise the cast throws ClassCastException.
        QGManager.initMsa((Application) context);
    }

    @Override
    public void splashAction(Context context) {

    }

    @Override
    public void splashAction(Context context, OnSplashFinishListener onSplashFinishListener) {

    }

    @Override
    public void initActivity(Context context) {
        activity = (Activity) context;
        // The SDK is started only if the privacy prompt succeeds; a refusal finishes the Activity
        // and ends the process.
        QGManager.showPrivace(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                initSdk();
            }

            @Override
            public void onFailed(String msg) {
                activity.finish();
                System.exit(0);
            }
        });
        // On success, code 7 goes to the listener container and the floating view is hidden; on
        // failure, code 8 is reported.
        QGManager.setLogoutCallback(new QGCallBack() {
            @Override
            public void onSuccess() {
                ChannelListenerContainer.getInstance().onResult(7, null, null);
                QGManager.hideFloat();
            }

            @Override
            public void onFailed(String msg) {
                ChannelListenerContainer.getInstance().onResult(8, null, null);
            }
        });
    }

    /**
     * If the product code lookup throws JSONException, QGManager.init is never called, so
     * onChannelInit is never reported and isInit stays false.
     */
    private void initSdk() {
        try {
            QGManager.init(activity, Configurationer.getChannelConf().getValue("productcode").toString(),
                    new QGCallBack() {
                @Override
                public void onSuccess() {
                    isInit = true;
                    ChannelSdkManager.getInstance().onChannelInit(true);
                }

                @Override
                public void onFailed(String msg) {
                    isInit = false;
                    ChannelSdkManager.getInstance().onChannelInit(false);
                    Log.e("sdkiiiii", "init failed = " + msg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void login(Context context) {
        // Without a successful init, login reports code 2 at once; the 0 passed on is ignored by
        // the overload.
        if (isInit)
            login(context, 0);
        else
            ChannelSdkManager.getInstance().onChannelLogined(2, "init failed", null);
    }

    @Override
    public void login(Context context, int code) {
        // Success reports code 1 after storing the UID and login token; failure reports code 2 and
        // logs the SDK message.
        QGManager.login((Activity) context, new QGCallBack() {
            @Override
            public void onSuccess() {
                uid = QGManager.getUID();
                token = QGManager.getLoginToken();
                ChannelSdkManager.getInstance().onChannelLogined(1, "login success", null);
            }

            @Override
            public void onFailed(String msg) {
                ChannelSdkManager.getInstance().onChannelLogined(2, "login failed", null);
                Log.e("sdkiiiii", "login failed = " + msg);
            }
        });
    }

    @Override
    public boolean isLogined() {
        // Returns false whatever the login state.
        return false;
    }

    @Override
    public void accountSwitch(Context context) {

    }

    @Override
    public void pay(JSONObject jsonObject) throws JSONException {
        // Each getString throws JSONException on a missing key, so an order missing, for example,
        // "extend" fails before QGManager.pay is reached.
        final QGOrderInfo orderInfo = new QGOrderInfo();
        roleInfo.setRoleId(jsonObject.getString("role_id"));
        roleInfo.setRoleLevel(level);
        roleInfo.setRoleName(jsonObject.getString("role_name"));
        roleInfo.setServerName(jsonObject.getString("server_name"));
        roleInfo.setVipLevel(vip);
        orderInfo.setAmount(jsonObject.getString("amount"));//价格
        orderInfo.setCount(1);//下单数量
        orderInfo.setExtrasParams(jsonObject.getString("extend"));//透传内容
        orderInfo.setPayParam(jsonObject.getString("product_name"));//描述
        orderInfo.setOrderSubject(jsonObject.getString("product_name"));//下单主题
        orderInfo.setProductOrderId(jsonObject.getString("order"));//订单号

        QGManager.pay(activity, roleInfo, orderInfo, new QGCallBack() {
            @Override
            public void onSuccess() {
                ChannelSdkManager.getInstance().onChannelPay(1,"pay success",null);
            }

            @Override
            public void onFailed(String msg) {
                ChannelSdkManager.getInstance().onChannelPay(2,"pay fail",null);
                Log.e("sdkiiiii", "pay failed = " + msg);
            }
        });
    }

    @Override
    public void uploadRole(Map map) {
        // For example, a map whose type is "select_server" only refreshes vip and level; no role
        // info is sent to the SDK.
        String type = safelyGet(map, "type", "unknow"); //上报类型：unknow 与 select_server 时不上报
        vip = safelyGet(map, "vip", "0");
        level = safelyGet(map, "level", "0");
        if (!type.equals("unknow") && !type.equals("select_server")) {
            roleInfo.setBalance(safelyGet(map, "balancenum", "0")); //上报玩家元宝数
            roleInfo.setPartyName(safelyGet(map, "partyname", "无"));//上报工会
            roleInfo.setRoleId(safelyGet(map, "role_id", "0"));
            roleInfo.setRoleName(safelyGet(map, "role_name", "name"));
            roleInfo.setServerName(safelyGet(map, "server_name", "name"));
            roleInfo.setRoleLevel(level);//上报角色等级
            roleInfo.setVipLevel(vip);//vip等级
            roleInfo.setRolePower(safelyGet(map, "power", "10000"));//上报角色战力数值
            QGManager.setGameRoleInfo(activity, roleInfo);
        }
    }

    @Override
    public void onDestory(Context context) {

    }

    @Override
    public void onExit(final ExitListener exitListener) {
        // An SDK success confirms the exit through the listener and a failure cancels it.
        QGManager.exit(activity, new QGCallBack() {
            @Override
            public void onSuccess() {
                exitListener.onConfirm();
            }

            @Override
            public void onFailed(String msg) {
                exitListener.onCancel();
            }
        });
    }

    @Override
    public HashMap<String, Object> getLoginExt() {
        // Holds the same single entry as getPayExt, the configured channel SDK version.
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_sdk_version", getSdkVersion());
        return map;
    }

    @Override
    public HashMap<String, Object> getPayExt() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("channel_sdk_version", getSdkVersion());
        return map;
    }

    @Override
    public JSONObject getLoginData() {
        // org.json drops a key put with a null value, so before any successful login the result is
        // an empty object.
        JSONObject data = new JSONObject();
        try {
            data.put("uid", uid);
            data.put("token", token);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return data;
    }

    @Override
    public void loginDataCallback(JSONObject jsonObject) {

    }

    @Override
    public JSONObject getPayData() {
        return null;
    }

    @Override
    public HashMap<String, Object> getLoginResult() {
        return null;
    }

    @Override
    public HashMap<String, Object> geyPayResult() {
        return null;
    }

    @Override
    public void passPayInfo(Map map) {

    }

    @Override
    public void logout() {
        QGManager.logout(activity);
    }

    @Override
    public void ownLogined(JSONObject jsonObject) {

    }

    @Override
    public Map<String, Object> getIdentityInfo() {
        return null;
    }

    @Override
    public void verifyRealName(RealNameCallBack realNameCallBack) {

    }

    /**
     * String.valueOf turns a missing key or null value into "null", so both fall back to the
     * default, and so does an empty string: for example, {"vip": ""} gives "0". Any exception,
     * such as a null map, also yields the default.
     */
    private String safelyGet(Map info, String key, String replace) {
        String value;
        try {
            value = String.valueOf(info.get(key));
            if (value.equals("") || value.equals("null")) {
                value = replace;
            }
        } catch (Exception e) {
            value = replace;
        }
        return value;
    }

    private String getSdkVersion() {
        // Used when the "channel_sdk_version" lookup throws JSONException.
        String version = "1.0.0";
        try {
            version = Configurationer.getChannelConf().getValue("channel_sdk_version").toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }
}
