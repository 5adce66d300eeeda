package com.bytedance.i18n;

import com.ss.android.article.ugc.upload.UgcPublishResp;

import org.json.JSONObject;

/**
 * Turns a publish response JSON object into an UgcPublishResp.
 */
public interface UgcPublishResponseParser {
  /**
   * Parse publish response
   *
   * @param obj response json
   * @return UgcPublishResp
   */
  UgcPublishResp parse(JSONObject obj);
}
