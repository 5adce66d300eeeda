package com.ss.android.buzz.util

import android.content.Context
import android.provider.ContactsContract
import com.ss.android.buzz.contact.ContactEntry
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.RequestContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import org.json.JSONArray
import org.json.JSONObject

/** Reads the phone's contacts and uploads the ones a page invites. */
object ContactUploader {
    /** A page's encrypted contact list: the key (RSA-encrypted) and the list (AES-encrypted). */
    class ContactCrypto(val encryptKey: String, val encryptResult: String)

    /** The contacts with a phone number, one entry per contact (numbers joined by ";"); at most limit of them, all when limit < 0. */
    fun loadContacts(context: Context, limit: Int): List<ContactEntry> {
        val byKey = LinkedHashMap<String, ContactEntry>()
        val phone = ContactsContract.CommonDataKinds.Phone.CONTENT_URI
        context.contentResolver.query(phone, arrayOf(ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
            ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER),
            null, null, null)?.use { cursor ->
            while (cursor.moveToNext()) {
                val key = cursor.getString(0) ?: continue
                val number = cursor.getString(2) ?: continue
                val entry = byKey[key]
                if (entry != null) {
                    entry.mobiles = entry.mobiles + ";" + number
                } else {
                    if (limit in 0..byKey.size) break
                    byKey[key] = ContactEntry().apply {
                        this.key = key
                        name = cursor.getString(1) ?: ""
                        mobiles = number
                    }
                }
            }
        }
        return byKey.values.toList()
    }

    /** Posts the contacts ({"contacts": [{name, mobiles}], "invite", "position"}) to the contact upload path; answers the server's body. */
    fun uploadContacts(contacts: List<ContactEntry>, client: NetworkClient, config: RequestContext,
                       invite: Boolean, position: String): Deferred<String> =
        CoroutineScope(ThreadPools.apiDispatcher).async {
            val body = JSONObject().apply {
                put("contacts", JSONArray().apply { contacts.forEach { put(it.toJson()) } })
                put("invite", invite)
                put("position", position)
            }
            client.postMap(config.baseUrl + "/api/" + config.apiVersion + "/contact/upload", body.toString(), null)
        }
}
