/*
 * Empty final class with no fields or methods.
 */
package com.ss.android.framework.imageloader.base;

public final class ImageLoaderConfig {

}
