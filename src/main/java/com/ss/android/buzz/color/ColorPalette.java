/*
 * Holds a fixed list of nine hex color strings in one shared static array, filled once when the
 * class loads.
 */
package com.ss.android.buzz.color;

public final class ColorPalette {
  public static final String[] colors;
  public static final ColorPalette INSTANCE;

  static {
    colors = new String[]{
        "#803679",
        "#2B3267",
        "#9D2B2B",
        "#2A655B",
        "#C40063",
        "#FFB100",
        "#D35206",
        "#835133",
        "#8F7F42"};


    INSTANCE = new ColorPalette();
  }
}
