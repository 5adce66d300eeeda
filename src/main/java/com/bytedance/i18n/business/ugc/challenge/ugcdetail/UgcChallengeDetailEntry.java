/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.bytedance.i18n.business.ugc.challenge.ugcdetail;

public abstract interface UgcChallengeDetailEntry
{
}
