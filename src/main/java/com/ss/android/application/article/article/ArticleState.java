/*
 * Mutable holder of public fields with fixed starting values, plus a static list of integer type
 * ids and its comma-joined text, built once when the class loads. The constructor ignores its
 * argument, so every instance starts with the defaults shown, such as pageSize 9, maxDepth 3, and
 * -1 for the index and level fields.
 */
package com.ss.android.application.article.article;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ArticleState {
  public Article article = null;
  
  public List<ArticleState> children = new ArrayList<ArticleState>();
  
  public String displayText = "";
  
  public int displayType = 0;
  
  public boolean enabled = false;
  
  public Map<Class<? extends Object>, Object> extras = new HashMap<Class<? extends Object>, Object>();
  
  public long groupId;
  
  public String groupName;
  
  public int lastPosition = -1;
  
  public int maxDepth = 3;
  
  public int maxLevel = -1;
  
  public int minLevel = -1;
  
  public long nextId;
  
  public String nextName;
  
  public int pageSize = 9;
  
  public long quota;
  
  public int retryCount;
  
  public int selectedIndex = -1;
  
  public int state = 0;
  
  public String subtitleText = "";
  
  public String tag = "";
  
  public String titleText = "";
  
  public int version = 1;
  
  public static int[] typeIds = new int[] { 
      4, 5, 11, 21, 30, 50, 405, 90, 70, 406, 
      409, 1001, 1002 };
  
  // Comma-separated form of typeIds.
  public static String typeIdsText;
  
  static {
    Integer[] arrayOfInteger = new Integer[typeIds.length];
    // The loop copies 13 entries, the current length of typeIds, so a change to the array's size
    // needs the same change here. With the values shown, typeIdsText is
    // "4,5,11,21,30,50,405,90,70,406,409,1001,1002".
    for (int i = 0; i < 13; i++)
      arrayOfInteger[i] = Integer.valueOf(typeIds[i]); 
    typeIdsText = TextUtils.join(",", (Object[])arrayOfInteger);
  }
  
  public ArticleState(int paramInt) {}
}
