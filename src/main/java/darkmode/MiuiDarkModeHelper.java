/*
 * Turns a status bar dark-mode extra flag on or off through reflection, reading the flag bit from
 * android.view.MiuiWindowManager$LayoutParams at run time. setMiuiDarkMode targets a window
 * through Window.setExtraFlags. setMiuiDarkModeOnView writes the extraFlags field of the layout
 * params for a view added through a WindowManager, then re-applies the layout. Both return false
 * when any reflective step throws, which is how devices without these classes are told apart. On
 * API 23 and above both also set the standard light-status-bar flag.
 */
package darkmode;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class MiuiDarkModeHelper {

    public static boolean setMiuiDarkMode(Window window, boolean isDark) {
        if (window != null) {
            Class clazz = window.getClass();
            try {
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                if (layoutParams != null) {
                    int field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                    Method method = clazz.getMethod("setExtraFlags", int.class, int.class);
                    if (isDark) {
                        // setExtraFlags takes a value and a mask. Passing the bit as both sets it,
                        // while 0 with the same mask clears only that bit and leaves other extra
                        // flags alone.
                        method.invoke(window, field, field);//状态栏深色浅色切换
                    } else {
                        method.invoke(window, 0, field);//清除黑色字体
                    }
                    if (Build.VERSION.SDK_INT >= 23) {
                        int dark;
                        if (isDark) {
                            dark = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
                        } else {
                            dark = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
                        }
                        window.getDecorView().setSystemUiVisibility(dark);
                    }
                    return true;
                }
            } catch (Throwable e) {
            }
        }
        return false;
    }

    public static boolean setMiuiDarkModeOnView(WindowManager windowManager, WindowManager.LayoutParams layoutParams, View view, boolean isDark) {
        try {
            Class clazz = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            // Unlike the masked call in setMiuiDarkMode, this assigns the whole extraFlags field,
            // so true leaves only the dark-mode bit and false leaves the field at 0.
            int field = clazz.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(clazz);
            if (isDark) {
                setFieldValue(layoutParams, "extraFlags", field);//状态栏深色浅色切换
            } else {
                setFieldValue(layoutParams, "extraFlags", 0);
            }
            // Changing the params object alone does not reach the screen; updateViewLayout pushes
            // the new params to the view that was already added.
            windowManager.updateViewLayout(view, layoutParams);
            if (Build.VERSION.SDK_INT >= 23) {
                if (isDark) {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                } else {
                    view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                }
            }
            return true;
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Null obj or an empty name returns silently, a missing field only prints a message to stderr,
     * and a failed write prints its stack trace, so callers get no error signal. The boxed Integer
     * value is unboxed by Field.set for an int field.
     */
    private static void setFieldValue(Object obj, String fieldName, Object value) {
        if (obj == null || TextUtils.isEmpty(fieldName)) {
            return;
        }
        Class cls = obj.getClass();
        Field field = null;
        // 沿继承链向上查找字段
        while (field == null && cls != null) {
            try {
                // getDeclaredField sees only fields declared by that exact class, not inherited
                // ones, and setAccessible lets a non-public field be written.
                field = cls.getDeclaredField(fieldName);
                if (field != null) {
                    field.setAccessible(true);
                }
            } catch (Throwable e) {
            }
            if (field == null) {
                cls = cls.getSuperclass();
            }
        }
        if (field != null) {
            try {
                field.set(obj, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        } else {
            System.err.print(fieldName + " is not found in " + obj.getClass().getName());
        }
    }
}
