package com.bytedance.mediabrowser;

import androidx.fragment.app.Fragment;

import com.ss.ttvideoframework.ctr.TTMediaView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One page of the media pager (MediaPagerFragment): an image, a video or a placeholder page.
 */
public abstract class BaseMediaFragment extends Fragment {

    /**
     * The page's player view; only video pages have one.
     */
    public TTMediaView getMediaView() {
        return null;
    }

    /**
     * Called when the pager leaves this page.
     */
    public void onShown() {
    }

    /**
     * Runs action once the page may act on its media (a page that needs nothing runs it at once).
     */
    public void requireLogin(String fromWhere, Function0<Unit> action) {
        if (action != null) {
            action.invoke();
        }
    }
}
