/*
 * Forces the app to be compiled with the speed-profile filter once its runtime profile first
 * changes. startProfileWatch puts a file observer on a fixed profile path and stores the listener.
 * The first MODIFY event stops and clears the watcher, then compileProfile runs the package
 * compile shell command. That command's exit code and duration go to the listener and to an APM
 * event.
 */
package com.ss.android.framework.appspeed;

import android.os.Build;
import android.os.FileObserver;

import java.io.IOException;

import org.json.JSONObject;

import com.bytedance.apm.ApmAgent;
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.framework.legacy.service.config.SpeedProfileListener;

public final class SpeedProfileCompiler {
    public static final String PROFILE_PATH = AppConfig.packageName;
    public static SpeedProfileListener listener;
    public static ProfileFileWatcher profileWatcher;

    public static final class ProfileFileWatcher extends FileObserver {
        public ProfileFileWatcher(String path) {
            super(path);
        }

        @Override
        public final void onEvent(int event, String path) {
            // Compile once, on the first write to the profile
            if (event == FileObserver.MODIFY && SpeedProfileCompiler.profileWatcher != null) {
                // Clearing the static field before compiling makes any later event on this
                // observer fail the null check, so compilation happens once.
                SpeedProfileCompiler.profileWatcher.stopWatching();
                SpeedProfileCompiler.profileWatcher = null;
                SpeedProfileCompiler.compileProfile(SpeedProfileCompiler.PROFILE_PATH);
            }
        }
    }

    public static int runShellCommand(String command) throws IOException {
        String[] shellArgs = new String[]{"sh", "-c", command};
        Process process = Runtime.getRuntime().exec(command);
        // Stays -1 if the wait is interrupted.
        int exit = -1;
        try {
            process.waitFor();
            exit = process.exitValue();
        } catch (InterruptedException ex) {
            System.err.println(ex);
        }
        return exit;
    }

    public static int compileProfile(String path) {
        long readTime;
        int ret = -1;
        // Only API 24 through 28 are attempted; on any other release -1 is returned without
        // running the command, notifying the listener or reporting.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N || Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return ret;
        }
        long validTime = System.currentTimeMillis();
        try {
            ret = runShellCommand("cmd package compile -m speed-profile -f " + path);
        } catch (IOException e) {
        } catch (Throwable th) {
            // An unexpected throwable is still reported as code -1 with its elapsed time before it
            // is rethrown.
            readTime = System.currentTimeMillis() - validTime;
            if (listener != null) {
                listener.onChanged(-1, readTime);
            }
            reportCompileResult(-1, readTime);
            throw th;
        }
        // Reached normally or after an IOException, which leaves ret at -1 but still notifies and
        // reports.
        readTime = System.currentTimeMillis() - validTime;
        if (listener != null) {
            listener.onChanged(ret, readTime);
        }
        reportCompileResult(ret, readTime);
        return ret;
    }

    public static void reportCompileResult(int ret, long duration) {
        JSONObject j = new JSONObject();
        try {
            // The exit code is carried in the key name, e.g. ret 0 yields the key
            // "speed-profile-ret 0".
            j.put("speed-profile-ret " + ret, 0);
            j.put("speed-profile-duration ", duration);
        } catch (Exception e) {
        }
        ApmAgent.monitorEvent("speed_profile_ret", j, null, null);
    }

    public static void startProfileWatch(String profilePath, SpeedProfileListener listener) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            profileWatcher = new ProfileFileWatcher("/data/misc/profiles/cur/0/app.buzz.share.lite/primary.prof");
            profileWatcher.startWatching();
            SpeedProfileCompiler.listener = listener;
        }
    }
}
