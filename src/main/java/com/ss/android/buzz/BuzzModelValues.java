package com.ss.android.buzz;

import com.google.gson.reflect.TypeToken;
import com.ss.android.framework.migration.PreferenceStore;

import kotlin.jvm.functions.Function0;

/**
 * The typed values BuzzModelConfig declares: each one reads and writes its key through the
 * store's own property of the matching kind, so values land in the "buzz_model" pref file.
 * The property is made on first use, because the values are declared while BuzzModelConfig itself
 * is still initializing.
 */
public final class BuzzModelValues {

    private BuzzModelValues() {
    }

    public abstract static class Value<T> {
        public final String key;
        public final T defaultValue;
        private PreferenceStore.Property2<T> property;

        Value(String key, T defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        abstract PreferenceStore.Property2<T> createProperty(PreferenceStore store);

        public final synchronized PreferenceStore.Property2<T> getProperty() {
            if (property == null) {
                property = createProperty(BuzzModelConfig.INSTANCE);
            }
            return property;
        }

        /**
         * Read errors give the default value.
         */
        public T getValue() {
            return getProperty().getValue();
        }

        /**
         * A null value leaves the stored one unchanged.
         */
        public void setValue(T value) {
            getProperty().setValue(value);
        }

        public final T get() {
            return getValue();
        }

        public final void set(T value) {
            setValue(value);
        }

        // Other names callers read and write the value under.
        public final T getConfig() {
            return getValue();
        }

        public final T getSettings() {
            return getValue();
        }

        public final T current() {
            return getValue();
        }

        public final void put(T value) {
            setValue(value);
        }

        /**
         * Reads the stored value, letting read errors through.
         */
        public final T readValue() {
            return getProperty().readValue();
        }

        /**
         * The stored value, or null when it cannot be read.
         */
        public final T getValueOrNull() {
            try {
                return getProperty().readValue();
            } catch (Exception e) {
                return null;
            }
        }

        public final void addToBulk(T value, PreferenceStore.BulkEdit edit) {
            getProperty().addToBulk(value, edit);
        }

        /**
         * Adds the value to the bulk edit; nothing is written until the bulk commits.
         */
        public final void setValue(T value, PreferenceStore.BulkEdit edit) {
            addToBulk(value, edit);
        }

        @Override
        public String toString() {
            return getProperty().toString();
        }
    }

    public static final class BooleanValue extends Value<Boolean> {
        public BooleanValue(String key, Boolean defaultValue) {
            super(key, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        PreferenceStore.Property2<Boolean> createProperty(PreferenceStore store) {
            return store.new BooleanProperty(key, defaultValue);
        }

        public boolean isEnabled() {
            return Boolean.TRUE.equals(getValue());
        }

        public void setEnabled(boolean enabled) {
            setValue(enabled);
        }
    }

    public static final class IntValue extends Value<Integer> {
        public IntValue(String key, Integer defaultValue) {
            super(key, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        PreferenceStore.Property2<Integer> createProperty(PreferenceStore store) {
            return store.new IntProperty(key, defaultValue);
        }
    }

    public static final class LongValue extends Value<Long> {
        public LongValue(String key, Long defaultValue) {
            super(key, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        PreferenceStore.Property2<Long> createProperty(PreferenceStore store) {
            return store.new LongProperty(key, defaultValue);
        }
    }

    public static final class FloatValue extends Value<Float> {
        public FloatValue(String key, Float defaultValue) {
            super(key, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        PreferenceStore.Property2<Float> createProperty(PreferenceStore store) {
            return store.new FloatProperty(key, defaultValue);
        }
    }

    public static final class StringValue extends Value<String> {
        public StringValue(String key, String defaultValue) {
            super(key, defaultValue);
        }

        @Override
        @SuppressWarnings("unchecked")
        PreferenceStore.Property2<String> createProperty(PreferenceStore store) {
            return store.new StringProperty(key, defaultValue);
        }
    }

    /**
     * Stored as JSON; the token keeps the full generic type for Gson.
     */
    public static final class ObjectValue<T> extends Value<T> {
        private final Function0<? extends TypeToken<T>> token;

        public ObjectValue(String key, T defaultValue, Function0<? extends TypeToken<T>> token) {
            super(key, defaultValue);
            this.token = token;
        }

        @Override
        PreferenceStore.Property2<T> createProperty(PreferenceStore store) {
            return store.new ObjectProperty<T>(key, defaultValue, new PreferenceStore.Lazy<TypeToken<T>>() {
                @Override
                public TypeToken<T> create() {
                    return token.invoke();
                }
            });
        }
    }
}
