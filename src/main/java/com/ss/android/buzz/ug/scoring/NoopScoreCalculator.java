/*
 * ScoreCalculator that ignores its count and always returns zero.
 */
package com.ss.android.buzz.ug.scoring;

public final class NoopScoreCalculator implements ScoreCalculator {

  @Override
  public int calculate(int count) {
    return 0;
  }
}
