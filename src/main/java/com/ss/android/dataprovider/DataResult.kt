/*
 * Wraps the outcome of a data request as a SUCCESS or ERROR status with an optional result,
 * exception and collected metrics, plus a fromLocal flag set after construction. The nested
 * factory builds error results, and FACTORY gives one shared instance of it.
 */
package com.ss.android.dataprovider

class DataResult<ProvideType>(
    val status: Status,
    var result: ProvideType?,
    val exception: Exception?,
    collectData: Map<String, Any>? = null
) {
    var fromLocal: Boolean = false

    var collectData: Map<String, Any>? = null

    enum class Status {
        SUCCESS, ERROR
    }

    /**
     * fromLocal is not compared, so two results that differ only in where they came from are
     * equal; hashCode likewise leaves it out, keeping the two consistent.
     */
    override fun equals(other: Any?): Boolean {
        return this === other || (other is DataResult<*>)
                && this.status == other.status
                && this.result == other.result
                && this.exception == other.exception
                && this.collectData == other.collectData
    }

    override fun hashCode(): Int {
        var result1 = status.hashCode()
        result1 = 31 * result1 + (result?.hashCode() ?: 0)
        result1 = 31 * result1 + (exception?.hashCode() ?: 0)
        result1 = 31 * result1 + (collectData?.hashCode() ?: 0)
        return result1
    }

    override fun toString(): String {
        return "DataResult(status=$status, result=$result, exception=$exception, collectData=$collectData)"
    }

    class DataResultFactory {

        fun <ProvideType> createError(
            exception: Exception,
            fromLocal: Boolean,
            data: ProvideType?,
            collectData: Map<String, Any>?
        ): DataResult<ProvideType> {
            // Error results carry no result value; fromLocal and collectData are set on the new
            // instance afterwards.
            val result = DataResult<ProvideType>(
                status = Status.ERROR,
                exception = exception,
                result = null,
                collectData = null
            )
            result.fromLocal = fromLocal
            result.collectData = collectData
            return result
        }
    }

    companion object {

        val FACTORY = DataResultFactory()
    }
}
