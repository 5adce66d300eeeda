package com.bytedance.memory.model;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Known leaks: references the path search follows only when no other path reaches an object,
 * or never ("always excluded").
 */
public final class ExcludedRefs implements Serializable {
    /** Instance fields, by class name then field name. */
    public final Map<String, Map<String, Exclusion>> fieldNameByClassName = new LinkedHashMap<>();
    /** Static fields, by class name then field name. */
    public final Map<String, Map<String, Exclusion>> staticFieldNameByClassName = new LinkedHashMap<>();

    public ExcludedRefs instanceField(String className, String fieldName, boolean alwaysExclude) {
        add(fieldNameByClassName, className, fieldName, alwaysExclude);
        return this;
    }

    public ExcludedRefs staticField(String className, String fieldName, boolean alwaysExclude) {
        add(staticFieldNameByClassName, className, fieldName, alwaysExclude);
        return this;
    }

    private static void add(Map<String, Map<String, Exclusion>> map, String className, String fieldName, boolean always) {
        Map<String, Exclusion> fields = map.get(className);
        if (fields == null) {
            fields = new LinkedHashMap<>();
            map.put(className, fields);
        }
        fields.put(fieldName, new Exclusion(className + "#" + fieldName, always));
    }

    /** One known leak. */
    public static final class Exclusion implements Serializable {
        public final String matching;
        public final boolean alwaysExclude;

        public Exclusion(String matching, boolean alwaysExclude) {
            this.matching = matching;
            this.alwaysExclude = alwaysExclude;
        }
    }
}
