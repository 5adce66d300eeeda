/*
 * Reads the device contacts for a web page after asking for permission, marks each one that was
 * already invited, and returns the list encrypted. The contact JSON is encrypted with AES under a
 * fresh random key. That key is in turn encrypted with an embedded RSA public key. Both results
 * are Base64 encoded without line breaks and sent as mobiles_encryption and encryption_key.
 * Permission denial, a missing current activity or an exception caught by the outer try produces
 * an error result instead.
 */
package com.ss.android.buzz.bridge.module.ug.impl

import android.util.Base64
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.application.app.core.AppController
import com.ss.android.buzz.bridge.module.ug.ContactModule
import com.ss.android.buzz.permission.requestContactPermission
import com.ss.android.buzz.util.ContactUploader
import com.ss.android.buzz.util.RsaUtils
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.statistic.event2.EventParams
import com.ss.android.utils.app.crypto.AesUtils
import com.ss.android.utils.app.RandomKeyUtils
import com.ss.android.buzz.BuzzModelConfig
import org.json.JSONArray
import org.json.JSONObject

/**
 * 获取联系人
 */
class GetContactImpl : ContactModule() {
    override fun getContact(bridgeContext: BridgeContext) {
        try {
            // The permission request runs on AppController's current activity, not on anything
            // from bridgeContext; when none exists, an error result is sent and no permission is
            // requested.
            val currentActivity = AppController.getInstance().currentActivity
            if (currentActivity != null) {
                currentActivity.requestContactPermission(
                    EventParams("GetContactImpl"),
                    object : PermissionCallback() {
                        override fun onGranted() {
                            val contactList =
                                ContactUploader.loadContacts(currentActivity, -1)
                            val contacts = JSONArray()
                            // Read once before the loop; isInvited is true only on an exact string
                            // match with a stored number, so "+91 98" and "9198" count as
                            // different.
                            val contactInvited =
                                BuzzModelConfig.diwaliContactInvited.value
                            contactList.forEach { contact ->
                                val contactObj = JSONObject().apply {
                                    put("id", contact.key)
                                    put("name", contact.name)
                                    put("phoneNumber", contact.mobiles)
                                    put(
                                        "isInvited",
                                        contactInvited.contains(contact.mobiles)
                                    )
                                }
                                contacts.put(contactObj)
                            }
                            // The whole list is serialized first, so the page receives one
                            // ciphertext rather than one per contact.
                            val contactsStr = contacts.toString()
                            // A new key is generated on every call, so each response carries its
                            // own AES key.
                            val randomKey = RandomKeyUtils.generateKey()
                            val encryptContactsBytes = AesUtils.encrypt(
                                AesUtils.CipherParams(
                                    "AES/CBC/PKCS7Padding",
                                    randomKey,
                                    0,
                                    randomKey
                                ), contactsStr
                            )
                            // The embedded key can only encrypt; recovering randomKey requires the
                            // matching private key.
                            val publicKey = RsaUtils.parsePublicKey(
                                "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCkDTd8c5UY91pA3PsgUxyD7MRw1vJYX5GRAsqmL79saTaEhanTObjMaj/W2pUn6bCYxi7KgqEYB6Y4X4i17fcpNqUJED5xxGVPPr2xFaYRUNyJJqSPBjVM59ejgryxU/KOyq5ReBF97gxnRZP9Lx9UkW6KZThOeErfutOESZCxvwIDAQAB"
                            )

                            // randomKey is RSA-encrypted and then Base64 encoded; Base64.DEFAULT
                            // wraps output every 76 characters, and removing "\n" leaves one line
                            // safe to place in a JSON value.
                            val encodedEncryptKey =
                                Base64.encodeToString(
                                    RsaUtils.encrypt(
                                        randomKey.toByteArray(),
                                        publicKey
                                    ), Base64.DEFAULT
                                ).replace("\n", "")
                            // The AES ciphertext gets the same single-line Base64 treatment.
                            val encodedContacts =
                                Base64.encodeToString(encryptContactsBytes, Base64.DEFAULT).replace(
                                    "\n",
                                    ""
                                )
                            // mobiles_encryption 通讯录加密结果
                            // encryption_key 公钥加密后的aes 密钥
                            val contactCrypto = ContactUploader.ContactCrypto(
                                encodedEncryptKey,
                                encodedContacts
                            )
                            // The page gets only the two encoded strings; names and numbers never
                            // leave in plain text.
                            bridgeContext.callback(
                                BridgeResult.createSuccessResult(
                                    JSONObject().apply {
                                        put(
                                            "mobiles_encryption",
                                            contactCrypto.encryptResult
                                        )
                                        put("encryption_key", contactCrypto.encryptKey)
                                    },
                                    "success"
                                )
                            )
                        }

                        // Any denied permission yields the same "Permission onDenied" error; which
                        // permissions were denied is not reported.
                        override fun onDenied(deniedPerms: MutableList<String>) {
                            bridgeContext.callback(
                                BridgeResult.createErrorResult(
                                    "Permission onDenied",
                                    null
                                )
                            )
                        }
                    })
            } else {
                bridgeContext.callback(
                    BridgeResult.createErrorResult(
                        "currentActivity is null",
                        null
                    )
                )
            }
        } catch (exception: Exception) {
            // Turns any exception caught here into an error result carrying its message, which may
            // be null.
            bridgeContext.callback(
                BridgeResult.createErrorResult(
                    exception.message,
                    null
                )
            )
        }
    }
}
