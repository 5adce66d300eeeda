// Stand-in for the AppLog SDK's page-end record: the page that was left and how long it was shown.
package com.ss.android.common.applog;

public final class PageEndEvent {
    public String pageName;
    /** Time on the page, in whole seconds (at least 1). */
    public int duration;
}
