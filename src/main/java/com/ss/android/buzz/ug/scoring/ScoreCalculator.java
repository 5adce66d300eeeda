/*
 * Interface mapping an integer count to an integer score value.
 */
package com.ss.android.buzz.ug.scoring;

public interface ScoreCalculator {

  int calculate(int count);
}
