/*
 * Mutable holder for one contact entry, which is null until assigned.
 */
package com.ss.android.application.article.share.data;

import com.ss.android.buzz.contact.ContactEntry;

public final class ShareArticleHolder {
    public ContactEntry article;
}
