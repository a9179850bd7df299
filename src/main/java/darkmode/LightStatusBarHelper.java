/*
 * Sets or clears the standard light-status-bar flag, which gives dark status bar icons, on a
 * window's decor view or on a given view; both overloads always return true.
 */
package darkmode;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.Window;

@SuppressLint("InlinedApi")
public class LightStatusBarHelper {

    public static boolean setLightStatusBar(Window window, boolean isBlackText) {

        int winFlag = isBlackText ?

                // 黑色图标字，设置LIGHT_STATUS及LAYOUT_FULLSCREEN
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR :

                // 还原
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

        // The whole system UI flag value is replaced, so any flag other than LAYOUT_FULLSCREEN and
        // LIGHT_STATUS_BAR that was set earlier is dropped.
        window.getDecorView().setSystemUiVisibility(winFlag);

        return true;
    }

    public static boolean setLightStatusBar(View dialogContentView, boolean isBlackText) {

        if (isBlackText) {
            // 黑色图标字
            dialogContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            dialogContentView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        return true;
    }
}
