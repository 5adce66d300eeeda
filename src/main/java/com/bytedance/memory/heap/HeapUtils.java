package com.bytedance.memory.heap;

import com.squareup.haha.perflib.ArrayInstance;
import com.squareup.haha.perflib.ClassInstance;
import com.squareup.haha.perflib.ClassObj;
import com.squareup.haha.perflib.Instance;
import com.squareup.haha.perflib.Type;

import java.util.List;

/** Reading values out of heap dump objects. */
public final class HeapUtils {
    private HeapUtils() {
    }

    /** A field's value as text: strings quoted, other objects as their class and id. */
    public static String valueToString(Object value) {
        if (value instanceof ClassInstance && "java.lang.String".equals(((Instance) value).getClassObj().getClassName())) {
            return "\"" + asString((Instance) value) + "\"";
        }
        return String.valueOf(value);
    }

    /** Whether the class is java.lang.Thread or extends it. */
    public static boolean isThreadClass(ClassObj classObj) {
        for (ClassObj c = classObj; c != null; c = c.getSuperClassObj()) {
            if (Thread.class.getName().equals(c.getClassName())) {
                return true;
            }
        }
        return false;
    }

    public static String threadName(Instance thread) {
        Object name = fieldValue(((ClassInstance) thread).getValues(), "name");
        return name instanceof Instance ? asString((Instance) name) : null;
    }

    /** The value of the first field of that name, or null. */
    public static Object fieldValue(List<ClassInstance.FieldValue> values, String fieldName) {
        for (ClassInstance.FieldValue value : values) {
            if (value.getField().getName().equals(fieldName)) {
                return value.getValue();
            }
        }
        return null;
    }

    /** The text of a java.lang.String instance (a char array, or bytes in compact strings). */
    public static String asString(Instance string) {
        Object array = fieldValue(((ClassInstance) string).getValues(), "value");
        if (!(array instanceof ArrayInstance)) {
            return null;
        }
        ArrayInstance chars = (ArrayInstance) array;
        if (chars.getArrayType() == Type.CHAR) {
            return new String(chars.asCharArray(0, chars.getValues().length));
        }
        Object[] values = chars.getValues();
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            bytes[i] = (Byte) values[i];
        }
        return new String(bytes, java.nio.charset.StandardCharsets.ISO_8859_1);
    }
}
