/*
 * Base screen for the account activities. Its onCreate builds an EventParams logger from the
 * intent extras, saved state and class name before super.onCreate. It inflates the layout that the
 * subclass returns from getLayoutId, then calls initViews, which finds the optional title-bar
 * views and wires the back button to onBackPressed. On Android O and later, a translucent or
 * floating activity has its orientation fixed at creation, and later orientation requests are
 * ignored. A configuration change reapplies the locale override from AccountManager2, and
 * onDestroy sets destroyed so subclasses can drop late callbacks.
 */
package com.ss.android.application.social.account.business.view;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.buzz.share.lite.R;

import com.ss.android.application.social.account.manager.AccountManager2;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.blur.ScreenUtils;

import java.util.Locale;

public abstract class BaseAccountActivity extends AppCompatActivity {

  public View titleBar;
  public View backButton;
  public TextView titleTextView;
  public TextView rightTextView;
  public ImageView topMoreTitleView;
  public ProgressBar rightProgressBar;
  public View rootView;
  /**
   * Set only after super.onDestroy; SSOActivity.onMessage checks it to ignore messages that arrive
   * after destruction.
   */
  public boolean destroyed;
  /**
   * Created before super.onCreate, so subclasses can already write login fields into it from
   * initViews.
   */
  public EventParams statisticLogger;

  public abstract int getLayoutId();

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  /**
   * The child views are looked up only inside title_bar; if the layout has no title bar, every
   * title-bar field stays null, so subclasses that use them need a layout that has one.
   */
  public void initViews() {
    rootView = findViewById(R.id.root_view);

    titleBar = findViewById(R.id.title_bar);
    if (titleBar != null) {
      backButton = titleBar.findViewById(R.id.back);
      rightTextView = (TextView) titleBar.findViewById(R.id.right_text);
      titleTextView = (TextView) titleBar.findViewById(R.id.title);
      topMoreTitleView = (ImageView) titleBar.findViewById(R.id.top_more_title);
      rightProgressBar = (ProgressBar) titleBar.findViewById(R.id.right_progress);
    }

    // The back view can be missing either because title_bar is absent or because it has no back
    // child.
    if (backButton != null) {
      backButton.setOnClickListener(v -> BaseAccountActivity.this.onBackPressed());
    }
  }

  @Override
  public void setRequestedOrientation(int requestedOrientation) {
    // For a translucent or floating activity on O and later, the request is dropped entirely, and
    // the orientation set in onCreate stays in effect.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (ScreenUtils.isTranslucentOrFloating(this)) {
        return;
      }
    }

    super.setRequestedOrientation(requestedOrientation);
  }

  @Override
  public void onConfigurationChanged(Configuration config) {
    super.onConfigurationChanged(config);

    // We get the current configuration for this activity...
    Configuration currentConfig = getResources().getConfiguration();

    // ... and find out what the language override is.
    Locale localeOverride = AccountManager2.getInstance().getLocaleOverride();

    // If there is a language override
    if (localeOverride != null) {
      // We set the local (this.getResources()) configuration locale to the override.
      currentConfig.locale = localeOverride;
    }

    // Finally, tell Android to update the resources with the corrected configuration.
    try {
      // Exceptions from the update are swallowed, so a failed locale refresh does not escape this
      // callback.
      this.getResources().updateConfiguration(currentConfig, this.getResources().getDisplayMetrics());
    } catch (Exception o) {
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Built before super.onCreate and before the layout is set, so it already exists when
    // initViews runs.
    statisticLogger = new EventParams(getIntent().getExtras(), savedInstanceState,
            this.getClass().getName());

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      if (ScreenUtils.isTranslucentOrFloating(this)) {
        // Runs before super.onCreate, so the orientation is set before the base activity is
        // created.
        ScreenUtils.fixOrientation(this);
      }
    }

    super.onCreate(savedInstanceState);

    supportRequestWindowFeature(10);
    // A layout id of zero or less skips both setContentView and initViews, which leaves every view
    // field null.
    if (getLayoutId() > 0) {
      setContentView(getLayoutId());
      initViews();
    }
  }
}
