/*
 * Final class implementing UgcMarker that adds no fields or behavior.
 */
package com.bytedance.i18n.business.ugc.common;

public final class UgcMarkerImpl
  implements UgcMarker
{
}
