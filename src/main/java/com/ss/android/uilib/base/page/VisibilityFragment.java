/*
 * Tracks whether the fragment is effectively visible and tells registered listeners each time that
 * flips. It counts as visible when it is resumed, or, if nested, its parent is visible, and also
 * not hidden, visible per isVisible and with its user-visible hint set. Resume and pause, view
 * attach and detach, setUserVisibleHint, onHiddenChanged and parent changes all go through
 * updateVisibility. A fragment whose parent is a VisibilityFragment registers with that parent on
 * attach and unregisters on detach, so changes cascade down nested fragments.
 */
package com.ss.android.uilib.base.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

public class VisibilityFragment extends BaseFragment implements View.OnAttachStateChangeListener, VisibilityListener {
    /**
     * Mirrors the resumed state, but serves as the parent condition only when there is no parent
     * VisibilityFragment.
     */
    public boolean active;
    public final String logTag;
    public VisibilityFragment parentVisibilityFragment;
    /**
     * The last computed combined visibility; listeners are notified only when it changes.
     */
    public boolean effectiveVisible;
    public ArrayList<VisibilityListener> visibilityListeners;

    public void notifyVisibilityChanged(boolean visible, String reason) {
        // reason is not passed on; listeners receive only the new value.
        if (!this.visibilityListeners.isEmpty()) {
            for (VisibilityListener visibilityListener : this.visibilityListeners) {
                visibilityListener.onVisibilityChanged(visible);
            }
        }
    }

    @Override
    public void onViewDetachedFromWindow(View view) {
        // The fragment unhooks itself from the detached view; onViewCreated adds it to the next
        // view.
        view.removeOnAttachStateChangeListener(this);
        updateVisibility(false, "onViewDetachedFromWindow");
    }

    @Override
    public void onPause() {
        super.onPause();
        updateActive(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        updateActive(true);
    }

    public VisibilityFragment() {
        this.logTag = "BaseVisibilityFragment";
        this.visibilityListeners = new ArrayList<>();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getParentFragment() instanceof VisibilityFragment) {
            this.parentVisibilityFragment = (VisibilityFragment) getParentFragment();
            // Registered without an immediate callback, so this child learns the parent's state
            // only at the parent's next flip or at one of its own triggers.
            this.parentVisibilityFragment.registerVisibilityListener(this, Boolean.FALSE);
        }
    }

    @Override
    public void onDetach() {
        if (this.parentVisibilityFragment != null) {
            // Removed directly from the parent's list, so the parent stops notifying a detached
            // child.
            this.parentVisibilityFragment.visibilityListeners.remove(this);
        }
        this.visibilityListeners.clear();
        this.parentVisibilityFragment = null;
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        view.addOnAttachStateChangeListener(this);
    }

    private void updateActive(boolean isActive) {
        this.active = isActive;
        updateVisibility(isActive, "onActiveChanged");
    }

    private void updateVisibility(boolean visible, String reason) {
        boolean parentVisible;
        // The incoming value only gates the work: when it equals the current state, nothing is
        // recomputed. Otherwise the result comes from the parent or active flag, isVisible and the
        // hint. Example: onResume passes true while effectiveVisible is false, but if the fragment
        // is hidden, newVisible stays false and nobody is notified.
        if (visible != this.effectiveVisible) {
            boolean selfVisible = true;
            if (this.parentVisibilityFragment == null ? this.active : this.parentVisibilityFragment.effectiveVisible) {
                parentVisible = true;
            } else {
                parentVisible = false;
            }
            // Fragment.isVisible needs the fragment added, not hidden, and its view attached to a
            // window and shown.
            if (!super.isVisible() || !getUserVisibleHint()) {
                selfVisible = false;
            }
            boolean newVisible = parentVisible & selfVisible;
            if (newVisible != this.effectiveVisible) {
                this.effectiveVisible = newVisible;
                notifyVisibilityChanged(this.effectiveVisible, reason);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow(View view) {
        updateVisibility(true, "onViewAttachedToWindow");
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        updateVisibility(isVisibleToUser, "setUserVisibleHint");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        updateVisibility(!hidden, "onHiddenChanged");
    }

    public final void addVisibilityListener(VisibilityListener visibilityListener) {
        registerVisibilityListener(visibilityListener, Boolean.valueOf(false));
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        updateVisibility(visible, "onFragmentVisibilityChanged");
    }

    public final void registerVisibilityListener(VisibilityListener visibilityListener, Boolean notifyNow) {
        // A listener already in the list is not added twice. With notifyNow true, it still
        // receives the current state at once.
        if (!this.visibilityListeners.contains(visibilityListener)) {
            this.visibilityListeners.add(visibilityListener);
        }
        if (notifyNow.booleanValue()) {
            visibilityListener.onVisibilityChanged(this.effectiveVisible);
        }
    }
}
