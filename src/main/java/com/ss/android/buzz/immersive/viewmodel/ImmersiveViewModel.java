/*
 * ViewModel with a single LiveData channel of untyped events; observers receive whatever Object
 * was last set or posted.
 */
package com.ss.android.buzz.immersive.viewmodel;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

public final class ImmersiveViewModel extends ViewModel {
    public final MutableLiveData<Object> events = new MutableLiveData<>();
}
