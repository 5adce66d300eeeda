/*
 * Holds two final references as a value pair whose equality and hash code both depend on the two
 * components, with null allowed in either one.
 */
package com.ss.android.i18n.apkinjector.impl.v2;

public final class Pair2<A, B> {
    final public A first;
    final public B second;

    @Override
    final public int hashCode() {
        // The hash is 31*(31+h(first))+h(second), and a null component counts as 0. So a pair of
        // two nulls hashes to 31*31 = 961.
        final int prime = 31;
        int result = 1;
        result = prime * result + ((first == null) ? 0 : first.hashCode());
        result = prime * result + ((second == null) ? 0 : second.hashCode());
        return result;
    }

    @Override
    @SuppressWarnings("rawtypes")
    final public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Pair2 other = (Pair2) obj;
        // Two null components count as equal, while a null on one side only is a mismatch. The
        // same rule applies to the second component.
        if (first == null) {
            if (other.first != null)
                return false;
        } else if (!first.equals(other.first))
            return false;
        if (second == null) {
            if (other.second != null)
                return false;
        } else if (!second.equals(other.second))
            return false;
        return true;
    }

    public Pair2(A first, B second) {
        this.first = first;
        this.second = second;
    }
}
