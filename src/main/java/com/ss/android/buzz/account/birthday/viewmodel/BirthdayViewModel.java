package com.ss.android.buzz.account.birthday.viewmodel;

import androidx.lifecycle.p;
import androidx.lifecycle.w;

/**
 * 生日 view model
 */
public final class BirthdayViewModel extends w {

    /**
     * Year, month and day live in three separate holders; nothing here checks that together they
     * form a valid date.
     */
    public p<Integer> yearLiveData = new p<>();

    public p<Integer> monthLiveData = new p<>();

    public p<Integer> dayLiveData = new p<>();
}
