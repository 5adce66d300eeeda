package com.ss.android.buzz.search;

import androidx.lifecycle.p;

import com.ss.android.buzz.search.entity.BuzzSearchBarWord;

import java.util.ArrayList;

/**
 * Exposes two word lists as concrete ArrayLists; the current and next words come back as p values.
 */
public interface SearchBarController {
    p<BuzzSearchBarWord> getCurrentWord();

    int getCurrentIndex();

    p<BuzzSearchBarWord> getNextWord();

    int getWordCount();

    ArrayList<BuzzSearchBarWord> getWordList();

    ArrayList<BuzzSearchBarWord> hotWordList();

    void setIndex(int index);

    void setOffset(int offset);

    void showNext();

    void showPrevious();

    void startAutoScroll();
}
