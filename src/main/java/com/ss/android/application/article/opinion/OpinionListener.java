/*
 * Empty interface with no methods, usable only as a type.
 */
package com.ss.android.application.article.opinion;

public interface OpinionListener {
}
