/*
 * Decides whether a Uri's host is allowed by comparing its last two labels with a configured
 * domain list, falling back to a built-in default list.
 */
package com.ss.android.buzz;

import android.net.Uri;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;

public final class UrlWhiteList {
    public static final ArrayList<String> DEFAULT_WHITE_LIST = new ArrayList<String>(Arrays.asList(
        "domain01.example",
        "domain02.example",
        "domain03.example",
        "domain04.example",
        "domain05.example",
        "domain06.example",
        "domain07.example",
        "domain08.example",
        "domain09.example",
        "domain10.example",
        "domain11.example",
        "domain12.example",
        "domain13.example",
        "domain14.example",
        "domain15.example",
        "domain16.example",
        "domain17.example",
        "domain18.example",
        "domain19.example",
        "domain20.example",
        "domain21.example",
        "domain22.example",
        "appsflyer.com",
        "domain23.example",
        "domain24.example",
        "domain25.example",
        "domain26.example",
        "domain27.example",
        "domain28.example",
        "domain29.example",
        "akamaized.net",
        "fbsbx.com"
    ));

    /**
     * A null uri or an empty host gives false; when the config turns the check off, any other Uri
     * gives true.
     */
    public static boolean isInWhiteList(Uri uri) {
        if (uri == null) {
            return false;
        }
        String host = uri.getHost();
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        BuzzModelConfig.DomainWhiteListConfig value = BuzzModelConfig.domainWhiteList.get();
        if (!value.enableWhiteList) {
            return true;
        }
        ArrayList<String> whiteList = value.whiteList;
        // A null or empty configured list is replaced by DEFAULT_WHITE_LIST, so the check never
        // runs against an empty list.
        if (whiteList == null || whiteList.isEmpty()) {
            whiteList = DEFAULT_WHITE_LIST;
        }
        String[] split = host.split("\\.");
        if (split != null) {
            int length = split.length;
            // Hosts with more than two labels keep only the last two, so cdn.img.akamaized.net
            // becomes akamaized.net, while a two-label host such as fbsbx.com stays as it is.
            if (length > 2) {
                host = split[length - 2] + "." + split[length - 1];
            }
        }
        // Exact string match against the list entries, so a single-label host is compared whole.
        return whiteList.contains(host);
    }
}
