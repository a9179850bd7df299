/*
 * Decides emptiness by checking the runtime type in a fixed order: null, character sequences,
 * collections, maps, SparseArray and arrays count as empty only when they hold nothing, and any
 * other object counts as non-empty.
 */
package com.miveren.rfutils.utils;

import android.util.SparseArray;

import java.lang.reflect.Array;
import java.util.Collection;
import java.util.Map;

/**
 * 判空：null、空字符序列、空集合、空 Map、空数组、空 SparseArray 都算空。
 */
public final class EmptyUtils {

    private EmptyUtils() {
    }

    public static boolean isEmpty(Object obj) {
        if (obj == null) {
            return true;
        }
        if (obj instanceof CharSequence) {
            return ((CharSequence) obj).length() == 0;
        }
        if (obj instanceof Collection) {
            return ((Collection<?>) obj).isEmpty();
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).isEmpty();
        }
        if (obj instanceof SparseArray) {
            return ((SparseArray<?>) obj).size() == 0;
        }
        // Arrays of any component type, primitive ones included, are measured through reflection,
        // so int[0] is empty while int[1] holding 0 is not.
        if (obj.getClass().isArray()) {
            return Array.getLength(obj) == 0;
        }
        return false;
    }

    public static boolean isNotEmpty(Object obj) {
        return !isEmpty(obj);
    }
}
