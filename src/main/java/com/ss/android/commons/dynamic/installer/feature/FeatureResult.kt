/*
 * Holds the outcome of one feature install operation and copies the deferred, uninstall, cancel,
 * install and opType flags from a parent InstallOperation when one is given. The Factory builds
 * plain, successful or error results. InstallReporter and FeatureEventBuilder read these fields to
 * decide whether to report and to build the event.
 */
package com.ss.android.commons.dynamic.installer.feature

open class FeatureResult(featureName: String, parent: InstallOperation?): InstallOperation() {
    var featureName: String
    var installFeatureList: MutableList<String>
    var sessionId: Int = 0
    var isSuccess: Boolean = false
    var exception: Exception? = null
    var extraInfo: Map<String, Any>? = null
    var errorCode: Int
    var finalStatus: Int
    var totalBytesToDownload: Long
    var cancelBySilentInstall: Boolean = false
    var alreadyInstalled: Boolean = false
    var hasRetry: Boolean = false

    init {
        this.featureName = featureName

        // With a null parent, the operation flags keep whatever InstallOperation's constructor
        // set.
        if (parent != null) {
            this.deferred = parent.deferred
            this.uninstall = parent.uninstall
            this.cancel = parent.cancel
            this.install = parent.install
            this.opType = parent.opType
        }

        this.installFeatureList = mutableListOf()
        // FeatureEventBuilder writes errorCode and finalStatus unconditionally, so a result that
        // was never filled in reports -10001 and -1.
        this.errorCode = -10001
        this.finalStatus = -1
        this.totalBytesToDownload = -1
    }

    override fun toString(): String {
        // The cancelBySilentInstall value is logged under the key
        // cancelByDisAllowShowConfirmWindow.
        return super.toString() + "featureName:$featureName;installFeatureList:$installFeatureList;sessionId:$sessionId;isSuccess:$isSuccess;exception:$exception;extraInfo:$extraInfo;errorCode:$errorCode;finalStatus:$finalStatus;totalBytesToDownload:$totalBytesToDownload;cancelByDisAllowShowConfirmWindow:$cancelBySilentInstall;}hasRetry:$hasRetry"
    }


    companion object Factory {
        /**
         * Only isSuccess is set; the codes keep their initial values, so errorCode still reads
         * -10001 in the event JSON.
         */
        fun createSuccessful(featureName: String, parent: InstallOperation?): FeatureResult {
            val result = create(featureName, parent)
            result.isSuccess = true
            return result
        }

        fun create(featureName: String, parent: InstallOperation?): FeatureResult {
            return FeatureResult(featureName, parent)
        }

        /**
         * A failed result: isSuccess stays false; callers fill in the exception and codes.
         */
        fun createError(featureName: String, parent: InstallOperation?): FeatureResult {
            return create(featureName, parent)
        }
    }
}
