/*
 * Final subclass of BuzzShareBase that adds no members of its own.
 */
package com.ss.android.application.article.share.refactor.interceptor;

import com.ss.android.buzz.share.config.BuzzShareBase;

public final class BuzzShareItem extends BuzzShareBase {
}
