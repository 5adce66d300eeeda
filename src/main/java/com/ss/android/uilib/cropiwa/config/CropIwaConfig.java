package com.ss.android.uilib.cropiwa.config;

import android.graphics.Color;

/**
 * How the crop overlay is drawn: its handle, grid and border lines (colors and widths in px),
 * whether the thirds grid shows and whether an oval shape gets a rectangle around it.
 */
public class CropIwaConfig {
    public int handleColor = Color.WHITE;
    public float handleLineWidth = 6f;
    public int gridColor = 0x80FFFFFF;
    public float gridLineWidth = 1f;
    public int borderColor = Color.WHITE;
    public float borderLineWidth = 2f;
    public boolean drawGuidelines = true;
    public boolean drawRectAroundOvalShape;
}
