package com.bytedance.memory.analyzer;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Writes the smallest Android heap dump (HPROF 1.0.3, 4-byte ids) the analyzer tests need: an
 * "app" heap whose class "Cache" holds an activity in a static field; ids are 1, 2, 3... in order.
 */
final class TinyHeapDump {
    private static final int OBJECT = 2;
    private final ByteArrayOutputStream records = new ByteArrayOutputStream();
    private final ByteArrayOutputStream heap = new ByteArrayOutputStream();
    private final DataOutputStream heapOut = new DataOutputStream(heap);
    /** GC roots go first, in the default heap: HAHA lists only that heap's roots. */
    private final ByteArrayOutputStream roots = new ByteArrayOutputStream();
    private int nextId = 1;

    private int string(String text) throws IOException {
        int id = nextId++;
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        DataOutputStream out = record(0x01, 4 + bytes.length);
        out.writeInt(id);
        out.write(bytes);
        return id;
    }

    private DataOutputStream record(int tag, int length) throws IOException {
        DataOutputStream out = new DataOutputStream(records);
        out.writeByte(tag);
        out.writeInt(0);
        out.writeInt(length);
        return out;
    }

    /** A loaded class with instance fields of object type; the static field, if named, holds value. */
    int classDump(String name, int superId, String staticField, int value, String... fields) throws IOException {
        int classId = nextId++;
        int nameId = string(name);
        DataOutputStream out = record(0x02, 16);
        out.writeInt(classId);
        out.writeInt(classId);
        out.writeInt(0);
        out.writeInt(nameId);
        int staticName = staticField == null ? 0 : string(staticField);
        int[] fieldNames = new int[fields.length];
        for (int i = 0; i < fields.length; i++) {
            fieldNames[i] = string(fields[i]);
        }
        heapOut.writeByte(0x20);
        heapOut.writeInt(classId);
        heapOut.writeInt(0);
        heapOut.writeInt(superId);
        for (int i = 0; i < 5; i++) {
            heapOut.writeInt(0);
        }
        heapOut.writeInt(4 * fields.length);
        heapOut.writeShort(0);
        heapOut.writeShort(staticField == null ? 0 : 1);
        if (staticField != null) {
            heapOut.writeInt(staticName);
            heapOut.writeByte(OBJECT);
            heapOut.writeInt(value);
        }
        heapOut.writeShort(fields.length);
        for (int fieldName : fieldNames) {
            heapOut.writeInt(fieldName);
            heapOut.writeByte(OBJECT);
        }
        return classId;
    }

    /** The instance id (from newId) of the class; its object fields hold the given ids. */
    void instance(int id, int classId, int... values) throws IOException {
        heapOut.writeByte(0x21);
        heapOut.writeInt(id);
        heapOut.writeInt(0);
        heapOut.writeInt(classId);
        heapOut.writeInt(4 * values.length);
        for (int value : values) {
            heapOut.writeInt(value);
        }
    }

    void stickyClassRoot(int classId) throws IOException {
        DataOutputStream out = new DataOutputStream(roots);
        out.writeByte(0x05);
        out.writeInt(classId);
    }

    int newId() {
        return nextId++;
    }

    /** Starts the "app" heap; classes and instances after this belong to it. */
    void appHeap() throws IOException {
        int name = string("app");
        heapOut.writeByte(0xFE);
        heapOut.writeInt('A');
        heapOut.writeInt(name);
    }

    /** class Cache { static Object sActivity = new LeakedActivity(); } with Cache a GC root. */
    static File leakedActivityDump(File file) throws IOException {
        TinyHeapDump dump = new TinyHeapDump();
        dump.appHeap();
        int object = dump.classDump("java.lang.Object", 0, null, 0);
        int activity = dump.newId();
        int cache = dump.classDump("com.example.Cache", object, "sActivity", activity);
        int activityClass = dump.classDump("com.example.LeakedActivity", object, null, 0, "mSelf");
        dump.instance(activity, activityClass, activity);
        dump.stickyClassRoot(cache);
        return dump.write(file);
    }

    File write(File file) throws IOException {
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(file))) {
            out.write("JAVA PROFILE 1.0.3".getBytes(StandardCharsets.US_ASCII));
            out.writeByte(0);
            out.writeInt(4);
            out.writeLong(0);
            records.writeTo(out);
            out.writeByte(0x1C);
            out.writeInt(0);
            out.writeInt(roots.size() + heap.size());
            roots.writeTo(out);
            heap.writeTo(out);
            out.writeByte(0x2C);
            out.writeInt(0);
            out.writeInt(0);
        }
        return file;
    }
}
