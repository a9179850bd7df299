/*
 * Hands main-process detection to install.ProcessUtils, so an unknown process name also counts as
 * main.
 */
package plugin;

import android.content.Context;

public class ProcessUtils {

    public static boolean isMainProcess(Context context) {
        return install.ProcessUtils.isMainProcess(context);
    }
}
