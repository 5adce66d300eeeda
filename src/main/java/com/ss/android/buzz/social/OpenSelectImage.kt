/*
 * Picks one picture with the registered MediaChooser, sends it to ImageCropActivity and reports
 * the chooser status to the activity, all in the activity's scope. The avatar request code gives a
 * circular crop stored under firstAccountId. Any other forWhat gives an expand_rectangle crop,
 * secondAccountId and request code 2.
 */
package com.ss.android.buzz.social

import android.content.Intent
import com.bytedance.i18n.cache.ServiceRegistry
import com.bytedance.mediachooser.MediaChooserParams
import com.bytedance.mediachooser.MediaChooserResultStatus
import com.bytedance.mediachooser.MediaChooserType
import com.bytedance.testchooser.MediaChooser
import com.bytedance.testchooser.model.MediaChooserVfType
import com.ss.android.application.social.FileUriProvider
import com.ss.android.buzz.social.crop.ImageCropActivity
import kotlinx.coroutines.launch
import java.io.File

fun openSelectImage(activity: BuzzAccountModifyActivity, forWhat: Int) {
    activity.launch {
        // Without a registered chooser, or when chooseMedia returns a null result, the coroutine
        // ends and nothing is reported.
        val mediaChooser =
            ServiceRegistry.getFirstOrNull(MediaChooser::class.java) ?: return@launch
        val result = mediaChooser.chooseMedia(
            activity,
            MediaChooserParams(
                type = MediaChooserType.PICTURE,
                pickCount = 1,
                vfType = MediaChooserVfType.VF_SYS_SHOOT_PHOTO
            )
        )?.await() ?: return@launch
        // Only SUCCEEDED starts a crop. CANCELED reports CANCELED, and every other status reports
        // FAILED.
        when (result.status) {
            MediaChooserResultStatus.SUCCEEDED -> {
                if (forWhat == BuzzAccountModifyActivity.avatarRequestCode) {
                    // Only the first item is read, which matches pickCount = 1. The path is stored
                    // before the crop starts.
                    activity.viewModel.firstAccountId = result.list[0].filePath
                    val cropHeadImageIntent = Intent(activity, ImageCropActivity::class.java)
                    cropHeadImageIntent.putExtra(
                        "ImageUri",
                        FileUriProvider.getUri(activity, File(result.list[0].filePath))
                    )
                    cropHeadImageIntent.putExtra("cropShape", "circle")
                    activity.startActivityForResult(cropHeadImageIntent, BuzzAccountModifyActivity.avatarRequestCode)
                } else{
                    activity.viewModel.secondAccountId = result.list[0].filePath
                    val cropProfileBgIntent = Intent(activity, ImageCropActivity::class.java)
                    cropProfileBgIntent.putExtra(
                        "ImageUri",
                        FileUriProvider.getUri(activity, File(result.list[0].filePath))
                    )
                    cropProfileBgIntent.putExtra("cropShape", "expand_rectangle")
                    // Any forWhat other than the avatar code ends up here, and the crop result
                    // returns under request code 2.
                    activity.startActivityForResult(cropProfileBgIntent, 2)
                }
                // This runs once the crop has been launched, so it marks a successful pick, not a
                // finished crop.
                activity.reportModifyResult("SUCCEEDED")
            }
            MediaChooserResultStatus.CANCELED -> activity.reportModifyResult("CANCELED")
            else ->activity.reportModifyResult("FAILED")
        }
    }
}
