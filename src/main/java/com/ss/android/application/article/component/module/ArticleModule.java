/*
 * Empty interface that declares no methods or constants.
 */
package com.ss.android.application.article.component.module;

public interface ArticleModule {

}
