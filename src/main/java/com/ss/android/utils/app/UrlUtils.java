/*
 * String helpers for URLs: replacing non-printable characters, form-encoding strings, and
 * splitting a URL into its root and path while collecting query parameters. They also build a
 * query string from a map and append one raw parameter.
 */
package com.ss.android.utils.app;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import com.ss.android.utils.kit.string.StringUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.Map;

public final class UrlUtils {
  /**
   * 清洗非 ASCII 字符.
   */
  public static String sanitizeAscii(String value) {
    if (value != null) {
      try {
        char[] a = value.toCharArray();
        boolean modified = false;
        for (int i = 0, l = a.length; i < l; ++i) {
          // Anything outside printable ASCII 32..126, such as a tab or "é", becomes '?'. If
          // nothing changes the same string object is returned, and null passes through.
          if (a[i] < 32 || a[i] > 126) {
            a[i] = '?';
            modified = true;
          }
        }
        if (modified) {
          value = new String(a);
        }
      } catch (Exception e) {
        // ignore
      }
    }
    return value;
  }

  public static String urlEncode(String s, String encoding) {
    try {
      // A null encoding means ISO-8859-1, and an unknown encoding name becomes an
      // IllegalArgumentException; spaces are encoded as "+".
      if (encoding == null) {
        return URLEncoder.encode(s, "ISO-8859-1");
      } else {
        return URLEncoder.encode(s, encoding);
      }
    } catch (UnsupportedEncodingException e) {
      throw new IllegalArgumentException(e);
    }
  }

  public static Pair<String, String> parseUrl(String url, Map<String, String> params) throws IOException {
      if(StringUtils.isEmpty(url)){
          throw new IOException("parseUrl url is null !!!");
      }
    try {
        Uri mUri = Uri.parse(url);
        StringBuilder mRootUrl = new StringBuilder();


        String scheme = mUri.getScheme();
        String host = mUri.getHost();
        int port = mUri.getPort();
        if (host != null) {
            if (scheme != null) {
                mRootUrl.append(scheme);
                mRootUrl.append("://");
            }
            mRootUrl.append(host);
            if (port > 0) {
                mRootUrl.append(':');
                mRootUrl.append(port);
            }
        }

        String mUrl = mRootUrl.toString();
        String mPath = mUri.getPath();

        String mQuery = mUri.getEncodedQuery();

        if (null != mQuery) {
            String[] pairs = mQuery.split("&");
            String pathUrl;
            for (String pair : pairs) {
                int idx = pair.indexOf("=");
                // Pairs without '=' are skipped, and a repeated key keeps its last value. Keys go
                // through URLDecoder, so "+" becomes a space, while values are decoded by
                // Uri.decode, which leaves "+" as it is.
                if (idx >= 0){
                    // Encoding and then decoding with UTF-8 cancel out, so the stored value is the
                    // pair's value decoded once by Uri.decode.
                    pathUrl = URLEncoder.encode(Uri.decode(pair.substring(idx + 1)), "UTF-8");
                    params.put(URLDecoder.decode(pair.substring(0, idx), "UTF-8"),
                            URLDecoder.decode(pathUrl, "UTF-8"));
                }
            }

        }
        return  new Pair<String, String>(mUrl,mPath);

    } catch (Throwable throwable) {
        // Any error raised while parsing or filling params is reported as this IOException.
        throw new IOException("parseUrl url is fail !!!");
    }
}

  public static String toQueryString(Map<String, String> params, String encoding) {
    StringBuilder sb = new StringBuilder();
    for (Map.Entry<String, String> item : params.entrySet()) {
      String key = urlEncode(item.getKey(), encoding);
      // A null value is written as "name=" with nothing after it.
      String value = item.getValue() != null ? urlEncode(item.getValue(), encoding) : "";
      if (sb.length() > 0) sb.append("&");
      sb.append(key).append("=").append(value);
    }
    return sb.toString();
  }

  public static String appendParam(String url,String k,String v){
      // Always joins with "&", whether or not the URL already has a query, and encodes neither k
      // nor v; an empty url or key returns url unchanged.
      return !TextUtils.isEmpty(url) && !TextUtils.isEmpty(k)?(new StringBuilder(url)).append("&").append(k).append("=").append(v).toString():url;
  }

}
