// Stand-in for the video engine SDK's CDN log record (not on the class path; the app names it
// under a shrunk name): the fields of one CDN request log.
package com.ss.ttvideoengine.utils;

import org.json.JSONObject;

public class CdnLog {
    /** The record as the engine's JSON form. */
    public final JSONObject json = new JSONObject();
}
