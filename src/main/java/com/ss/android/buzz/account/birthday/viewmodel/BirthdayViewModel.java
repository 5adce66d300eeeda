/*
 * Holds a picked birthday as separate observable year, month and day values.
 */
package com.ss.android.buzz.account.birthday.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

/**
 * 生日 view model
 */
public final class BirthdayViewModel extends ViewModel {

    /**
     * Each of the three starts with no value until one is posted.
     */
    public MutableLiveData<Integer> yearLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> monthLiveData = new MutableLiveData<>();

    public MutableLiveData<Integer> dayLiveData = new MutableLiveData<>();
}
