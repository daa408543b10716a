/*
 * Reads fields, writes fields and calls methods by name through reflection, private members
 * included, and logs any failure at warn level instead of throwing.
 */
package unnamed;

import android.util.Log;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具
 */

public class ReflectUtil {
    private static final String TAG = "aon";

    // 等同于obj.xxx
    public static Object getField(Class<?> cls, String field, Object obj) {
        try {
            // getDeclaredField looks only at cls itself, not its superclasses, so cls must be the
            // declaring class; obj may be null for a static field.
            Field f = cls.getDeclaredField(field); // 获取字段
            f.setAccessible(true);
            return f.get(obj);
        } catch (Exception e) {
            // 输出反射异常日志，不抛出异常
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return null;
    }

    // 等同于obj.xxx = val
    public static void setField(Class<?> cls, String field, Object obj, Object val) {
        try {
            Field f = cls.getDeclaredField(field);
            f.setAccessible(true);
            f.set(obj, val);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
    }

    // 等同于obj.xxx(p0, p1, p2, p3, ...)，p是参数
    public static Object invokeMethod(Class<?> cls, String method, Class<?>[] types, Object obj, Object... vals){
        try {
            Method m = cls.getDeclaredMethod(method, types);
            m.setAccessible(true);
            // A null return can mean a failure, a method that returned null, or a void method.
            return m.invoke(obj, vals);
        } catch (Exception e) {
            Log.w(TAG, Log.getStackTraceString(e));
        }
        return null;
    }
}
