/*
 * Builds absolute request urls by joining a scheme prefix, the host from AccountConfig.get() and a
 * caller path. Both nested builders pick http only when AccountConfig.networkChecker is set and
 * its useHttp() returns true, and https otherwise. ProtocolUrlBuilder reads its prefixes from
 * mutable static fields, InverseUrlBuilder from literals.
 */
package com.bytedance.sdk.account.api;

import com.bytedance.sdk.account.utils.NetworkChecker;
import com.ss.android.account.AccountConfig;

public final class UrlBuilder {

    public final static class ProtocolUrlBuilder {

        /**
         * Public non-final statics: reassigning either one changes every url ProtocolUrlBuilder
         * builds afterwards.
         */
        public static String httpsPrefix = "https://";
        public static String httpPrefix = "http://";

        public static String getHost() {
            return AccountConfig.get().getHost();
        }

        public static String buildUrl(String path) {
            StringBuilder builder = new StringBuilder();
            NetworkChecker checker = AccountConfig.networkChecker;
            // path is appended as given, so it needs its own leading slash: host h with path /p
            // gives the https prefix followed by h/p.
            return checker != null && checker.useHttp() ? builder.append(httpPrefix).append(getHost()).append(path).toString() : builder.append(httpsPrefix).append(getHost()).append(path).toString();
        }
    }

    public final static class InverseUrlBuilder {
        public static String getHost() {
            return AccountConfig.get().getHost();
        }

        public static String buildUrl(String path) {
            StringBuilder b = new StringBuilder();
            NetworkChecker checker = AccountConfig.networkChecker;
            // Same result as ProtocolUrlBuilder.buildUrl while its prefix fields keep their
            // initial values.
            return checker != null && checker.useHttp() ? b.append("http://").append(getHost()).append(path).toString() : b.append("https://").append(getHost()).append(path).toString();
        }
    }
}
