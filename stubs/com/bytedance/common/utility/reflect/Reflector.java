// Stand-in for the base utility library's reflection helper: calls a method by name, public or
// not, on the object and keeps its result.
package com.bytedance.common.utility.reflect;

import java.lang.reflect.Method;

public final class Reflector {
    private final Object target;
    /** What the last call returned (null when it failed). */
    public Object result;

    private Reflector(Object target) {
        this.target = target;
    }

    public static Reflector of(Object target) {
        return new Reflector(target);
    }

    /** Calls the first method of that name that takes as many arguments, looking up superclasses. */
    public Reflector call(String name, Object... args) {
        result = null;
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (method.getName().equals(name) && method.getParameterTypes().length == args.length) {
                    try {
                        method.setAccessible(true);
                        result = method.invoke(target, args);
                    } catch (ReflectiveOperationException | RuntimeException ignored) {
                    }
                    return this;
                }
            }
        }
        return this;
    }
}
