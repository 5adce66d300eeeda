/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.bytedance.i18n.business.topbuzzBase.service;

public abstract interface BaseServiceMarker
{
}
