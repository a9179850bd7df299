/*
 * Sets or clears a vendor dark status-bar icon bit in a window's layout parameters through
 * reflection, returning true only when both fields exist and the updated attributes were applied.
 */
package darkmode;

import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Flyme 状态栏深色图标：通过反射设置 WindowManager.LayoutParams 的 meizuFlags。非 Flyme 系统返回 false。
 */
public class FlymeDarkModeHelper {

    public static boolean setFlymeDarkMode(Window window, boolean isDark) {
        if (window == null) {
            return false;
        }
        try {
            WindowManager.LayoutParams lp = window.getAttributes();
            Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
            Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
            darkFlag.setAccessible(true);
            meizuFlags.setAccessible(true);
            // The flag constant is static, so it is read with a null receiver; isDark ORs the bit
            // in, otherwise it is masked out, and the other bits stay as they were.
            int bit = darkFlag.getInt(null);
            int value = meizuFlags.getInt(lp);
            meizuFlags.setInt(lp, isDark ? value | bit : value & ~bit);
            window.setAttributes(lp);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
