/*
 * Turns files into URIs that other apps can open. The static block picks one strategy by SDK
 * level: below N it uses plain file URIs, and from N on it uses content URIs from AppFileProvider
 * and grants access to each package in grantPackages. getUri is the single entry point and always
 * delegates to the chosen provider.
 */
package com.ss.android.application.social;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.file.AppFileProvider;

import java.io.File;
import java.io.IOException;

public final class FileUriProvider {

    /**
     * grantPermission loops over this array, so it must not be null when content URIs are made.
     */
    public static String[] grantPackages;

    /**
     * This is set once in the static block, and every getUri call goes through it.
     */
    public static UriProvider provider;

    public interface UriProvider {

        Uri toUri(Context context, File file);
    }

    public static final class LegacyUriProvider implements UriProvider {

        @Override
        public final Uri toUri(Context context, File file) {
            // A null file yields null instead of a URI.
            if (file == null) {
                return null;
            }
            return Uri.fromFile(file);
        }
    }

    public static final class GrantingUriProvider implements UriProvider {

        public static void grantPermission(Context context, Uri uri) {
            // The grant is skipped silently on a null context or URI. It goes through the
            // application context with flag 1, Intent's read-permission flag.
            if (context != null && uri != null) {
                for (String grantPackage : FileUriProvider.grantPackages) {
                    context.getApplicationContext().grantUriPermission(grantPackage, uri, 1);
                }
            }
        }

        @Override
        public final Uri toUri(Context context, File file) {
            if (context == null || file == null) {
                return null;
            }
            // A missing file is first created empty; if that fails, the failure is reported and
            // the URI is still requested.
            if (!file.exists()) {
                try {
                    file.createNewFile();
                } catch (IOException e) {
                    ExceptionReporter.report(new RuntimeException("fail to create file " + file.getAbsolutePath(), e));
                }
            }
            Uri fileUri = null;
            try {
                // If this call throws, fileUri stays null; if only the grant throws, the URI is
                // already set and is returned without the grant.
                fileUri = AppFileProvider.Companion.getUriForFile(context, file);
                if (fileUri != null) {
                    grantPermission(context, fileUri);
                }
            } catch (Throwable ignored) {
                // the uri obtained so far is still returned
            }
            return fileUri;
        }
    }

    static {
        grantPackages = new String[]{"com.google.android.packageinstaller"};
        // Checked once at class load, so the provider never changes at runtime.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            provider = new LegacyUriProvider();
        } else {
            provider = new GrantingUriProvider();
        }
    }

    public static Uri getUri(Context context, File file) {
        return provider.toUri(context, file);
    }
}
