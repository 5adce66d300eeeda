/*
 * Computes once, then caches, the largest EGL_MAX_PBUFFER_WIDTH reported by any EGL config on the
 * default display, never returning less than 2048.
 */
package com.ss.android.framework.imageloader.base

import javax.microedition.khronos.egl.EGL10
import javax.microedition.khronos.egl.EGLConfig
import javax.microedition.khronos.egl.EGLContext

object MaxTextureSize {
    private var cachedValue: Int? = null
    fun getMaxTextureSize(): Int {
        if (cachedValue == null){
            var maxSize = 0
            var errorCatch:Exception? = null
            try {
                val egl = EGLContext.getEGL() as EGL10
                val display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY)
                val version = IntArray(2)
                egl.eglInitialize(display, version)
                val totalConfigurations = IntArray(1)
                // This first call passes a null array and only fetches the config count, which
                // then sizes the array for the second call.
                egl.eglGetConfigs(display, null, 0, totalConfigurations)
                val configurationsList = arrayOfNulls<EGLConfig>(totalConfigurations[0])
                egl.eglGetConfigs(display, configurationsList, totalConfigurations[0], totalConfigurations)
                val textureSize = IntArray(1)
                for (i in 0 until totalConfigurations[0]) {
                    egl.eglGetConfigAttrib(display, configurationsList[i], EGL10.EGL_MAX_PBUFFER_WIDTH, textureSize)
                    if (maxSize < textureSize[0]) {
                        maxSize = textureSize[0]
                    }
                }
                egl.eglTerminate(display)
            }catch (e:Exception){
                errorCatch = e
            }
            errorCatch?.let {
                BaseImageLoader.exceptionHandler?.onException(it)
            }
            // The floor covers both small reports and failures. Configs reporting 4096 and 8192
            // give 8192, while an exception leaves maxSize at 0 and gives 2048. The result is
            // cached even after a failure, so EGL is not queried again.
            cachedValue = Math.max(maxSize,2048)
        }

        return cachedValue!!
    }
}
