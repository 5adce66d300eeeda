package com.ss.android.buzz.live;

import android.content.Context;
import android.os.Bundle;

/**
 * Contract for launching something from a Context with Bundle arguments.
 */
public interface LiveLauncher {
  public void launch(Context activity, Bundle bundle);
}
