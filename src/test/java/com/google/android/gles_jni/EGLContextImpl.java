package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Stand-in for the device's EGL context (see {@link EGLImpl}): no GL behind it. */
public class EGLContextImpl extends EGLContext {
  long mEGLContext;

  public EGLContextImpl(long context) {
    mEGLContext = context;
  }

  @Override public GL getGL() {
    return null;
  }
}
