/*
 * Empty interface that declares no methods and acts purely as a type.
 */
package com.ss.android.application.app.image.api;

public interface ImageMarker {
}
