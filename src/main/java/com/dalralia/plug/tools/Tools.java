/*
 * Static helpers for array and list conversion, toasts, readable file sizes and percentages, sp or
 * dip to pixel conversion, thread and process checks, status-bar wrappers, and reading a stream
 * into a string.
 */
package com.dalralia.plug.tools;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.TypedValue;
import android.widget.Toast;

import util.ProcessUtils;
import statusbar.StatusBarHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.List;

public class Tools {
	/**
	 * Shared by getRate; always prints one decimal place, as in "65.0".
	 */
	public static final DecimalFormat DECIMAL_POINT = new DecimalFormat("0.0");

	public static String[] convertIntArr2StringArr(int[] arr) {
		int length = arr.length;
		String[] result = new String[length];
		for (int i = 0; i < length; i++) {
			result[i] = String.valueOf(arr[i]);
		}
		return result;
	}

	public static String[] convertStringList2StringArr(List<String> arr) {
		int length = arr.size();
		String[] result = new String[length];
		// The array is sized to the list, so toArray fills it in place.
		arr.toArray(result);
		return result;
	}

	public static int[] convertIntList2IntArr(List<Integer> arr) {
		int length = arr.size();
		int[] result = new int[length];
		for (int i = 0; i < length; i++) {
			// Unboxes each element, so a null element throws NullPointerException.
			result[i] = arr.get(i);
		}
		return result;
	}

	public static void showToast(Context context, String text) {
		showToast(context, text, Toast.LENGTH_SHORT);
	}

	public static void showToast(Context context, String text, int duration) {
		if (context == null) {
			return;
		}
		Toast toast = Toast.makeText(context, text, duration);
		toast.setText(text);
		toast.show();
	}
	/**
	 * 格式化文件大小
	 */
	public static String FormetFileSize(long fileLen) {
		// Always prints two decimal places. For example, 512 gives "512.00B", 1536 gives "1.50KB"
		// and 1048576 gives "1.00MB".
		DecimalFormat df = new DecimalFormat("#.00");
		String fileSizeString = "";
		int fileKetLength = 1024; // 文件大小按 1024 进制计算
		if (fileLen == 0) {
			return "0B";
		} else if (fileLen < fileKetLength) {
			fileSizeString = df.format((double) fileLen) + "B";
		} else if (fileLen < fileKetLength * fileKetLength) {
			fileSizeString = df.format((double) fileLen / fileKetLength) + "KB";
		} else if (fileLen < fileKetLength * (fileKetLength * fileKetLength)) {
			fileSizeString = df.format((double) fileLen / (fileKetLength * fileKetLength)) + "MB";
		} else {
			fileSizeString = df.format((double) fileLen / (fileKetLength * fileKetLength * fileKetLength)) + "GB";
		}
		return fileSizeString;
	}

	/**
	 * 返回x/y对应的百分比，如65.0%。均为整型数，results均为小数
	 *
	 * @return 65.0%
	 */
	public static String getRate(long x, long y) {

		// Divides in float: getRate(13, 20) computes 0.65 times 100 and returns "65.0%".
		return DECIMAL_POINT.format(((x * 1.0f) / y) * 100) + "%";
	}

	public static int sp2px(Context context, float spValue) {
		final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
		// Adding 0.5 before truncating rounds positive values to the nearest pixel; 14sp at
		// scaledDensity 3 gives 42.
		return (int) (spValue * fontScale + 0.5f);
	}

	/**
	 * 将dip转换为pixels单位
	 *
	 * @param context
	 *            Context
	 * @param dip
	 *            dip数据
	 */
	public static final int dipToPixel(Context context, int dip) {
		float size = dip;
		size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, size, context.getResources().getDisplayMetrics());
		// Adds 1 before truncating, so 10dip at density 1.5 gives 16 rather than 15.
		return (int) (size + 1);
	}

	/**
	 * 判断该线程是否为UI线程
	 */
	public static boolean isMainThread() {
		return Thread.currentThread() == Looper.getMainLooper().getThread();
	}

	/**
	 * 设置沉浸式状态栏
	 *
	 * @param isDark   true设置深色模式
	 */
	public static void setStatusBarImmersive(Activity activity, boolean isDark) {
		StatusBarHelper.setStatusBarDarkMode(activity, isDark);
	}

	/**
	 * 获取沉浸式布局下的状态栏高度
	 */
	public static int getStatusBarHeightForImmersive(Context context) {
		return StatusBarHelper.getStatusBarHeightCompat(context);
	}

	/**
	 * 当前进程是否当前插件进程
	 */
	public static boolean isPlugProcess(Context context) {
		return ProcessUtils.isPlugProcess(context);
	}

    /**
     * Reads to end of stream in 1024-byte chunks and decodes with the platform default charset;
     * returns null if reading fails, and the stream is left open.
     */
    public static String getTextFromStream(InputStream in) {
        String str = null;
        byte[] buf = new byte[1024];
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
            str = new String(out.toByteArray());
        } catch (IOException e) {
            e.printStackTrace();
        }
        return str;
    }
}
