package com.ss.android.buzz.home.category.channel.viewmodel;

import androidx.lifecycle.ViewModel;

import com.ss.android.buzz.home.category.channel.repository.CategoryListProvider;

public final class ChannelViewModel extends ViewModel {

  /**
   * Created once per ViewModel, so it survives configuration changes along with it.
   */
  public final CategoryListProvider categoryListProvider = new CategoryListProvider();
}
