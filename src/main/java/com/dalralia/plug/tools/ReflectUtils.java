/*
 * Reads and writes a named field by reflection, bypassing access checks with setAccessible.
 */
package com.dalralia.plug.tools;

import java.lang.reflect.Field;

public class ReflectUtils {
    public static void setField(Object obj, String name, Object value) {
        try {
            // getDeclaredField searches only the object's runtime class, so a field inherited from
            // a superclass is not found and the error is just printed.
            Field field = obj.getClass().getDeclaredField(name);
            field.setAccessible(true);
            field.set(obj, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 与 setField 相同，但异常交给调用方处理
     */
    public static void setFieldOrThrow(Object obj, String name, Object value) throws NoSuchFieldException,
        IllegalAccessException, IllegalArgumentException {
        Field field = obj.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(obj, value);
    }
    
    /**
     * Returns null both when the field holds null and when lookup or access fails, so callers
     * cannot tell the two apart.
     */
    public static Object getField(Object obj, String name) {
        Object result = null;
        try {
            Field field = obj.getClass().getDeclaredField(name);
            field.setAccessible(true);
            result = field.get(obj);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
