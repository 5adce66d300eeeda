/*
 * Opens the configured pendant entrance link from the account-modify screen, with
 * enter_from=profile added to the URL, through SchemaManager with the activity's event params and
 * an empty bundle.
 */
package com.ss.android.buzz.social

import android.os.Bundle
import com.ss.android.application.app.schema.SchemaManager
import com.ss.android.buzz.BuzzModelConfig
import com.ss.android.utils.app.UrlBuilder

fun openPendantEntranceLink(activity: BuzzAccountModifyActivity) {
  val bundle = Bundle()
  val urlBuilder = UrlBuilder(BuzzModelConfig.avatarPendantConfig.get().pendantEntranceLink)
  urlBuilder.addParam("enter_from", "profile")
  SchemaManager.getInstance().openSchema(
    activity,
    urlBuilder.build(),
    bundle,
    false,
    activity.eventParams
  )
}
