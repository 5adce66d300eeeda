/*
 * Uploads contacts picked on a web page and records which numbers were invited. inviteByContact
 * parses a JSON string whose "contact" array holds objects with id, name and phoneNumber into
 * ContactEntry objects. It uploads them through ContactUploader on a background coroutine and
 * answers the page with a success or fail result. Only after a successful server response are the
 * numbers appended to BuzzModelConfig.diwaliContactInvited, the value GetContactImpl reads to flag
 * contacts as invited.
 */
package com.ss.android.buzz.bridge.module.ug.impl

import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.sdk.bridge.model.BridgeContext
import com.bytedance.sdk.bridge.model.BridgeResult
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.buzz.bridge.module.ug.ContactInviteModule
import com.ss.android.buzz.contact.ContactEntry
import com.ss.android.buzz.util.ContactUploader
import com.ss.android.network.NetworkClient
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.utils.ConfigHolder
import com.ss.android.utils.GsonProvider
import com.ss.android.utils.network.BaseResp
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

/**
 * 通讯录邀请好友
 */
class ContactInviteModuleImpl : ContactInviteModule() {
    override fun inviteByContact(bridgeContext: BridgeContext, data: String?, position: String?) {
        // Null data fails at once with "data is null !"; otherwise the work runs on
        // ThreadPools.commonDispatcher, so the callback comes from that thread.
        data?.apply {
            GlobalScope.launch(ThreadPools.commonDispatcher) {
                try {
                    // this@apply is the data string itself; malformed JSON or a missing "contact"
                    // key throws, and the catch below reports the exception message as a fail
                    // result.
                    val contacts = JSONObject(this@apply).getJSONArray("contact")
                    val result = ArrayList<ContactEntry>()
                    for (i in 0 until contacts.length()) {
                        val entry = ContactEntry()
                        // Each element is re-parsed from its string form; getString throws if id,
                        // name or phoneNumber is missing, failing the whole batch.
                        with(JSONObject(contacts[i].toString())) {
                            entry.key = getString("id")
                            entry.name = getString("name")
                            entry.mobiles = getString("phoneNumber")
                        }
                        result.add(entry)
                    }
                    val configHolder =
                        ServiceRegistry.getFirst(
                            ConfigHolder::class.java
                        )
                    val task = ContactUploader.uploadContacts(
                        result,
                        NetworkClient.getInstance(),
                        configHolder.getConfig(),
                        true,
                        position ?: "diwali_h5"
                    )
                    // await suspends this coroutine until the upload finishes; the raw response is
                    // then parsed with Gson into BaseResp.
                    val response = task.await()
                    val baseResp = GsonProvider.getGson().fromJson(response, BaseResp::class.java)
                    if (baseResp.isSuccess()) {
                        // Recording happens only on success, so a failed upload leaves no contact
                        // marked as invited.
                        addInvitedContacts(result) // 添加已邀请的联系人
                        bridgeContext.callback(
                            BridgeResult.createSuccessResult(
                                null,
                                "success"
                            )
                        )
                    } else {
                        bridgeContext.callback(
                            BridgeResult.createFailResult(
                                "error message : ${baseResp.error_message}",
                                null
                            )
                        )
                    }
                } catch (exception: Exception) {
                    bridgeContext.callback(
                        BridgeResult.createFailResult(
                            exception.message,
                            null
                        )
                    )
                }
            }
        }
            ?: run {
                bridgeContext.callback(
                    BridgeResult.createFailResult(
                        "data is null !",
                        null
                    )
                )
            }
    }

    private fun addInvitedContacts(
        contacts: List<ContactEntry>
    ) {
        // Appends every entry's mobiles string to the stored value; with ["a"] stored and entries
        // "b", "c", the result holds a, b and c.
        BuzzModelConfig.diwaliContactInvited.value =
            BuzzModelConfig.diwaliContactInvited.value + contacts.map { it.mobiles }
    }
}
