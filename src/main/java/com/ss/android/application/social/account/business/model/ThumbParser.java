/*
 * Parses an image-upload reply into a ThumbResult that carries the first thumbnail URL and the
 * image uri. ThumbResult is the value passed through the avatar and profile steps, with success
 * flagged by the update steps.
 */
package com.ss.android.application.social.account.business.model;

import org.json.JSONException;
import org.json.JSONObject;

public final class ThumbParser {

    /**
     * For {"data":{"uri":"u1","thumb_url_list":[{"url":"t1"}]}}, this gives thumbUrl "t1" and uri
     * "u1"; success is never set here and stays false.
     */
    public static ThumbResult parseThumb(String response) {
        ThumbResult result = new ThumbResult();
        try {
            JSONObject resp = new JSONObject(response).optJSONObject("data");
            // get(0) on an empty thumb_url_list throws JSONException, so the result is returned
            // with null thumbUrl and uri.
            String imageUrl = ((JSONObject) resp.getJSONArray("thumb_url_list")
                    .get(0))
                    .optString("url");

            String uri = resp.optString("uri");

            result.thumbUrl = imageUrl;
            result.uri = uri;
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static final class ThumbResult {
        public String thumbUrl;
        public String uri;
        public boolean success;

        public String message;
        public int maxCount;
        public int width;
        public int retryCount;
        public boolean isPublic;
        public boolean isDefault;
        public String token;
        public boolean isSynced;
        public String title;
        public boolean isEnabled;
        public String label;

        public String summary;

        /**
         * New results start unsuccessful until an update step sets success.
         */
        public ThumbResult() {
            success = false;
        }

        public ThumbResult(boolean flag) {
            success = false;
        }
    }
}
