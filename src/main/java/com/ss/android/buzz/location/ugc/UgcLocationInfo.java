/*
 * Class with no members, used as the location state type by UgcLocationSource.
 */
package com.ss.android.buzz.location.ugc;

public final class UgcLocationInfo {
}
