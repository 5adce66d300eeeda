/*
 * Factory for the registration UI. One method returns it as an account presenter, the other as a
 * RegisterFullView, and both take a Context plus the FragmentManager it is opened from.
 */
package com.ss.android.buzz.login.register;

import android.content.Context;

import androidx.fragment.app.FragmentManager;

import com.ss.android.buzz.account.BuzzAccountContracts;

public interface RegisterDialogFactory {
  BuzzAccountContracts.AccountPresenter createRegisterDialog(Context context, FragmentManager fromManager);
  RegisterContract.RegisterFullView createRegisterView(
      Context context, FragmentManager fromManager);
}
