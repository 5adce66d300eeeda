/*
 * Draft count contract; the nested EmptyDraftCounter always reports zero drafts.
 */
package com.ss.android.article.ugc.draft;

/**
 * 投稿草稿计数器
 */
public interface DraftCounter {

    int getCount();

    final class EmptyDraftCounter implements DraftCounter {

        @Override
        public final int getCount() {
            return 0;
        }
    }
}
