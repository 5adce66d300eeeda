/*
 * Progress callback for heap analysis: implementers receive each Step as analysis reaches it, and
 * NO_OP ignores every call for callers that want no reporting.
 */
package com.bytedance.memory.analyzer;

public interface AnalyzerProgressListener {
    public static final AnalyzerProgressListener NO_OP = new AnalyzerProgressListener() {
        @Override
        public final void onProgress(Step step) {
        }
    };

    void onProgress(Step step);

    enum Step {
        START_ANALYSE,
        MAP_FILE_HPROF_BUFFER,
        TRANS_BUFFER_HPROF_PARSER,
        PARSING_HEAP_DUMP_SNAPSHOT,
        DEDUPLICATE_GC_ROOTS,
        COMPUTING_DOMINATORS,
        FIND_TOPK,
        FIND_EXTRA_INFO,
        TOPK_ANALYSIS
    }

}
