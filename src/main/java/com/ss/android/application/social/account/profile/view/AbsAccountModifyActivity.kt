/*
 * Base activity that gets an image from the camera or the gallery and passes it to a system crop
 * screen for a square 600 by 600 result. A caller starts with requestImage. It checks the
 * read-images permission, creates temp files for the capture and the crop output, and launches the
 * camera or the picker. If a permission is missing, the callback replays requestImage with the
 * stored request code once it is granted. onActivityResult sends the picked or captured image to
 * the crop activity, which writes into cropFile, and sets cropDone when the crop returns OK.
 * Subclasses supply only the layout.
 */
package com.ss.android.application.social.account.profile.view

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatActivity
import com.ss.android.application.app.permission.PermissionHelper
import com.ss.android.framework.permission.PermissionCallback
import com.ss.android.framework.permission.PermissionManager
import com.ss.android.uilib.base.page.slideback.SlideBackManager
import com.ss.android.utils.AndroidUtils
import com.ss.android.utils.ExceptionReporter
import com.ss.android.utils.file.AppFilePath
import com.ss.android.utils.file.AppFileProvider
import java.io.File

abstract class AbsAccountModifyActivity : AppCompatActivity() {
  /**
   * Only the granted path does anything: it replays requestImage with pendingRequestCode, so the
   * code stored before the prompt decides whether the camera or the gallery opens. A denial drops
   * the request.
   */
  private val permissionCallback = object : PermissionCallback {
    override fun onGranted() {
      requestImage(pendingRequestCode)
    }

    override fun onDenied(permissions: List<String>) {
    }
  }

  private var slideBackHelper: SlideBackManager? = null
  private var outputUri: Uri? = null
  private var cropOutputUri: Uri? = null
  //if crop is already done.
  var cropDone = false
  /**
   * True between onResume and onPause, and onStop also clears it. It starts as true before the
   * first onResume.
   */
  var isResumed = true
  /**
   * Stays -1 until requestImage runs. That value matches neither request code, so replaying it
   * launches nothing and returns false.
   */
  private var pendingRequestCode = -1
  //the temp file of the crop output
  var cropFile: File? = null
  override fun onPause() {
    super.onPause()
    isResumed = false
  }

  override fun onResume() {
    super.onResume()
    isResumed = true
  }

  override fun onStop() {
    super.onStop()
    isResumed = false
  }


  // 启动相机
  private fun launchCamera(): Boolean {
    // Returns true only if the camera activity was started. It returns false without launching
    // when the permission check starts a request, when outputUri is null because its temp file
    // could not be made, or when CAMERA is not granted. The photo is written to outputUri rather
    // than returned in the intent.
    return /*
     * PackageManager.PERMISSION_GRANTED = 0
     */
      // permission type for the camera
      if (checkPermission2(3)) {
        outputUri?.let { outUri ->
          if (packageManager.checkPermission(
              Manifest.permission.CAMERA, packageName)
            == PackageManager.PERMISSION_GRANTED) {
            val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            intent.addCategory(Intent.CATEGORY_DEFAULT)
            intent.putExtra("return-data", false)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri)
            // Attaching the uri as ClipData lets the system apply the intent's URI grant flags to
            // it. This API exists only from Jelly Bean on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
              intent.clipData = ClipData.newUri(contentResolver, "take_photo", outUri)
            }
            AndroidUtils.grantUriPermissionToActivities(intent, this, outUri)
            return AndroidUtils.startActivitySafely(this, intent, REQUEST_CODE_CAMERA)
          }
        }
        false
      } else {
        false
      }
  }

  /*
   * 启动相册
   */
  private fun launchGallery(): Boolean {
    // permission type for reading images
    return if (checkPermission2(5)) {
      // outputUri is created by requestImage; without it the picker is not opened.
      val tempUri = outputUri ?: return false
      val mimeTypes = arrayOf("image/*")
      val intent: Intent
      if (Build.VERSION.SDK_INT >= 19) {
        intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"
        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes)
      } else {
        intent = Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        intent.type = mimeTypes.joinToString(" ")
      }
      intent.addCategory(Intent.CATEGORY_DEFAULT)
      intent.putExtra("return-data", false)
      intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri)
      AndroidUtils.grantUriPermissionToActivities(intent, this, tempUri)
      AndroidUtils.startActivitySafely(this, intent, REQUEST_CODE_GALLERY)
    } else {
      false
    }
  }

  // 请求权限
  private fun checkPermission2(permission: Int): Boolean {
    // Returns true when the permission is already held. Otherwise it starts a request routed to
    // permissionCallback and returns false, so the caller stops and waits for onGranted to call
    // requestImage again.
    return if (!PermissionHelper.hasPermissions(permission)) {
      PermissionHelper.requestPermissions(this, permissionCallback, intArrayOf(permission))
      false
    } else {
      true
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    val slideBackConfig = SlideBackManager.Config()
        .setTranslucent(true)
        .setLightStatusBar(false)
        .setPaddingEnabled(false)
        .setRestoreEnabled(false)
        .setSlideEnabled(true)
    slideBackHelper = SlideBackManager(this, slideBackConfig)
    slideBackHelper?.updateSystemUi()
    setContentView(getLayoutResId())
  }

  abstract fun getLayoutResId(): Int

  /*
   * 填写图片请求
   */
   fun requestImage(requestCode: Int): Boolean {
    // Stored first so that a later permission grant can replay this exact request.
    pendingRequestCode = requestCode
    // permission type for reading images
    return if (checkPermission2(5)) {
      try {
        // The capture temp file is made once and reused by later requests. If creation throws, the
        // error is reported and outputUri stays null, which makes both launchers return false.
        if (outputUri == null) {
          val tempFile =
              File.createTempFile("profile_image", ".jpeg", AppFilePath.getImageDir(applicationContext))
          outputUri = AppFileProvider.getUriForFile(applicationContext, tempFile)
        }
      } catch (e: Exception) {
        ExceptionReporter.report(e)
      }

      try {
        // The crop file and its uri are recreated together whenever either one is missing.
        if (cropOutputUri == null || cropFile == null) {
          cropFile = File.createTempFile("crop_image", ".jpeg", AppFilePath.getImageDir(applicationContext))
          cropOutputUri = AppFileProvider.getUriForFile(applicationContext, cropFile!!)
        }
      } catch (e: Exception) {
        ExceptionReporter.report(e)
      }

      // Codes other than camera and gallery return false without launching anything.
      when (requestCode) {
        REQUEST_CODE_CAMERA -> launchCamera()
        REQUEST_CODE_GALLERY -> launchGallery()
        else -> false
      }
    } else false
  }

  override fun onRequestPermissionsResult(
      requestCode: Int,
      permissions: Array<String>,
      grantResults: IntArray
  ) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    PermissionManager.getInstance().checkResults(this, permissions, grantResults)
  }


  /**
   * Only RESULT_OK is handled; a cancelled pick, capture or crop leaves all state unchanged.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when(resultCode){
      Activity.RESULT_OK -> {
        when (requestCode) {
          //跳转裁剪页面
          REQUEST_CODE_GALLERY, REQUEST_CODE_CAMERA -> {
            //没有返回data时使用outputUri
            var imageUri = data?.data
            val output = cropOutputUri ?: return
            if (imageUri == null) imageUri = outputUri ?: return
            // Requests a 1:1 crop at 600 by 600, written to the crop uri. Both the source uri and
            // the output uri are granted to the crop activity, so it can read one and write the
            // other.
            val cropIntent = Intent("com.android.camera.action.CROP", imageUri)
            cropIntent.addCategory(Intent.CATEGORY_DEFAULT)
            cropIntent.putExtra("return-data", false)
            // crop的 output
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, output)
            cropIntent.setDataAndType(imageUri, "image/*")
            AndroidUtils.grantUriPermissionToActivities(cropIntent, this, imageUri)
            AndroidUtils.grantUriPermissionToActivities(cropIntent, this, output)
            cropIntent.putExtra("crop", "true")
            cropIntent.putExtra("circleCrop", "true")
            cropIntent.putExtra("aspectX", 1)
            cropIntent.putExtra("aspectY", 1)
            cropIntent.putExtra("outputX", 600)
            cropIntent.putExtra("outputY", 600)
            AndroidUtils.startActivitySafely(this, cropIntent, REQUEST_CODE_CROP)
          }
          REQUEST_CODE_CROP -> {
            cropDone = true
          }
          else -> Unit
      }


      }
      else -> Unit
    }
  }

  /**
   * Separate codes let onActivityResult tell which step finished, and they select the launcher in
   * requestImage.
   */
  companion object {
    /*
     * 相机、相册和裁剪的请求码
     */
    const val REQUEST_CODE_CAMERA = 1008
    const val REQUEST_CODE_GALLERY = 1009
    const val REQUEST_CODE_CROP = 10010
  }
}
