package com.ss.android.framework.imageloader.base.recycle

/**
 * Simple static methods to be called at the start of your own methods to verify
 *
 * correct arguments and state.
 *
 */
class Preconditions {
    companion object {
        /**
         * Ensures that a required function has been called before.
         *
         *
         * @param wasCalled whether the required function has been called
         *
         * @param checkFunctionName 用于判断是执行了哪个函数报告了错误
         *
         * @throws IllegalStateException if `wasCalled` is false
         *
         */
        fun checkCalled(wasCalled: Boolean, extra: Boolean, checkFunctionName: String) {
            if (!wasCalled) {
                // The message names the required call, e.g. "please call init first" for
                // checkFunctionName "init".
                throw IllegalStateException("please call $checkFunctionName first")
            }
        }
    }
}
