/*
 * DAO contract with a single write operation that stores one ContactEntry.
 */
package com.ss.android.buzz.share.contact.db;

import com.ss.android.buzz.contact.ContactEntry;

public interface ContactDao {
    void insert(ContactEntry contactEntry);
}
