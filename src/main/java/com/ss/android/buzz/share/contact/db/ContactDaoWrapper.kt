/*
 * Implements ContactDao by forwarding each call to delegate, which defaults to the shared
 * database's DAO.
 */
package com.ss.android.buzz.share.contact.db

class ContactDaoWrapper(val delegate: ContactDao = BuzzContactDb.instance.contactDao()) :
  ContactDao by delegate
