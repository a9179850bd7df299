/*
 * Passes the plug-process check for a Context straight to install.ProcessUtils.
 */
package util;

import android.content.Context;

public class ProcessUtils {

    public static boolean isPlugProcess(Context context) {
        return install.ProcessUtils.isPlugProcess(context);
    }
}
