package com.ss.android.application.app.schema;

/**
 * Campaign parameters carried by a deferred app link or the clipboard: campaign group, channel,
 * search query, tag and extras, plus where they were fetched from (fetchSource) and the install
 * media source. Every field stays null until set.
 */
public class AppSchemaData {
    public String groupId;
    public String channelId;
    public String searchQuery;
    public String tag;
    public String extra;
    public String jsonExtra;
    public String fetchSource;
    public String mediaSource;

    public AppSchemaData() {
    }
}
