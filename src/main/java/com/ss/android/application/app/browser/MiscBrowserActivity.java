/*
 * Reuses the whole browser screen setup, then reads the integer "from" extra (default -1) and
 * hides the more button for every value except -1, 2 and 3.
 */
package com.ss.android.application.app.browser;

import android.content.Intent;
import android.view.View;

import com.ss.android.uilib.blur.ScreenUtils;

public class MiscBrowserActivity extends BrowserActivity {
  public int fromType;

  @Override
  public final void initViews() {
    super.initViews();
    Intent intent = getIntent();
    if (intent != null) {
      fromType = intent.getIntExtra("from", -1);

      switch (fromType) {
        case 1:
        case 4:
          ScreenUtils.setViewVisibility(moreButton, View.INVISIBLE);
          break;
        case -1:
        case 2:
        case 3:
          break;
        default:
          ScreenUtils.setViewVisibility(moreButton, View.INVISIBLE);
          break;
      }
    }
  }
}
