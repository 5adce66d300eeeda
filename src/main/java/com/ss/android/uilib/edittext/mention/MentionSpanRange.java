/*
 * Plain record of one mention or link span: its id, text, start and end offsets and kind, ordered
 * by start offset.
 */
package com.ss.android.uilib.edittext.mention;

public final class MentionSpanRange implements Comparable {
    public long id;
    public String name;
    public int from;
    public int to;
    public int kind;//0 mention, 1 link

    public MentionSpanRange(long id, String name, int from, int to, int kind) {
        this.id = id;
        this.name = name;
        this.from = from;
        this.to = to;
        this.kind = kind;
    }

    @Override
    public String toString() {
        return "Range{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", from=" + from +
                ", to=" + to +
                '}';
    }

    @Override
    public int compareTo(Object o) {
        MentionSpanRange s = (MentionSpanRange) o;
        // Orders by start offset only; ranges with the same start compare equal whatever their end
        // or kind.
        return this.from - s.from;
    }
}
