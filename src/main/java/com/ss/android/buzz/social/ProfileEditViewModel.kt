/*
 * Holds an editable profile draft, compares it with the loaded profile, and saves it. saveProfile
 * uploads the header image and then the background image, sends every draft field in one user-info
 * update on the API dispatcher, and publishes the answer through bindResult. myProfile and
 * otherProfile are filled by the nested load callbacks.
 */
package com.ss.android.buzz.social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.application.social.SocialNetworkApi
import com.ss.android.application.social.account.business.model.ThumbParser
import com.ss.android.buzz.profile.BuzzProfileDataSource
import com.ss.android.buzz.profile.data.BuzzProfile
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.network.threadpool.ThreadPools
import com.bytedance.i18n.cache.ServiceRegistry
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class ProfileEditViewModel : ViewModel() {
    /**
     * Stays null until ensureDraft or a setter creates it, and saveProfile returns at once while
     * it is null.
     */
    var draft: BuzzModifyBean? = null

    val myProfile  = MutableLiveData<BuzzProfile>()
    val otherProfile = MutableLiveData<BuzzProfile>()

    val socialNetworkApi: SocialNetworkApi = SocialNetworkApi
    val bindResult = MutableLiveData<ThumbParser.ThumbResult>()
    var firstAccountId: String = ""
    var secondAccountId: String = ""

    /**
     * True only when a draft exists and has a non-null headerUrl. The account id fields are not
     * read.
     */
    val hasFirstAccountId: Boolean
        get() {
            return draft?.headerUrl != null
        }

    fun ensureDraft() {
        if (draft == null) {
            draft = BuzzModifyBean()
        }
    }

    /**
     * A null draft name counts as unchanged. Otherwise both names are trimmed before comparing, so
     * "Ann " equals a loaded "Ann". While myProfile has no value, any non-null draft name counts
     * as changed.
     */
    fun isNameChanged(): Boolean {
        return draft?.userName != null && draft?.userName?.trim() != myProfile.value?.name?.trim()
    }

    fun isDescriptionChanged(): Boolean {
        return draft?.desc != null && draft?.desc?.trim() != myProfile.value?.description?.trim()
    }


    fun setZodiac(zodiac: String) {
        ensureDraft()
        draft?.zodiac = zodiac
    }

    fun setGender(gender: Int) {
        ensureDraft()
        draft?.gender = gender
    }

    /**
     * bindResult is assigned with value rather than postValue, so the caller's coroutine must
     * resume on the main thread.
     */
    suspend fun saveProfile() {
        val profileDraft = draft ?: return

        var thumbUrl: String? = null
        var fileUrl: String? = null
        var backgroundThumbUrl: String? = null

        // A null or empty path skips the upload. A null upload result leaves fileUrl and thumbUrl
        // null, so the update sends no avatar, and it also reports nothing to SocialShareHandler.
        profileDraft.headerUrl?.let {
            if (it.isNotEmpty()) {
                val thumb = socialNetworkApi.uploadImage(it).await()
                if (thumb != null) {
                    thumb.uri?.let {
                        fileUrl = it
                    }

                    thumbUrl = thumb.thumbUrl

                    if (thumb.success) {
                        ServiceRegistry.getFirst(
                            SocialShareHandler::class.java
                        ).onEditProfilePhoto(FrameworkGlobals.application, "success", "")
                    } else {
                        ServiceRegistry.getFirst(
                            SocialShareHandler::class.java
                        ).onEditProfilePhoto(FrameworkGlobals.application, "fail", "")
                    }
                }
            }
        }

        // For the background, only the uploaded uri is kept. A thumbnail URL from this upload is
        // ignored.
        profileDraft.backgroundUrl?.let {
            if (it.isNotEmpty()) {
                val thumb = socialNetworkApi.uploadImage(it).await()
                if (thumb != null) {
                    thumb.uri?.let {
                        backgroundThumbUrl = it
                    }

                    if (thumb.success) {
                        ServiceRegistry.getFirst(
                            SocialShareHandler::class.java
                        ).onEditProfilePhoto(FrameworkGlobals.application, "success", "")
                    } else {
                        ServiceRegistry.getFirst(
                            SocialShareHandler::class.java
                        ).onEditProfilePhoto(FrameworkGlobals.application, "fail", "")
                    }
                }
            }
        }

        // In the description and city, newlines become spaces and the text is trimmed, so "a\nb "
        // is sent as "a b". userName is sent unchanged.
        val result = GlobalScope.async(ThreadPools.apiDispatcher) {
            SocialNetworkApi.UpdateUserInfoCoroutine(
                profileDraft.userName,
                profileDraft.desc?.replace("\n", " ")?.trim(),
                profileDraft.city?.replace("\n", " ")?.trim(),
                profileDraft.gender,
                profileDraft.birthday,
                profileDraft.zodiac,
                fileUrl,
                backgroundThumbUrl
            )()
        }.await()

        // A non-empty avatar thumbnail URL overwrites the thumbUrl returned by the update.
        thumbUrl?.let {
            if (it.isNotEmpty()) {
                result!!.thumbUrl = it
            }
        }
        bindResult.value = result
    }


    /** Answers come on the API thread: they are posted. */
    inner class MyProfileCallback : BuzzProfileDataSource.LoadCallback {
        override fun onError(exception: Exception) {
        }

        override fun onSuccess(dataModel: BuzzProfile) {
            myProfile.postValue(dataModel)
        }
    }

    inner class OtherProfileCallback : BuzzProfileDataSource.LoadCallback {
        /**
         * Errors are dropped, so otherProfile keeps its previous value.
         */
        override fun onError(exception: Exception) {
        }

        override fun onSuccess(dataModel: BuzzProfile) {
            otherProfile.postValue(dataModel)
        }
    }

}
