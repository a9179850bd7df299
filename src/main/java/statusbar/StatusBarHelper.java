/*
 * Chooses, once per process, a way to get dark status bar icons, then makes the status bar
 * transparent or translucent to match. The first initDarkMode call tries the helpers in a fixed
 * order and stores the first one that succeeds in the shared static currentMode. Later calls go
 * straight to that helper. applyTranslucentFlags, getDefaultStatusBarColor and
 * getStatusBarHeightCompat all read currentMode, so they act on the detected mode only after
 * initDarkMode has run; setStatusBarDarkMode calls them in that order.
 */
package statusbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import darkmode.FlymeDarkModeHelper;
import darkmode.ColorOsDarkModeHelper;
import darkmode.LightStatusBarHelper;
import darkmode.MiuiDarkModeHelper;

/**
 * 状态栏工具类
 *
 */
public class StatusBarHelper {

    /**
     * The numeric order of the modes matters. getDefaultStatusBarColor treats every mode from
     * MODE_ANDROID_M (4) up as fully transparent, and getStatusBarHeightCompat reports a height
     * only from MODE_DEFAULT_FLAGS (2) up.
     */
    public static final int MODE_NONE = 0;

    public static final int MODE_PRE_KITKAT = 1;

    public static final int MODE_DEFAULT_FLAGS = 2;

    public static final int MODE_NUBIA = 3;

    public static final int MODE_ANDROID_M = 4;

    public static final int MODE_MIUI_LEGACY = 5;

    public static final int MODE_MIUI = 6;

    public static final int MODE_FLYME = 7;

    public static final int MODE_RESERVED = 8;

    public static final int MODE_TRANSLUCENT = 9;

    public static final int MODE_COLOR_OS = 10;

    /**
     * Detection runs only while this is MODE_NONE, and the first initDarkMode call always replaces
     * it, so the detected mode then holds for every activity.
     */
    public static int currentMode = MODE_NONE;

    /**
     * 设置状态栏颜色为黑|白
     *
     * @param act    对应的activity
     * @param isDark 是不是黑色状态栏
     */
    public static void setStatusBarDarkMode(Activity act, boolean isDark) {
        initDarkMode(act, isDark);
        applyTranslucentFlags(act, 0, getDefaultStatusBarColor());
    }

    /**
     * 初始化黑色状态栏模式
     *
     * @param isDark 是不是黑色模式
     * @return 设置的模式。
     */
    @SuppressWarnings("ConstantConditions")
    public static int initDarkMode(Activity activity, boolean isDark) {
        Window window = activity.getWindow();
        if (currentMode == MODE_NONE) {
            if (Build.VERSION.SDK_INT < 19) {
                currentMode = MODE_PRE_KITKAT;
            } else if (FlymeDarkModeHelper.setFlymeDarkMode(window, isDark)) {
                currentMode = MODE_FLYME;
            } else if (MiuiDarkModeHelper.setMiuiDarkMode(window, isDark)) {
                if (Build.VERSION.SDK_INT >= 23) {
                    currentMode = MODE_MIUI;
                } else {
                    currentMode = MODE_MIUI_LEGACY;
                }
            } else if (ColorOsDarkModeHelper.setColorOsDarkMode(window, isDark)) {
                currentMode = MODE_COLOR_OS;
            } else if (Build.VERSION.SDK_INT >= 23) {
                LightStatusBarHelper.setLightStatusBar(window, isDark);
                if ("nubia".equalsIgnoreCase(Build.BRAND)) {
                    currentMode = MODE_NUBIA;
                } else {
                    currentMode = MODE_ANDROID_M;
                }
            } else {
                currentMode = MODE_DEFAULT_FLAGS;
            }
        } else if (currentMode == MODE_FLYME) {
            FlymeDarkModeHelper.setFlymeDarkMode(window, isDark);
        } else if (currentMode == MODE_MIUI || currentMode == MODE_MIUI_LEGACY) {
            MiuiDarkModeHelper.setMiuiDarkMode(window, isDark);
        } else if (currentMode == MODE_COLOR_OS) {
            ColorOsDarkModeHelper.setColorOsDarkMode(window, isDark);
        } else if (currentMode == MODE_TRANSLUCENT || currentMode == MODE_NUBIA || currentMode == MODE_ANDROID_M) {
            LightStatusBarHelper.setLightStatusBar(window, isDark);
        }
        return currentMode;
    }

    /**
     * 应用默认透明flag
     */
    public static void applyTranslucentFlags(Activity act, int statusHeight, int color) {

        if (Build.VERSION.SDK_INT >= 19 && act != null) {
            Window window = act.getWindow();
            // 设置状态栏透明。
            if (currentMode == MODE_MIUI_LEGACY
                || currentMode == MODE_FLYME || currentMode == MODE_RESERVED) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            } else if (Build.VERSION.SDK_INT >= 23) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 21) {
                if (currentMode == MODE_TRANSLUCENT && color != 0){
                    window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                } else {
                    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                }
                // On API 21 and 22 this replaces all system UI flags with LAYOUT_STABLE and
                // LAYOUT_FULLSCREEN, so content is laid out beneath the status bar.
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(0);
            } else if (Build.VERSION.SDK_INT >= 19) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }
        }
    }

    /**
     * 获取状态栏颜色
     */
    public static int getDefaultStatusBarColor() {
        // #33000000 is black at alpha 0x33 (51 of 255, about 20%) for modes below MODE_ANDROID_M.
        if (currentMode >= MODE_ANDROID_M) {
            return Color.parseColor("#00000000");
        } else {
            return Color.parseColor("#33000000");
        }
    }

    private static int cachedStatusBarHeight;

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // The height is looked up once and cached. If the dimen is not found, getIdentifier gives
        // 0, the cache stays 0 and the lookup is retried on the next call.
        if (cachedStatusBarHeight <= 0) {
            int resId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
            if (resId > 0) {
                cachedStatusBarHeight = context.getResources().getDimensionPixelSize(resId);
            }
        }
        return cachedStatusBarHeight;
    }

    public static int getStatusBarHeightCompat(Context context) {
        // Gives 0 for MODE_NONE and MODE_PRE_KITKAT, including before initDarkMode has run.
        return currentMode >= MODE_DEFAULT_FLAGS ? getStatusBarHeight(context) : 0;
    }

}
