/*
 * Immutable name and value of one http header, compared by both fields with nulls allowed.
 */
package com.bytedance.retrofit2.client;

/** One http header (name and value). */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Header)) {
            return false;
        }
        Header h = (Header) o;
        // Two headers with null names and equal values are equal.
        return (name == null ? h.name == null : name.equals(h.name))
                && (value == null ? h.value == null : value.equals(h.value));
    }

    @Override
    public int hashCode() {
        // Agrees with equals: equal headers give equal hashes, e.g. both fields null gives 0.
        return 31 * (name == null ? 0 : name.hashCode()) + (value == null ? 0 : value.hashCode());
    }

    @Override
    public String toString() {
        // Nulls print as "null", e.g. "null: null".
        return name + ": " + value;
    }
}
