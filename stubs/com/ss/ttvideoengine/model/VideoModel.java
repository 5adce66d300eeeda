// Stand-in for the video engine SDK's video model (not on the class path): the play info of one
// video, handed to the engine as it came.
package com.ss.ttvideoengine.model;

public class VideoModel {
}
