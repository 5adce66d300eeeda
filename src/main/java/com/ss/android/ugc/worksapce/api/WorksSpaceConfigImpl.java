/*
 * Implements WorksSpaceConfig with an empty body, since it declares nothing.
 */
package com.ss.android.ugc.worksapce.api;

public final class WorksSpaceConfigImpl implements WorksSpaceConfig {

}
