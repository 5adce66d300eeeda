/*
 * UgcData holder whose draft text starts as an empty string rather than null.
 */
package com.bytedance.i18n.business.ugc.common;

public final class UgcDraft
  implements UgcData
{
  public String draftText = "";
}
