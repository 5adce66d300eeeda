/*
 * Field-backed NavigationController: each setter stores its argument unchanged, with no null check
 * or notification, and the two getters return the stored fields. activityFilter, callback and
 * enabled have setters but no getters here, so they can be read only through the public fields.
 * The fields are neither synchronized nor volatile, so code sharing an instance across threads
 * must order its own access.
 */
package com.ss.android.buzz.init;

import android.app.Activity;

import com.bytedance.i18n.business.framework.init.service.ActivityFilter;
import com.bytedance.i18n.business.framework.init.service.FragmentFilter;
import com.bytedance.i18n.business.framework.init.service.NavigationController;

public final class InitConfig implements NavigationController {
    public Class<? extends Activity> activityClass;
    public ActivityFilter activityFilter;
    public Runnable callback;
    /**
     * False until setEnabled(true) is called.
     */
    public boolean enabled;
    /**
     * Null until set, so getFragmentFilter returns null before the first setFragmentFilter call.
     */
    public FragmentFilter fragmentFilter;

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public Class<? extends Activity> getActivityClass() {
        return this.activityClass;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public FragmentFilter getFragmentFilter() {
        return this.fragmentFilter;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public void setActivityClass(Class<? extends Activity> activityClass) {
        this.activityClass = activityClass;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public void setActivityFilter(ActivityFilter activityFilter) {
        this.activityFilter = activityFilter;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public void setCallback(Runnable callback) {
        this.callback = callback;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override // com.bytedance.i18n.business.framework.init.service.NavigationController
    public void setFragmentFilter(FragmentFilter fragmentFilter) {
        this.fragmentFilter = fragmentFilter;
    }
}
