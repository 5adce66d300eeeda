package com.ss.android.uilib.base.page;

/**
 * Lifecycle callbacks of a page, registered through LifeCycleInvoker.
 */
public interface ActivityLifecycleListener {
    void onStart();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onSaveInstanceState();

    void onRestoreInstanceState();

    /**
     * Does nothing on every call; subclasses override only what they need.
     */
    class Adapter implements ActivityLifecycleListener {
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onPause() {
        }

        @Override
        public void onStop() {
        }

        @Override
        public void onDestroy() {
        }

        @Override
        public void onSaveInstanceState() {
        }

        @Override
        public void onRestoreInstanceState() {
        }

        /** The page went out of sight, or came back into it, while staying resumed. */
        public void onHide() {
        }

        public void onShow() {
        }
    }
}
