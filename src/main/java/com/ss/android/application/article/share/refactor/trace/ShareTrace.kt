package com.ss.android.application.article.share.refactor.trace

class ShareTrace(
    /**
     * 路径，比如 ShareViewModel
     * */
    val trace: String,
    /**
     * why this happened, 错误唯一id，可能是异常或者特殊判断流程
     * */
    val caseBy: String
) {
    /**
     * Renders as "[trace,caseBy]", the unit that `ShareTraceAppender` joins with "->".
     */
    override fun toString(): String {
        return "[${trace},${caseBy}]"
    }
}
