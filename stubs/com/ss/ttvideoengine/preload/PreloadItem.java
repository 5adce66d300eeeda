// Stand-in for the video engine SDK's preload item (not on the class path): a video the engine
// has started to load ahead.
package com.ss.ttvideoengine.preload;

public class PreloadItem {
}
