// Stand-in for the base utility library's static reflection call: invokes a static method by
// name and parameter types and hands back its result; what the method throws is thrown on.
package com.bytedance.common.utility.reflect;

public final class ReflectUtils {
    private ReflectUtils() {
    }

    public static Object invokeStaticMethod(Class<?> clazz, String name, Class<?>[] types, Object[] args) throws Exception {
        return clazz.getMethod(name, types).invoke(null, args);
    }
}
