/*
 * Builds the parameters for an item's repost flag and adds a sign entry: the SHA-1 hex digest of
 * the sorted parameter string, wrapped on both sides by a fixed prefix.
 */
package com.ss.android.application.article.signing;

import android.text.TextUtils;

import com.ss.android.utils.kit.string.StringUtils;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;

public final class RepostSignParams {
  public String itemId;
  public int isRepost;

  private String sha1Hex(String s) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-1");
      // ISO-8859-1 gives one byte per char, so s.length() equals the byte count.
      digest.update(s.getBytes("iso-8859-1"), 0, s.length());
      byte[] sha1hash = digest.digest();

      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < sha1hash.length; i++) {
        // High nibble first, then low nibble, as lowercase hex digits
        int halfByte = sha1hash[i] >>> 4 & 0xf;
        for (int j = 0; j < 2; j++) {
          // 48 and 97 are the codes of '0' and 'a', e.g. byte 0x3c gives '3' then 'c'; the 0xf
          // mask drops the sign-extended bits of negative bytes.
          builder.append((char) (halfByte >= 0 && halfByte <= 9 ? halfByte
              + 48 : halfByte - 10 + 97));
          halfByte = sha1hash[i] & 0xf;
        }
      }
      return builder.toString();
    } catch (Exception e) {
      // Any failure yields an empty string, which then becomes the sign value.
      return "";
    }
  }

  public final Map<String, String> buildSignedParams() {
    StringBuilder keyBuilder = new StringBuilder();
    String signPreKey = "SIGN_SECRET_PLACEHOLDER";
    // TreeMap sorts its keys, so is_repost comes before item_id, and sign is added only after
    // joining, so it is not part of its own input.
    Map<String, String> params = new TreeMap<>();

    if (!TextUtils.isEmpty(itemId)) {
      params.put("item_id", itemId);
    }

    params.put("is_repost", String.valueOf(isRepost));

    keyBuilder.append(signPreKey).append("&");
    keyBuilder.append(StringUtils.join(params, "&", "="));
    keyBuilder.append("&").append(signPreKey);

    params.put("sign", sha1Hex(keyBuilder.toString()));
    return params;
  }
}
