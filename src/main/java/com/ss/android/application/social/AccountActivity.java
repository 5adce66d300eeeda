/*
 * Hosts the account management screen: initViews sets the title, hides the more icon and attaches
 * an AccountFragment that reports back through AccountFragmentListener. A profile change reported
 * by the fragment sets the activity result to 112. Back navigation finishes the screen and reopens
 * the home target when this activity is the only one in its task.
 */
package com.ss.android.application.social;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentTransaction;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.ss.android.framework.page.slideback.AbsSlideBackActivity;
import com.ss.android.iconfont.IconDrawableBuilder;
import com.ss.android.uilib.blur.BlurHelper;
import com.ss.android.utils.app.AppUtils;

public class AccountActivity extends AbsSlideBackActivity implements AccountFragment.AccountFragmentListener {

  public AccountFragment fragment;

  @Override
  public final void onProfileChanged() {
    // Only records the result code; the caller receives 112 when this activity later finishes.
    setResult(112);
  }

  @Override
  public void onBackPressed() {
    if (isFinishing()) {
      return;
    }
    Intent homeIntent = null;
    // The home intent is built only when this activity is the task root, and it is started after
    // finish() so backing out of a root screen still opens the home target.
    if (isTaskRoot()) {
      homeIntent = AppUtils.createHomeIntent(this, AppConfig.homeTarget);
    }
    finish();
    if (homeIntent != null) {
      startActivity(homeIntent);
    }
  }

  @Override
  public final void initViews() {
    super.initViews();
    titleView.setText(R.string.anr);
    moreIconView.setImageDrawable(
        new IconDrawableBuilder(getApplicationContext()).setIconRes(R.string.a_e)
            .setColorRes(R.color.ch).setSizeWithUnit(1, -1.0f, 16.0f).drawable);
    moreIconView.setVisibility(View.GONE);

    fragment = new AccountFragment();
    // The listener is set before the fragment is added, so profile events can reach
    // onProfileChanged.
    fragment.listener = this;

    Bundle args = new Bundle();
    fragment.setArguments(args);
    FragmentTransaction transaction = e().a();
    transaction.b(R.id.fragment_container, fragment, "account_fragment");
    transaction.d();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    BlurHelper.setStatusBarColor(this, ContextCompat.b(this, R.color.sx));
  }
}
