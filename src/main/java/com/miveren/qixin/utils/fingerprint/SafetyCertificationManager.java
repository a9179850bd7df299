/*
 * Builds the dialogs used to re-verify a user by fingerprint, all bound to the Activity given to
 * the constructor. In both two-button dialogs, the password button routes to the login screen
 * through ARouter with clearPassword=1, isActive and the from-fingerprint flag, and starts it for
 * result with FINGER_PRINT_REQUEST_CODE. The cancel button reopens FingerprintValidateActivity
 * unless the current Activity is one of the login activities. The no-argument constructor leaves
 * context and act null, so the dialog getters need the one-argument constructor.
 */
package com.miveren.qixin.utils.fingerprint;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.miveren.qixin.R;
import com.miveren.qixin.ui.activity.FingerprintValidateActivity;
import com.miveren.qixin.ui.widget.popupdialog.RFDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFFingerprintDialog;
import com.miveren.qixin.ui.widget.popupdialog.RFSingleButtonDialog;
import com.miveren.qixin.utils.AttrUtils;
import com.miveren.qixin.utils.constant.IntentConstants;
import com.miveren.qixin.utils.global.ARouterConfig;
import com.miveren.rfutils.utils.LogUtils;

public class SafetyCertificationManager implements SafetCertificationInterface {
    private Context context;
    private Activity act;
    /**
     * Request code passed to navigation, so the login screen's result comes back to act's
     * onActivityResult under this value.
     */
    public static final int FINGER_PRINT_REQUEST_CODE = 4097;

    public SafetyCertificationManager(Context context){
        this.context = context;
        // The cast throws ClassCastException for a Context that is not an Activity. When it
        // succeeds, context and act refer to the same object.
        act = ((Activity)context);
    }

    public SafetyCertificationManager(){

    }

    @Override
    public RFFingerprintDialog getFingeroprintDialog() {
        final String quxiao = context.getString(R.string.quxiao);
        final String shurumima = context.getString(R.string.shurumima);
        RFFingerprintDialog fingerprintDialog = new RFFingerprintDialog(context);
        fingerprintDialog.setContent(AttrUtils.getStringByAttr(context,R.attr.touchID)).setImageTip(R.drawable.fingerprint_dialog)
                .setNegativeButton(quxiao, v -> {
                    // Closing first means cancel always dismisses the dialog, even when the method
                    // returns early on a login screen.
                    fingerprintDialog.close();
                    try {
                        // The login classes are looked up by name because each lives in a
                        // different app module. A lookup that fails yields null, so the
                        // login-screen check still covers the modules that are present.
                        Class pbActivityClass = findClass("com.miveren.partybuild.activity.PBLoginActivity");
                        Class pcActivityClass = findClass("com.miveren.partycloud.activity.PCLoginActivity");
                        Class ruixinClass = findClass("com.miveren.ruixin.activity.RuixinLoginActivity");
                        // 已在登录界面时不再跳转指纹验证
                        if (act.getClass() == ruixinClass || act.getClass() == pcActivityClass || act.getClass() == pbActivityClass) {
                            return;
                        }
                    } catch (Exception e) {
                        // Any other lookup error is logged, and control falls through to launching
                        // validation.
                        LogUtils.e(e);
                    }
                    FingerprintValidateActivity.setNeedFingerPrint(true);
                    Intent launchIntent = new Intent(context, FingerprintValidateActivity.class);
                    act.startActivity(launchIntent);
                })
                .setInputPwdButton(shurumima, v -> {
                    // This button does not close the fingerprint dialog before navigating, unlike
                    // the password button in getPopUpDialog.
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).withInt("clearPassword",1)
                            .withBoolean("isActive",true)
                            .withBoolean(IntentConstants.isFromFingerPrint, true)
                            .navigation(act,FINGER_PRINT_REQUEST_CODE);
                });
        return fingerprintDialog;
    }

    /**
     * Same two actions as the fingerprint dialog, on a plain RFDialog whose message is
     * R.string.fingermessagedeleted. Here the right button opens login and the left one cancels.
     */
    @Override
    public RFDialog getPopUpDialog(){
        final String quxiao = context.getString(R.string.quxiao);
        final String shurumima = context.getString(R.string.shurumima);
        final String touchID = context.getString(R.string.fingermessagedeleted);
        RFDialog rfDialog = new RFDialog(context);
        rfDialog.setContent(touchID).setRightButton(shurumima, v1 -> {
                    rfDialog.close();
                    ARouter.getInstance().build(ARouterConfig.getLoginActivityRouter()).withInt("clearPassword",1)
                            .withBoolean("isActive",true)
                            .withBoolean(IntentConstants.isFromFingerPrint, true)
                            .navigation(act,FINGER_PRINT_REQUEST_CODE);
                })
                .setLeftButton(quxiao, v -> {
                    rfDialog.close();
                    try {
                        Class pbActivityClass = findClass("com.miveren.partybuild.activity.PBLoginActivity");
                        Class pcActivityClass = findClass("com.miveren.partycloud.activity.PCLoginActivity");
                        Class ruixinClass = findClass("com.miveren.ruixin.activity.RuixinLoginActivity");
                        // 已在登录界面时不再跳转指纹验证
                        if (act.getClass() == ruixinClass || act.getClass() == pbActivityClass || act.getClass() == pcActivityClass) {
                            return;
                        }
                    } catch (Exception e) {
                        // Failures here go only to printStackTrace. Either way, validation is
                        // launched next.
                        e.printStackTrace();
                    }
                    FingerprintValidateActivity.setNeedFingerPrint(true);
                    Intent launchIntent = new Intent(context, FingerprintValidateActivity.class);
                    act.startActivity(launchIntent);
                });
        return rfDialog;
    }

    /**
     * Returns null only for ClassNotFoundException. Other errors from Class.forName, such as class
     * initialization failures, propagate to the caller.
     */
    private static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    @Override
    public RFSingleButtonDialog getDialog(){
        // Returns a new single-button dialog with nothing set on it.
        return new RFSingleButtonDialog(context);
    }
}
