/*
 * Implements SharedPreferences on top of one XML file, which a background thread loads when the
 * object is built; every read and edit() waits until that load has finished. An editor collects
 * changes in its own map. commit() and apply() first merge those changes into the shared in-memory
 * map through commitToMemory, which raises the version number, and then hand a CommitResult to
 * enqueueWrite, which writes the snapshot to disk either on the calling thread or through the
 * QueuedWork handler. Before writing, the old file is renamed to a ".bak" backup, which is deleted
 * only after a successful write; if a backup is still there at the next load, it is restored. lock
 * guards the map, the load flag, the version, the pending-write count and the listeners, while
 * writeLock serializes disk writes and diskVersion.
 */
package com.ss.android.sp;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Xml;

import com.bytedance.common.utility.io.IoUtils;
import com.ss.android.launch.NoTryCatchException;
import com.ss.android.utils.ExceptionReporter;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

public final class SharedPreferencesImpl implements android.content.SharedPreferences {
    /**
     * Sibling file with ".bak" added to the name. It exists only while a write is in progress or
     * after one failed, and the load restores it in place of the main file.
     */
    public final File backupFile;
    /**
     * Monitor guarding map, loaded, version, pendingWrites and listeners. Readers also wait on it
     * until the load calls notifyAll.
     */
    public final Object lock;
    /**
     * Version last written to disk. It is only read or set inside writeLock, and a write is
     * skipped when this is already at or above the result's version.
     */
    public long diskVersion;
    public final File file;
    /**
     * Serializes disk writes so that only one writer at a time renames, writes or deletes the file
     * and its backup.
     */
    public final Object writeLock;
    /**
     * Registered listeners are kept only as weak keys, so a listener nothing else references can
     * disappear from this map.
     */
    public final WeakHashMap<OnSharedPreferenceChangeListener, Object> listeners;
    public boolean loaded;
    /**
     * Stays null until the load finishes. While writes are pending, it is replaced by a copy
     * instead of being changed in place.
     */
    public Map<String, Object> map;
    /**
     * Counts commits merged into memory whose disk write has not finished yet. commitToMemory
     * raises it and the write runnable lowers it.
     */
    public int pendingWrites;
    public final String name;
    /**
     * In-memory version, raised by one for each commitToMemory call that changes at least one key.
     */
    public long version;

    /**
     * Outcome of one commitToMemory call: the version it produced, the keys it changed, a snapshot
     * of the listeners and the map to write. keys and listeners are null when no listener was
     * registered. The latch is released exactly once, by setResult.
     */
    public static final class CommitResult {
        public final long version;
        public final List<String> keys;
        public final Set<OnSharedPreferenceChangeListener> listeners;
        public final Map<String, Object> values;
        public final CountDownLatch latch;
        public volatile boolean succeeded;
        public boolean written;

        private CommitResult(long version, List<String> key, Set<OnSharedPreferenceChangeListener> listener,
                Map<String, Object> value) {
            CountDownLatch countDownLatch = new CountDownLatch(1);
            this.latch = countDownLatch;
            this.succeeded = false;
            this.written = false;
            this.version = version;
            this.keys = key;
            this.listeners = listener;
            this.values = value;
        }

        /**
         * Both flags are set before countDown, so a thread returning from latch.await sees them.
         * written is false when a write was skipped, and succeeded can still be true in that case.
         */
        public final void setResult(boolean written, boolean succeeded) {
            this.written = written;
            this.succeeded = succeeded;
            this.latch.countDown();
        }
    }

    /**
     * Shared dummy value for the listeners map, where only the keys matter.
     */
    public static final Object placeholder = new Object();

    public SharedPreferencesImpl(String filePath, File file) throws NoTryCatchException {
        super();
        this.lock = new Object();
        this.writeLock = new Object();
        this.pendingWrites = 0;
        this.loaded = false;
        this.listeners = new WeakHashMap<>();
        this.file = file;
        this.name = filePath;
        this.backupFile = new File(file.getPath() + ".bak");
        this.loaded = false;
        this.map = null;
        // Caller's thread name, recorded only for the slow-load report, because the load itself
        // runs on another thread.
        final String callThread = Thread.currentThread().getName();
        synchronized (this.lock) {
            this.loaded = false;
        }
        // The load thread restores any backup, parses the file and publishes the map under lock,
        // then reports slow loads.
        new Thread("TTSharedPreferencesImpl-load") {
            @Override
            public final void run() {
                SharedPreferencesImpl prefs = SharedPreferencesImpl.this;
                long startTime = System.currentTimeMillis();
                synchronized (prefs.lock) {
                    // If loaded is already true, the thread returns at once.
                    if (prefs.loaded) {
                        return;
                    }
                    // A leftover backup means the last write did not finish; restore it.
                    if (prefs.backupFile.exists()) {
                        prefs.file.delete();
                        prefs.backupFile.renameTo(prefs.file);
                    }
                }

                // loadedMap stays null when the file cannot be read, for example when it does not
                // exist yet, and that leads to an empty HashMap below.
                Map<String, Object> loadedMap = null;
                BufferedInputStream stream = null;
                try {
                    if (prefs.file.canRead()) {
                        stream = new BufferedInputStream(new FileInputStream(prefs.file), 16384);
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(stream, null);
                        loadedMap = XmlMapCodec.readMapXml(parser);
                    }
                } catch (Exception e) {
                    // Unreadable or malformed file: start with an empty map.
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException e) {
                        }
                    }
                }

                // Publishing under lock and calling notifyAll wakes every thread blocked in
                // awaitLoaded.
                synchronized (prefs.lock) {
                    prefs.loaded = true;
                    if (loadedMap != null) {
                        prefs.map = loadedMap;
                    } else {
                        prefs.map = new HashMap<>();
                    }
                    prefs.lock.notifyAll();
                }

                // Math.abs keeps the duration positive if the wall clock goes backwards.
                long cost = Math.abs(System.currentTimeMillis() - startTime);
                // Loads taking 100 ms or more are reported. A 250 ms load is sent as time "250"
                // along with the file's short name and length.
                if (cost >= 100L) {
                    String fileName = XmlMapCodec.prefsName(prefs.file.getName());
                    String time = String.valueOf(cost);
                    String fileLength = String.valueOf(prefs.file.length());
                    try {
                        JSONObject object = new JSONObject();
                        object.put("type", SPMonitor.MonitorType.sp_init_cost.name());
                        object.put("call_thread", callThread);
                        object.put("run_thread", Thread.currentThread().getName());
                        object.put("time", time);
                        object.put("file_name", fileName);
                        object.put("file_length", fileLength);
                        SPMonitor.addOwner(object);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }.start();
    }

    /**
     * Must be called while holding lock, because lock.wait needs that monitor. wait releases the
     * lock so the load thread can publish. The loop checks loaded again after every wakeup,
     * including interrupts, which are swallowed, so it returns only once loading has finished.
     */
    private void awaitLoaded() {
        if (!this.loaded) {
            SpDefaults.perThreadDefault.get();
        }

        while (true) {
            boolean isLoaded = this.loaded;
            if (isLoaded) {
                return;
            }

            try {
                this.lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    @Override
    public final boolean contains(String key) {
        synchronized (this.lock) {
            this.awaitLoaded();
            return this.map.containsKey(key);
        }
    }

    @Override
    public final Editor edit() {
        // edit() blocks until the file is loaded, just as reads do.
        synchronized (this.lock) {
            this.awaitLoaded();
        }

        return new EditorImpl();
    }

    /**
     * A null postWriteRunnable marks a commit, and a non-null one marks an apply. keys is used
     * only for the slow-write report, and commit passes null for it.
     */
    public static void enqueueWrite(final SharedPreferencesImpl prefs, final CommitResult result,
            final Runnable postWriteRunnable, EditorImpl editor, final List<String> keys, boolean fromApply) {
        final boolean isCommit = postWriteRunnable == null;
        Runnable writeToDiskRunnable = new Runnable() {
            @Override
            public final void run() {
                long startTime = System.currentTimeMillis();
                // Holding writeLock makes the version check, backup handling and write one step
                // with respect to other writes.
                synchronized (prefs.writeLock) {
                    writeToFile:
                    {
                        if (prefs.file.exists()) {
                            boolean needsWrite;
                            // A write whose version is not newer than diskVersion is skipped. For
                            // apply, only the newest in-memory version is written. For example, if
                            // two applies produce versions 6 and 7 while both are queued, the one
                            // for 6 sees version 7 and skips.
                            if (prefs.diskVersion < result.version) {
                                if (isCommit) {
                                    needsWrite = true;
                                } else {
                                    // Only the latest in-memory state is worth writing for apply().
                                    synchronized (prefs.lock) {
                                        needsWrite = prefs.version == result.version;
                                    }
                                }
                            } else {
                                needsWrite = false;
                            }

                            if (!needsWrite) {
                                // A skipped write counts as success but not as written.
                                result.setResult(false, true);
                                break writeToFile;
                            }

                            // The current file is moved to the backup unless a backup already
                            // exists. An existing backup is kept as the last good copy, and the
                            // current file, which may be partial, is deleted. If the file does not
                            // exist at all, the version check and backup are skipped.
                            if (!prefs.backupFile.exists()) {
                                if (!prefs.file.renameTo(prefs.backupFile)) {
                                    result.setResult(false, false);
                                    break writeToFile;
                                }
                            } else {
                                prefs.file.delete();
                            }
                        }

                        FileOutputStream stream = null;
                        try {
                            // A null stream means the file could not be opened even after trying
                            // to create its parent directory.
                            stream = createOutputStream(prefs.file);
                            if (stream == null) {
                                result.setResult(false, false);
                                break writeToFile;
                            }

                            Map<String, Object> values = result.values;
                            XmlSerializer serializer = Xml.newSerializer();
                            serializer.setOutput(stream, "utf-8");
                            serializer.startDocument(null, Boolean.TRUE);
                            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
                            XmlMapCodec.writeMapXml(values, null, serializer);
                            serializer.endDocument();
                            // fsync is skipped while QueuedWork reports queued work, and a failed
                            // sync is ignored.
                            if (!QueuedWork.hasQueuedWork()) {
                                try {
                                    stream.getFD().sync();
                                } catch (Exception e) {
                                }
                            }

                            // The backup is deleted only after close succeeds, and deleting it
                            // marks the write as complete. diskVersion is updated before the
                            // result is released to waiters.
                            stream.close();
                            prefs.backupFile.delete();
                            prefs.diskVersion = result.version;
                            result.setResult(true, true);
                            break writeToFile;
                        } catch (IOException e) {
                            // Each failure deletes the partial file, so the backup left in place
                            // is what the next load restores.
                            prefs.file.delete();
                        } catch (XmlPullParserException e) {
                            prefs.file.delete();
                        } catch (ConcurrentModificationException e) {
                            prefs.file.delete();
                            try {
                                // The map being written is attached as JSON to the error report,
                                // and any failure while building the report is ignored.
                                JSONObject object = new JSONObject(result.values);
                                ExceptionReporter.report(
                                        "SharedPreferencesImpl writeToFile ConcurrentModificationException name "
                                                + prefs.name + "detail " + object.toString());
                            } catch (Exception e1) {
                            }
                        } catch (RuntimeException e) {
                            prefs.file.delete();
                            try {
                                JSONObject object = new JSONObject(result.values);
                                ExceptionReporter.report("SharedPreferencesImpl writeToFile2 RuntimeException name "
                                        + prefs.name + "detail " + object.toString());
                            } catch (Exception e1) {
                            }
                        } finally {
                            IoUtils.close(stream);
                        }

                        // Every exception path ends here and reports the write as failed.
                        result.setResult(false, false);
                    }
                }

                // The pending count goes down on every path, including skipped and failed writes.
                synchronized (prefs.lock) {
                    prefs.pendingWrites--;
                }

                // For apply, this waits for the latch and removes the waiter that apply registered
                // with QueuedWork.
                if (postWriteRunnable != null) {
                    postWriteRunnable.run();
                }

                long cost = System.currentTimeMillis() - startTime;
                // Only writes taking more than 100 ms and coming from apply, which passes non-null
                // keys, are reported.
                if (cost > 100L) {
                    String fileName = prefs.name;
                    String time = String.valueOf(cost);
                    if (keys != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("type", SPMonitor.MonitorType.sp_apply_cost.name());
                            object.put("run_thread", Thread.currentThread().getName());
                            object.put("time", time);
                            object.put("file_name", fileName);
                            object.put("string_name", keys);
                            SPMonitor.addOwner(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        if (isCommit) {
            boolean isOnlyPendingWrite;
            synchronized (prefs.lock) {
                // commitToMemory has already counted this commit, so a count of 1 means no other
                // write is pending.
                isOnlyPendingWrite = prefs.pendingWrites == 1;
            }

            // A commit with no other write in flight is written on the calling thread.
            if (isOnlyPendingWrite) {
                writeToDiskRunnable.run();
                return;
            }
        }

        // Applies are handled after a delay of 100 ms when QueuedWork.enabled is set. Commits that
        // could not run inline post message 1 at once.
        boolean delayed = !isCommit;
        Handler handler = QueuedWork.getHandler();
        synchronized (QueuedWork.lock) {
            QueuedWork.queuedWorks.add(writeToDiskRunnable);
            if (delayed && QueuedWork.enabled) {
                handler.sendEmptyMessageDelayed(1, 100L);
            } else {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    public final Map<String, ?> getAll() {
        synchronized (this.lock) {
            this.awaitLoaded();
            // A copy is returned, so callers cannot change the internal map through it.
            return new HashMap<>(this.map);
        }
    }

    @Override
    public final boolean getBoolean(String key, boolean defValue) {
        synchronized (this.lock) {
            this.awaitLoaded();
            // A value stored under this key with a different type makes the cast throw
            // ClassCastException. The same holds for the other typed getters.
            Boolean value = (Boolean) this.map.get(key);
            if (value != null) {
                defValue = value;
            }

            return defValue;
        }
    }

    @Override
    public final float getFloat(String key, float defValue) {
        synchronized (this.lock) {
            this.awaitLoaded();
            Float value = (Float) this.map.get(key);
            if (value != null) {
                defValue = value;
            }

            return defValue;
        }
    }

    @Override
    public final int getInt(String key, int defValue) {
        synchronized (this.lock) {
            this.awaitLoaded();
            Integer value = (Integer) this.map.get(key);
            if (value != null) {
                defValue = value;
            }

            return defValue;
        }
    }

    @Override
    public final long getLong(String key, long defValue) {
        synchronized (this.lock) {
            this.awaitLoaded();
            Long value = (Long) this.map.get(key);
            if (value != null) {
                defValue = value;
            }

            return defValue;
        }
    }

    @Override
    public final String getString(String key, String defValue) {
        synchronized (this.lock) {
            this.awaitLoaded();
            String value = (String) this.map.get(key);
            if (value == null) {
                value = defValue;
            }

            return value;
        }
    }

    @Override
    public final Set<String> getStringSet(String key, Set<String> defValues) {
        synchronized (this.lock) {
            this.awaitLoaded();
            // The stored set is returned as is, not copied.
            Set<String> values = (Set<String>) this.map.get(key);
            if (values == null) {
                values = defValues;
            }

            return values;
        }
    }

    @Override
    public final void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this.lock) {
            this.listeners.put(listener, SharedPreferencesImpl.placeholder);
        }
    }

    @Override
    public final void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        synchronized (this.lock) {
            this.listeners.remove(listener);
        }
    }

    /**
     * On FileNotFoundException it creates the parent directory, one level only, and tries once
     * more. It returns null if mkdir returns false, which also happens when the directory already
     * exists, or if the second attempt fails.
     */
    public static FileOutputStream createOutputStream(File file) {
        try {
            return new FileOutputStream(file);
        } catch (FileNotFoundException e) {
            if (!file.getParentFile().mkdir()) {
                return null;
            }

            try {
                return new FileOutputStream(file);
            } catch (FileNotFoundException e1) {
                return null;
            }
        }
    }

    /**
     * Changes are held in modifications under editorLock until commit or apply. A value that is
     * the editor itself or null means the key is removed. A clear request is applied before the
     * changes, so clear() followed by a put keeps the put, whatever order the calls were made in.
     */
    public final class EditorImpl implements Editor {
        public final Object editorLock = new Object();
        public final Map<String, Object> modifications = new HashMap<>();
        public boolean clearRequested = false;

        @Override
        public final Editor clear() {
            synchronized (editorLock) {
                clearRequested = true;
                return this;
            }
        }

        @Override
        public final boolean commit() {
            // The changes are merged into memory first. The write may run on this thread, and then
            // the call waits on the latch for its outcome.
            CommitResult result = commitToMemory();
            SharedPreferencesImpl.enqueueWrite(SharedPreferencesImpl.this, result, null, this, null, false);
            try {
                result.latch.await();
            } catch (InterruptedException e) {
                // If interrupted while waiting, it returns false and notifies no listeners.
                return false;
            }
            notifyListeners(result);
            // The result is also true when the write was skipped because the disk already held
            // this version.
            return result.succeeded;
        }

        @Override
        public final void apply() {
            List<String> keys;
            try {
                // Keys are copied before commitToMemory clears modifications. They are used only
                // in the slow-write report.
                keys = new ArrayList<>(modifications.keySet());
            } catch (Exception e) {
                keys = Collections.emptyList();
            }
            final CommitResult result = commitToMemory();
            final Runnable awaitCommit = new Runnable() {
                @Override
                public final void run() {
                    try {
                        result.latch.await();
                    } catch (InterruptedException e) {
                    }
                }
            };
            // Registering the waiter in QueuedWork.pendingRunnables lets other code holding
            // QueuedWork.lock find this unfinished write and wait on its latch.
            synchronized (QueuedWork.lock) {
                QueuedWork.pendingRunnables.add(awaitCommit);
            }
            Runnable postWriteRunnable = new Runnable() {
                @Override
                public final void run() {
                    awaitCommit.run();
                    synchronized (QueuedWork.lock) {
                        QueuedWork.pendingRunnables.remove(awaitCommit);
                    }
                }
            };
            SharedPreferencesImpl.enqueueWrite(SharedPreferencesImpl.this, result, postWriteRunnable, this, keys, true);
            // Listeners are notified right away, without waiting for the disk write.
            notifyListeners(result);
        }

        /**
         * Takes lock and then editorLock, always in that order. It merges the editor's changes
         * into the shared map, raises the version if anything changed, and returns the map
         * reference to write.
         */
        private CommitResult commitToMemory() {
            Map<String, Object> mapToWrite;
            HashSet<OnSharedPreferenceChangeListener> listenersToNotify;
            List<String> keysModified;
            long memoryVersion;
            synchronized (SharedPreferencesImpl.this.lock) {
                // A write in flight still holds the current map, so work on a copy.
                if (SharedPreferencesImpl.this.pendingWrites > 0) {
                    SharedPreferencesImpl.this.map = new HashMap<>(SharedPreferencesImpl.this.map);
                }
                // The write will serialize this exact map object. Because pendingWrites becomes
                // positive below, the next commit copies the map instead of changing this one.
                mapToWrite = SharedPreferencesImpl.this.map;
                // This is matched by the decrement in the write runnable. enqueueWrite relies on
                // this increment when it checks for a count of 1.
                SharedPreferencesImpl.this.pendingWrites++;
                WeakHashMap<OnSharedPreferenceChangeListener, Object> currentListeners = SharedPreferencesImpl.this.listeners;
                boolean hasListeners = currentListeners != null && SharedPreferencesImpl.this.listeners.size() > 0;
                if (hasListeners) {
                    keysModified = new ArrayList<>();
                    // Listeners are snapshotted here, so listeners registered after this point are
                    // not notified for this change.
                    listenersToNotify = new HashSet<>(SharedPreferencesImpl.this.listeners.keySet());
                } else {
                    keysModified = null;
                    listenersToNotify = null;
                }
                synchronized (editorLock) {
                    boolean changesMade = false;
                    // Clearing an already empty map does not count as a change.
                    if (clearRequested) {
                        if (!SharedPreferencesImpl.this.map.isEmpty()) {
                            SharedPreferencesImpl.this.map.clear();
                            changesMade = true;
                        } else {
                            changesMade = false;
                        }
                        clearRequested = false;
                    }
                    for (Map.Entry<String, Object> entry : modifications.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        // The editor itself or null marks a removed key.
                        if (value != this && value != null) {
                            if (SharedPreferencesImpl.this.map.containsKey(key)) {
                                Object existing = SharedPreferencesImpl.this.map.get(key);
                                // Putting a value equal to the stored one is not a change. For
                                // example, with "a"=1 stored, putInt("a", 1) leaves the version
                                // alone, and the write is then skipped if the disk already holds
                                // that version.
                                if (existing != null && existing.equals(value)) {
                                    continue;
                                }
                            }
                            SharedPreferencesImpl.this.map.put(key, value);
                        } else {
                            // Removing a key that is not present is not a change either.
                            if (!SharedPreferencesImpl.this.map.containsKey(key)) {
                                continue;
                            }
                            SharedPreferencesImpl.this.map.remove(key);
                        }
                        if (hasListeners) {
                            keysModified.add(key);
                        }
                        changesMade = true;
                    }
                    modifications.clear();
                    if (changesMade) {
                        // The version rises by one per commit, however many keys changed.
                        SharedPreferencesImpl.this.version += 1L;
                    }
                    memoryVersion = SharedPreferencesImpl.this.version;
                }
            }
            return new CommitResult(memoryVersion, keysModified, listenersToNotify, mapToWrite);
        }

        @Override
        public final Editor remove(String key) {
            synchronized (editorLock) {
                // Storing the editor itself marks the key for removal in commitToMemory.
                modifications.put(key, this);
                return this;
            }
        }

        /**
         * Does nothing unless listeners were snapshotted and at least one key changed. On the main
         * thread it calls every listener for each key, going from the last recorded key to the
         * first. From any other thread it posts itself to the main looper.
         */
        public final void notifyListeners(final CommitResult result) {
            if (result.listeners != null && result.keys != null && result.keys.size() != 0) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    for (int i = result.keys.size() - 1; i >= 0; i--) {
                        String key = result.keys.get(i);
                        for (OnSharedPreferenceChangeListener listener : result.listeners) {
                            if (listener != null) {
                                listener.onSharedPreferenceChanged(SharedPreferencesImpl.this, key);
                            }
                        }
                    }
                    return;
                }
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        EditorImpl.this.notifyListeners(result);
                    }
                });
            }
        }

        @Override
        public final Editor putBoolean(String key, boolean value) {
            synchronized (editorLock) {
                modifications.put(key, value);
                return this;
            }
        }

        @Override
        public final Editor putFloat(String key, float value) {
            synchronized (editorLock) {
                modifications.put(key, value);
                return this;
            }
        }

        @Override
        public final Editor putInt(String key, int value) {
            synchronized (editorLock) {
                modifications.put(key, value);
                return this;
            }
        }

        @Override
        public final Editor putLong(String key, long value) {
            synchronized (editorLock) {
                modifications.put(key, value);
                return this;
            }
        }

        @Override
        public final Editor putStringSet(String key, Set<String> values) {
            synchronized (editorLock) {
                // The set is copied, so later changes by the caller do not affect the pending
                // value. A null set removes the key.
                modifications.put(key, values == null ? null : new HashSet<>(values));
                return this;
            }
        }

        @Override
        public final Editor putString(String key, String value) {
            synchronized (editorLock) {
                modifications.put(key, value);
                // Strings longer than 500 characters are reported with the key, the length and the
                // file name. The value is stored either way.
                if (!TextUtils.isEmpty(value) && value.length() > 500) {
                    String callThread = Thread.currentThread().getName();
                    String fileName = SharedPreferencesImpl.this.name;
                    if (value != null) {
                        try {
                            JSONObject object = new JSONObject();
                            object.put("type", SPMonitor.MonitorType.sp_put_big_size_value.name());
                            object.put("call_thread", callThread);
                            object.put("run_thread", Thread.currentThread().getName());
                            object.put("file_name", fileName);
                            object.put("string_name", key);
                            object.put("string_length", value.length());
                            SPMonitor.addOwner(object);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                return this;
            }
        }
    }
}
