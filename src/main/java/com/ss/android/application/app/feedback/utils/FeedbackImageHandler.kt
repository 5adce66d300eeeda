/*
 * Handles images for feedback. launchPicker checks a permission and requests it if it is missing,
 * then opens an image picker under request code RESULT_PICK_IMAGE_SINGLE. If starting the picker
 * throws, it falls back to a chooser. getResultUri maps the returned activity result to a URI:
 * either the picked content's data, or a file in the cache images directory, which getCaptureFile
 * also uses. initialize writes one diagnostics file per listed domain and reports their paths
 * through ApmReporter, and shouldInterceptUrl matches URLs against the feedback post endpoint by
 * path.
 */
package com.ss.android.application.app.feedback.utils

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.widget.Toast
import app.buzz.share.lite.R
import com.bytedance.apm.report.ApmReporter
import com.bytedance.i18n.business.framework.legacy.service.url.ApiEndpoints
import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig
import com.bytedance.i18n.business.framework.legacy.service.applog.ServiceHost
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.BaseApplication
import com.ss.android.application.app.feedback.handler.FeedbackHandler
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.uilib.toast.ToastUtils
import org.json.JSONObject
import java.io.File

class FeedbackImageHandler : FeedbackHandler {
  /**
   * Read from BaseApplication when the handler is constructed, so the application instance must
   * already exist at that point.
   */
  private var cacheDir: String =
    BaseApplication.getInstance().getCacheDir().toString() + "/images/"
  private val cameraFileName = "camera.data"
  private val uploadFileName = "upload.data"
  /**
   * initialize builds one network diagnostics file for each host here, so three files are reported
   * per call.
   */
  private val domains: List<String> =
    listOf("p16.images.example", "p0.static.example", "p16-h2.images.example")

  override fun getCaptureFile(): File {
    val result = File(cacheDir)
    // mkdirs creates the images directory if it is absent, and the returned file inside it is not
    // created.
    result.mkdirs()
    return File(result, uploadFileName)
  }

  fun openGalleryPicker(activity: Activity?) {
    if (activity != null) {
      try {
        val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
        galleryIntent.type = "image/*"
        // The result comes back through the activity and is decoded by getResultUri under the same
        // request code.
        activity.startActivityForResult(galleryIntent, RESULT_PICK_IMAGE_SINGLE)
      } catch (e: Exception) {
        // Any exception from the first launch, such as no matching activity, triggers the chooser
        // route.
        openChooser(activity)
      }
    }
  }

  // Fallback when no activity handles GET_CONTENT directly: offer GET_CONTENT and PICK in a chooser.
  private fun openChooser(activity: Activity?) {
    try {
      val galleryIntent = Intent(Intent.ACTION_GET_CONTENT)
      galleryIntent.type = "image/*"
      val pickIntent = Intent(Intent.ACTION_PICK)
      pickIntent.type = "image/*"
      val title: String? = activity?.resources?.getString(R.string.aei)
      val chooser = Intent.createChooser(galleryIntent, title)
      // The PICK intent is added as an extra choice next to the GET_CONTENT target.
      chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(pickIntent))
      activity?.startActivityForResult(chooser, RESULT_PICK_IMAGE_SINGLE)
    } catch (e: Exception) {
      // When even the chooser cannot start, the user sees a long toast and nothing further
      // happens.
      ToastUtils.showText(activity?.resources?.getString(R.string.aeh), Toast.LENGTH_LONG)
    }
  }

  override fun launchPicker(activity: Activity?) {
    if (activity != null) {
      // Missing permission defers the picker to the onGranted callback, and denial leaves it
      // unopened.
      if (!PermissionHelper.hasPermissions(5)) {
        PermissionHelper.requestPermissions(activity,
          object : PermissionCallback() {
            override fun onGranted() {
              openGalleryPicker(activity)
            }

            override fun onDenied(permission: List<String>) {}
          }, 5)
        // Return prevents opening the picker before the permission result arrives.
        return
      }
      openGalleryPicker(activity)
    }
  }

  // Generates one network diagnostics file per domain and uploads them with the feedback.
  override fun initialize(context: Context) {
    val filePaths = domains.map { domain ->
      val networkInfo = JSONObject()
      networkInfo.put("domain", domain)
      val file = NetworkFileGenerator.generate(context, networkInfo)
      file.absolutePath
    }
    val reporter = ApmReporter()
    reporter.setEnabled(true)
    // All generated file paths are reported in one call, tagged with the platform name, the device
    // id and the "feedback" label.
    reporter.report(AppConfig.platformName,
      ServiceRegistry.getFirst(ServiceHost::class.java).deviceId, "txt", filePaths, "feedback", null, null)
  }

  // Only a URL whose path matches the feedback post endpoint is intercepted.
  override fun shouldInterceptUrl(url: String): Boolean {
    // Empty input returns false before any parsing is done.
    if (TextUtils.isEmpty(url)) {
      return false
    }
    val postUrl = Uri.parse(ApiEndpoints.feedbackPostUrl)
    val uri = Uri.parse(url)
    // Only paths are compared, so host, scheme and query are ignored, and a different host with
    // the same path still matches.
    return uri.path == postUrl.path
  }

  override fun getResultUri(requestCode: Int, resultCode: Int, intent: Intent?): Uri? {
    when (requestCode) {
      RESULT_CAMERA -> {
        if (resultCode == Activity.RESULT_OK) {
          val result = File(cacheDir)
          result.mkdirs()
          // The camera result carries no data, so the URI points to the fixed camera file in the
          // cache images directory.
          return Uri.fromFile(File(result, cameraFileName))
        }
      }
      RESULT_PICK_IMAGE_SINGLE -> {
        if (resultCode == Activity.RESULT_OK) {
          if (intent != null) {
            // Returns the content URI chosen by the picker, which may itself be null.
            return intent.data

          }
        }
      }
    }
    // Reached when the request code is unknown, the result is not RESULT_OK, or the intent is
    // null.
    return null
  }

  companion object {
    private val RESULT_CAMERA = 0
    private val RESULT_PICK_IMAGE_SINGLE = 1
  }
}
