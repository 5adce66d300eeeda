package com.ss.android.buzz.search;

import androidx.lifecycle.MutableLiveData;

import com.ss.android.buzz.search.entity.BuzzSearchBarWord;

import java.util.ArrayList;

/**
 * Exposes two word lists as concrete ArrayLists; the current and next words come back as MutableLiveData values.
 */
public interface SearchBarController {
    MutableLiveData<BuzzSearchBarWord> getCurrentWord();

    int getCurrentIndex();

    MutableLiveData<BuzzSearchBarWord> getNextWord();

    int getWordCount();

    ArrayList<BuzzSearchBarWord> getWordList();

    ArrayList<BuzzSearchBarWord> getHotWordList();

    void setIndex(int index);

    void setOffset(int offset);

    void showNext();

    void showPrevious();

    void startAutoScroll();
}
