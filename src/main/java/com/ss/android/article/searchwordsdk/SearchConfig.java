/*
 * Bundles the app identity and the four host-supplied collaborators (logger, error reporter, event
 * logger, network client) that the SDK needs. SearchWordManager.init copies the collaborators into
 * static holders, and fetchSuggestWords reads appInfo back through the manager's stored config. A
 * config can be built directly or through the chained builder; neither checks for nulls.
 */
package com.ss.android.article.searchwordsdk;

import com.ss.android.article.searchwordsdk.request.ErrorReporter;
import com.ss.android.article.searchwordsdk.request.EventLogger;
import com.ss.android.article.searchwordsdk.request.HttpSender;
import com.ss.android.article.searchwordsdk.request.Marker;

public final class SearchConfig {

    public AppInfo appInfo;
    public Marker logger;
    public ErrorReporter errorReporter;
    public HttpSender networkClient;
    public EventLogger eventLogger;

    /**
     * The parameter order puts eventLogger before networkClient, unlike the field order, so
     * positional calls must follow this signature.
     */
    public SearchConfig(AppInfo appInfo, Marker logger,
            ErrorReporter errorReporter, EventLogger eventLogger,
            HttpSender networkClient) {
        this.appInfo = appInfo;
        this.logger = logger;
        this.errorReporter = errorReporter;
        this.eventLogger = eventLogger;
        this.networkClient = networkClient;
    }

    /**
     * Any collaborator left unset stays null; the holders then see null, and for the network
     * client that makes fetchSuggestWords fail with an IllegalArgumentException.
     */
    public static final class SearchConfigBuilder {
        public AppInfo appInfo;
        public Marker logger;
        public ErrorReporter errorReporter;
        public HttpSender networkClient;
        public EventLogger eventLogger;

        public SearchConfigBuilder() {
        }

        /**
         * Passes fields in the constructor's order, with eventLogger ahead of networkClient.
         */
        public SearchConfig build() {
            return new SearchConfig(appInfo, logger, errorReporter, eventLogger, networkClient);
        }

        public SearchConfigBuilder setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
            return this;
        }

        public SearchConfigBuilder setLogger(Marker logger) {
            this.logger = logger;
            return this;
        }

        public SearchConfigBuilder setErrorReporter(ErrorReporter errorReporter) {
            this.errorReporter = errorReporter;
            return this;
        }

        public SearchConfigBuilder setNetworkClient(HttpSender networkClient) {
            this.networkClient = networkClient;
            return this;
        }

        public SearchConfigBuilder setEventLogger(EventLogger eventLogger) {
            this.eventLogger = eventLogger;
            return this;
        }
    }
}
