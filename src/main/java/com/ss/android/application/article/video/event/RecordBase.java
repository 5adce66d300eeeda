/*
 * An empty public class with no fields or methods of its own.
 */
package com.ss.android.application.article.video.event;

public class RecordBase {

}
