// Stand-in for the video engine SDK's video resolution (not on the class path).
package com.ss.ttvideoengine;

public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh
}
