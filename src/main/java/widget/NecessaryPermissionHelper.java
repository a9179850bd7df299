/*
 * Shows an alert saying storage permission is missing; its positive button opens this app's
 * settings page and its negative button only closes the alert.
 */
package widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.dalralia.plug.utils.PermissionUtils;

/**
 * 缺少存储权限时的说明框：可去应用设置页授权；关闭时交给调用方的 OnDismissListener。
 */
public class NecessaryPermissionHelper {

    public void show(final Activity activity, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle("需要存储权限")
                .setMessage("阅读器需要读写存储卡的权限，请在设置中开启后重试。")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        PermissionUtils.openAppSettings(activity, activity.getPackageName());
                    }
                })
                .setNegativeButton("取消", null)
                .create();
        // Set on the built dialog rather than on a button, so the caller's listener runs however
        // the dialog closes, including after either button.
        dialog.setOnDismissListener(listener);
        dialog.show();
    }
}
