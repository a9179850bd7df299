/*
 * Switches status bar icons between dark and light on devices that expose com.color.os.ColorBuild.
 * When that class is missing it returns false and changes nothing, so a caller can try another
 * route. The two overloads apply the same flags, one to a window's decor view and one to a given
 * view.
 */
package darkmode;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class ColorOsDarkModeHelper {

    public static final int SDK_JELLY_BEAN = 16;//Build.VERSION_CODES.JELLY_BEAN

    /**
     * set status bar icons to black color
     */
    public static boolean setColorOsDarkMode(Window window, boolean isDark) {
        try {
            Class.forName("com.color.os.ColorBuild");
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (isDark) {
            if (Build.VERSION.SDK_INT >= SDK_JELLY_BEAN)
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | 0x00000010);
        } else {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        // setSystemUiVisibility replaces the whole flag value, so on API 23 and above the flags
        // set by this call take the place of those set just above.
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            LightStatusBarHelper.setLightStatusBar(window, isDark);
        }
        return true;
    }

    public static boolean setColorOsDarkMode(View rootview, boolean isDark) {

        try {
            Class.forName("com.color.os.ColorBuild");
        } catch (ClassNotFoundException e) {
            return false;
        }
        if (isDark) {
            if (Build.VERSION.SDK_INT >= SDK_JELLY_BEAN) {
                rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | 0x00000010);
            }
        } else {
            rootview.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }

        if (android.os.Build.VERSION.SDK_INT >= 23) {
            LightStatusBarHelper.setLightStatusBar(rootview, isDark);
        }
        return true;
    }
}
