/*
 * Receives each countdown tick with the time left, and then the finish.
 */
package com.ss.android.buzz.login.sendcode;

public interface SendCodeCountdownListener {

  void onCountdownTick(int timeLeftInterval);

  void onCountdownFinished();

}
