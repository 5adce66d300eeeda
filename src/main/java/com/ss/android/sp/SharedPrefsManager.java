/*
 * Maps each preference name to an XML file in a shared_prefs directory and keeps one
 * SharedPreferencesImpl per file, so every caller using the same name shares one in-memory map and
 * one load. openPrefs turns the name into a File and caches it, then getOrCreate returns the
 * cached instance or creates one. Both caches are created on first use and are guarded by the
 * SharedPrefsManager class monitor.
 */
package com.ss.android.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ss.android.launch.NoTryCatchException;

import java.io.File;

public class SharedPrefsManager {
    public static final SharedPrefsManager instance = InstanceHolder.instance;
    public File prefsDir;
    public androidx.collection.ArrayMap<String, File> filesByName;
    public androidx.collection.ArrayMap<File, SharedPreferencesImpl> handlesByFile;
    private SharedPrefsManager() {
        super();
    }

    public final SharedPreferences getOrCreate(String name, File file) throws NoTryCatchException {
        // The class monitor is the lock openPrefs uses too, so both caches share one lock.
        synchronized (SharedPrefsManager.class) {
            if (this.handlesByFile == null) {
                this.handlesByFile = new androidx.collection.ArrayMap<>();
            }

            androidx.collection.ArrayMap<File, SharedPreferencesImpl> handles = this.handlesByFile;
            SharedPreferencesImpl prefs = handles.get(file);
            if (prefs == null) {
                // Building the instance only starts its background load, so this returns without
                // waiting for the disk.
                SharedPreferencesImpl created = new SharedPreferencesImpl(name, file);
                handles.put(file, created);
                return created;
            }
            return prefs;
        }
    }

    public final SharedPreferences openPrefs(Context context, String name) throws NoTryCatchException {
        // Apps targeting below 19 have a null name turned into the string "null".
        if (context.getApplicationInfo().targetSdkVersion < 19 && name == null) {
            name = "null";
        }

        File file;
        synchronized (SharedPrefsManager.class) {
            if (this.filesByName == null) {
                this.filesByName = new androidx.collection.ArrayMap<>();
            }

            file = this.filesByName.get(name);
            if (file == null) {
                if (this.prefsDir == null) {
                    // On N and later the app data directory is used, and on older versions the
                    // parent of the files directory.
                    this.prefsDir = new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? context.getDataDir()
                            : context.getFilesDir().getParentFile(), "shared_prefs");
                }

                File dir = this.prefsDir;
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                String fileName = name + ".xml";
                // Names that would point into a subdirectory are rejected. For example, "a/b"
                // becomes "a/b.xml" and throws.
                if (fileName.indexOf(File.separatorChar) >= 0) {
                    throw new IllegalArgumentException("File " + fileName + " contains a path separator");
                }

                file = new File(dir, fileName);
                this.filesByName.put(name, file);
            }
        }

        return this.getOrCreate(name, file);
    }

    public static final class InstanceHolder {
        public static SharedPrefsManager instance = new SharedPrefsManager();
    }

}
