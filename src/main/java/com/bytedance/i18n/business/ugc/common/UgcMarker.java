/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.bytedance.i18n.business.ugc.common;

public abstract interface UgcMarker
{
}
