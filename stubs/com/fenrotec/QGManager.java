// Stand-in for the channel SDK's entry point. Sign-in, payment, the device-identifier service and
// the floating account view are plain stand-ins that log what they receive; the privacy dialog is
// the project's own PrivaceDialogLayout. Billing answers unpaid unless a test sets it to pay.
package com.fenrotec;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.fenrotec.callback.QGCallBack;
import com.fenrotec.entity.QGOrderInfo;
import com.fenrotec.entity.QGRoleInfo;
import com.fenrotec.utils.QGSdkUtils;
import com.fenrotec.view.PrivaceDialogLayout;

import java.util.UUID;

public class QGManager {
    private static final String TAG = "QGManager";
    private static QGCallBack logoutCallback;
    private static String uid;
    private static String token;
    private static boolean payAnswer;

    public static void initMsa(Application application) {
        Log.i(TAG, "initMsa " + application.getPackageName());
    }

    public static void showPrivace(final Activity activity, final QGCallBack callBack) {
        QGConfig.mPrivace_url = QGSdkUtils.getMetaData(activity, "QG_PRIVACY_URL");
        final PrivaceDialogLayout layout = new PrivaceDialogLayout(activity);
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(layout, layout.getMyLayoutParams());
        layout.getLeftButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.i(TAG, "showPrivace declined");
                dialog.dismiss();
                callBack.onFailed("privacy declined");
            }
        });
        layout.getRightButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (layout.webView.getVisibility() == View.VISIBLE) {
                    layout.reLoad();
                    return;
                }
                Log.i(TAG, "showPrivace agreed");
                dialog.dismiss();
                callBack.onSuccess();
            }
        });
        dialog.show();
    }

    public static void init(Activity activity, String productCode, QGCallBack callBack) {
        Log.i(TAG, "init " + productCode);
        if (productCode == null || productCode.isEmpty()) {
            callBack.onFailed("empty product code");
        } else {
            callBack.onSuccess();
        }
    }

    public static void login(Activity activity, QGCallBack callBack) {
        uid = UUID.randomUUID().toString();
        token = UUID.randomUUID().toString();
        Log.i(TAG, "login " + uid);
        callBack.onSuccess();
    }

    public static String getUID() {
        return uid;
    }

    public static String getLoginToken() {
        return token;
    }

    /** Only a test's own call sets the billing stand-in to pay. */
    public static void setPayAnswer(boolean paid) {
        payAnswer = paid;
    }

    public static void pay(Activity activity, QGRoleInfo roleInfo, QGOrderInfo orderInfo, QGCallBack callBack) {
        Log.i(TAG, "pay order: " + orderInfo + " role: " + roleInfo);
        if (payAnswer) {
            callBack.onSuccess();
        } else {
            callBack.onFailed("unpaid");
        }
    }

    public static void setGameRoleInfo(Activity activity, QGRoleInfo roleInfo) {
        Log.i(TAG, "setGameRoleInfo " + roleInfo);
    }

    public static void exit(Activity activity, final QGCallBack callBack) {
        new AlertDialog.Builder(activity)
                .setMessage("确定退出游戏吗？")
                .setCancelable(false)
                .setPositiveButton("退出", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onSuccess();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        callBack.onFailed("exit cancelled");
                    }
                })
                .show();
    }

    public static void setLogoutCallback(QGCallBack callBack) {
        logoutCallback = callBack;
    }

    /** Ends the sign-in; fails where nobody is signed in. */
    public static void logout(Activity activity) {
        Log.i(TAG, "logout " + uid);
        boolean signedIn = uid != null;
        uid = null;
        token = null;
        if (signedIn) {
            logoutCallback.onSuccess();
        } else {
            logoutCallback.onFailed("not logged in");
        }
    }

    public static void hideFloat() {
        Log.i(TAG, "hideFloat");
    }
}
