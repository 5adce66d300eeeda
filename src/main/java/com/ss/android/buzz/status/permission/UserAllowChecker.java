/*
 * Feed gate whose enabled state follows the status viewer config's user-allow flag.
 */
package com.ss.android.buzz.status.permission;

import com.ss.android.buzz.BuzzModelConfig;
import com.ss.android.buzz.feed.gate.FeedGate;

public final class UserAllowChecker implements FeedGate {

   @Override
   public final boolean isEnabled() {
      // Reads the current config value on every call, so the result follows changes.
      return BuzzModelConfig.statusViewerState.getValue().isUserAllow;
   }
}
