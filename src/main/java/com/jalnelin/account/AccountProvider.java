/*
 * Content provider that holds no data: query and getType return null, insert returns null, and
 * delete and update report zero rows. In the shown code its use is to supply CONTENT_URI, on which
 * the sync adapter posts change notifications.
 */
package com.jalnelin.account;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;

public class AccountProvider extends ContentProvider {

    /**
     * AppConfig.AUTHORITY_SUFFIX is appended, so builds with different suffixes get distinct
     * authorities and the derived URIs below follow it.
     */
    public static final String AUTHORITY = "com.jalnelin.account.AccountProvider" + AppConfig.AUTHORITY_SUFFIX;

    public static final String CONTENT_URI_BASE = "content://" + AUTHORITY;
    public static final Uri CONTENT_URI = Uri.parse(CONTENT_URI_BASE + "/data");

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] strings, String s, String[] strings1, String s1) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        return null;
    }

    @Override
    public int delete(Uri uri, String s, String[] strings) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String s, String[] strings) {
        return 0;
    }
}
