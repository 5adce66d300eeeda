/*
 * Every EGL10 call is answered as a failure with no side effect. Boolean calls give false, and
 * calls returning a context, surface or display give the matching EGL_NO_ constant. eglQueryString
 * gives null and eglGetError reports EGL_NOT_INITIALIZED. No method reads or writes its arguments,
 * so out arrays such as num or value keep whatever the caller put in them.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL driver, which Robolectric doesn't give (android-all's EGLImpl
 * needs its native library; EGLContext.getEGL() creates this class). It answers as a device
 * with no display and no GL configs. Found first on the test class path.
 */
public class EGLImpl implements EGL10 {
  /**
   * num is left untouched, so only the false result tells the caller that no config matched.
   */
  @Override public boolean eglChooseConfig(EGLDisplay d, int[] a, EGLConfig[] c, int n, int[] num) { return false; }
  @Override public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object p) { return false; }
  /**
   * Returns EGL_NO_CONTEXT rather than a new EGLContextImpl, so no context object is created here.
   */
  @Override public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext s, int[] a) { return EGL_NO_CONTEXT; }
  @Override public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] a) { return EGL_NO_SURFACE; }
  @Override public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object p, int[] a) { return EGL_NO_SURFACE; }
  @Override public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object w, int[] a) { return EGL_NO_SURFACE; }
  @Override public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return false; }
  @Override public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return false; }
  @Override public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return false; }
  @Override public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] c, int size, int[] num) { return false; }
  /**
   * With the next three lines, this reports that no context, display or surface is current and no
   * display can be obtained.
   */
  @Override public EGLContext eglGetCurrentContext() { return EGL_NO_CONTEXT; }
  @Override public EGLDisplay eglGetCurrentDisplay() { return EGL_NO_DISPLAY; }
  @Override public EGLSurface eglGetCurrentSurface(int readdraw) { return EGL_NO_SURFACE; }
  @Override public EGLDisplay eglGetDisplay(Object nativeDisplay) { return EGL_NO_DISPLAY; }
  /**
   * This is consistent with eglInitialize always failing: whichever call failed before, the error
   * read afterwards is EGL_NOT_INITIALIZED.
   */
  @Override public int eglGetError() { return EGL_NOT_INITIALIZED; }
  @Override public boolean eglInitialize(EGLDisplay d, int[] version) { return false; }
  @Override public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { return false; }
  @Override public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return false; }
  /**
   * Returns null for every name, so callers that read vendor, version or extension strings must
   * handle null.
   */
  @Override public String eglQueryString(EGLDisplay d, int name) { return null; }
  @Override public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return false; }
  @Override public boolean eglReleaseThread() { return false; }
  @Override public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return false; }
  @Override public boolean eglTerminate(EGLDisplay d) { return false; }
  @Override public boolean eglWaitGL() { return false; }
  @Override public boolean eglWaitNative(int engine, Object bindTarget) { return false; }
}
