/*
 * Contract for ad settings: a registry, string values looked up by key, JSON objects stored by
 * key, and URL building from two strings and a flag. The nested holders keep stream and hello type
 * names as static strings, and AdConfigDefaults gives a static helper that delegates to buildUrl.
 */
package com.ss.android.application.article.ad;

import com.google.gson.JsonObject;

public interface AdConfig {
  AdRegistry getRegistry();
  
  String getValue(String paramString);
  
  public static interface StreamTypes {
    StreamTypeHolder HOLDER = StreamTypeHolder.INSTANCE;
    
    public static final class StreamTypeHolder {
      public static final StreamTypeHolder INSTANCE = new StreamTypeHolder();
      
      /**
       * Not final, so any code may reassign it, and every reader sees the current value.
       */
      public static String streamType = "stream";
      
      public static String immersiveStreamType = "stream_immersive";
    }
  }
  
  public static interface HelloTypes {
    HelloTypeHolder HOLDER = HelloTypeHolder.INSTANCE;
    
    public static final class HelloTypeHolder {
      public static final HelloTypeHolder INSTANCE = new HelloTypeHolder();
      
      /**
       * This is a compile-time constant, so callers inline its value and must be recompiled if it
       * changes; the non-final immersiveType below is read at run time instead.
       */
      public static final String helloType = "hb_helo";
      
      public static String immersiveType = "hb_helo_immersive";
    }
  }
  
  public static final class AdConfigDefaults {
    // Ignores the passed arguments and always builds with the default values.
    public static String buildUrlWithDefaults(AdConfig param1AdConfig, String param1String1, String param1String2, boolean param1Boolean, int param1Int, Object param1Object) {
      return param1AdConfig.buildUrl("", "", true);
    }
  }
  
  void putJson(String paramString, JsonObject paramJsonObject);
  
  String buildUrl(String paramString1, String paramString2, boolean paramBoolean);
}
