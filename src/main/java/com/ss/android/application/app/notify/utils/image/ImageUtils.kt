/*
 * Declares a class with no members or behaviour.
 */
package com.ss.android.application.app.notify.utils.image

class ImageUtils {

}
