/*
 * Share channel subclass that also carries a contact entry, built only through a protected
 * constructor passing zeros.
 */
package com.ss.android.application.article.share.base;

import com.ss.android.buzz.contact.ContactEntry;
import com.ss.android.detailaction.ShareChannel;

public final class ShareActionItem extends ShareChannel {

    public ContactEntry article;

    protected ShareActionItem() {
        super(0, 0, 0, 0);
    }
}
