/*
 * Empty public class; it is not final, so it can be subclassed.
 */
package com.ss.android.application.article.share.refactor.content;

public class ShareSpec {
}
