/*
 * Reads per-slot SIM details by reflection on android.telephony.MSimTelephonyManager, a class that
 * may be absent on the device. Each public method fetches the default instance through its static
 * getDefault and invokes one method by name. It falls back to a fixed value when the class is
 * missing or the call throws. a(int) returns the subscriber ID, b(int) the SIM state, c() the
 * default subscription and c(int) the SIM operator. The string methods never return null, and
 * failures are passed to a_2 along with the class's tag.
 */
package com.huawei.hms.update.e.a;

class MultiCardHwImpl extends a_2 {
    /**
     * Returns null when the class or its getDefault method is missing or the call throws. Every
     * caller turns that null into its own fallback value.
     */
    private static Object getDefaultMSimTelephonyManager() {
        Object obj = null;
        try {
            Class cls = Class.forName("android.telephony.MSimTelephonyManager");
            // getDefault is static, so the receiver passed to invoke is ignored.
            obj = cls.getDeclaredMethod("getDefault", new Class[0]).invoke(cls, new Object[0]);
        } catch (Exception e) {
            com.huawei.hms.a.a.a_2.a("MultiCardHwImpl", " getDefaultMSimTelephonyManager wrong " + e.getMessage());
        }
        return obj;
    }

    @Override
    public String a(int i) {
        String str = "";
        String str2 = "MultiCardHwImpl";
        try {
            Object mSimTelephonyManager = getDefaultMSimTelephonyManager();
            if (mSimTelephonyManager != null) {
                str = (String) mSimTelephonyManager.getClass().getMethod("getSubscriberId", new Class[]{Integer.TYPE}).invoke(mSimTelephonyManager, new Object[]{Integer.valueOf(i)});
            }
        } catch (Exception e) {
            com.huawei.hms.a.a.a_2.b(str2, "getSubscriberId exception:" + e.getMessage(), e);
        } catch (Error e2) {
            // Errors thrown during the call are caught as well, so the empty-string fallback is
            // returned instead of the error propagating.
            com.huawei.hms.a.a.a_2.a(str2, "" + e2.toString());
        }
        // A null from the reflected call becomes "", so callers never receive null.
        if (str == null) {
            return "";
        }
        return str;
    }

    @Override
    public int b(int i) {
        // Fallback when nothing is read: 5 for slot -1 and 0 for any other slot. For example,
        // b(-1) without the manager gives 5, while b(1) gives 0.
        int i2 = 5;
        String str = "MultiCardHwImpl";
        if (i != -1) {
            i2 = 0;
        }
        try {
            Object mSimTelephonyManager = getDefaultMSimTelephonyManager();
            if (mSimTelephonyManager != null) {
                // getDeclaredMethod searches only methods declared by the instance's own runtime
                // class, unlike the getMethod calls elsewhere. A getSimState that is only
                // inherited is therefore not found, and the fallback is returned.
                i2 = ((Integer) mSimTelephonyManager.getClass().getDeclaredMethod("getSimState", new Class[]{Integer.TYPE}).invoke(mSimTelephonyManager, new Object[]{Integer.valueOf(i)})).intValue();
            }
        } catch (Exception e) {
            com.huawei.hms.a.a.a_2.b(str, " getSimState wrong " + e.getMessage(), e);
        } catch (Error e2) {
            com.huawei.hms.a.a.a_2.a(str, "" + e2.toString());
        }
        return i2;
    }

    @Override
    public int c() {
        String str = "MultiCardHwImpl";
        try {
            Object mSimTelephonyManager = getDefaultMSimTelephonyManager();
            // Without the manager the result is 0. An Exception gives -1 and an Error gives 0, so
            // -1 marks only a failed reflective call.
            return mSimTelephonyManager != null ? ((Integer) mSimTelephonyManager.getClass().getMethod("getDefaultSubscription", new Class[0]).invoke(mSimTelephonyManager, new Object[0])).intValue() : 0;
        } catch (Exception e) {
            com.huawei.hms.a.a.a_2.b(str, " Exception wrong " + e.getMessage(), e);
            return -1;
        } catch (Error e2) {
            com.huawei.hms.a.a.a_2.a(str, "" + e2.toString());
            return 0;
        }
    }

    @Override
    public String c(int i) {
        String str = "";
        String str2 = "MultiCardHwImpl";
        try {
            Object mSimTelephonyManager = getDefaultMSimTelephonyManager();
            if (mSimTelephonyManager != null) {
                str = (String) mSimTelephonyManager.getClass().getMethod("getSimOperator", new Class[]{Integer.TYPE}).invoke(mSimTelephonyManager, new Object[]{Integer.valueOf(i)});
            }
        } catch (Exception e) {
            com.huawei.hms.a.a.a_2.b(str2, "getSimOperator exception:" + e.getMessage(), e);
        } catch (Error e2) {
            com.huawei.hms.a.a.a_2.a(str2, "" + e2.toString());
        }
        // Same null-to-empty rule as a(int).
        if (str == null) {
            return "";
        }
        return str;
    }
}
