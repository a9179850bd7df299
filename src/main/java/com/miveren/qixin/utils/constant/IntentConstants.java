/*
 * Holds one non-final key string, so it can be reassigned at run time.
 */
package com.miveren.qixin.utils.constant;

public class IntentConstants {

    public static String isFromFingerPrint = "IS_FROM_FINGER_PRINT";
}
