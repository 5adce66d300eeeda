/*
 * Parses the x-crop-loc value into key, left, top, right and bottom. One corner, a non-numeric
 * coordinate or a negative coordinate each yield null.
 */
package com.ss.android.framework.imageloader.base.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

/** The x-crop-loc header the image fetchers store: "(left,top)(right,bottom)". */
public class AiCropInfoTest {
  @Test
  public void readsTheTwoCornersAndRefusesAnIncompleteOrMalformedHead() {
    assertEquals(new AiCropInfo("k", 10, 20, 110, 220), AiCropInfo.Companion.parse("k", "(10,20)(110,220)"));
    assertNull(AiCropInfo.Companion.parse("k", "(10,20)"));
    assertNull(AiCropInfo.Companion.parse("k", "(10,x)(110,220)"));
    assertNull(AiCropInfo.Companion.parse("k", "(-1,20)(110,220)"));
  }
}
