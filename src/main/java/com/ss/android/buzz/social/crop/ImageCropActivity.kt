/*
 * Crops the image whose Uri arrives in the "ImageUri" extra, with the overlay shape chosen by the
 * "cropShape" extra. Tapping complete shows a progress dialog and asks the crop view to save a
 * JPEG at quality 80 into a new file in the "head/" cache directory. The crop view then reports
 * back through the two listener callbacks: success returns the file Uri as the result data with
 * RESULT_OK, and failure returns result code 2. Both callbacks dismiss the dialog and finish. Any
 * touch-down turns off slide-to-close so that drags reach the crop view.
 */
package com.ss.android.buzz.social.crop

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.MotionEvent
import android.widget.ImageView
import android.widget.TextView
import app.buzz.share.lite.R
import com.ss.android.application.app.core.WebUtils
import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity
import com.ss.android.framework.FrameworkGlobals
import com.ss.android.uilib.cropiwa.AspectRatio
import com.ss.android.uilib.cropiwa.CropIwaView
import com.ss.android.uilib.cropiwa.config.CropIwaSaveConfig
import com.ss.android.uilib.cropiwa.shape.CropIwaRectShape
import com.ss.android.uilib.cropiwa.shape.CropIwaOvalButRectShape
import java.io.File

class ImageCropActivity : BuzzAbsSlideCloseActivity(), CropIwaView.CropSaveCompleteListener, CropIwaView.ErrorListener {

    /**
     * Assigned in onCreate before either button can be tapped, so the callbacks can rely on it
     * being set.
     */
    lateinit var progressDialog: ProgressDialog

    override fun onCroppedRegionSaved(uri: Uri?) {
        progressDialog.dismiss()
        setResult(Activity.RESULT_OK, Intent().apply {
            data = uri
        })
        finish()
    }

    override fun dispatchTouchEvent(event: MotionEvent): Boolean {
        // Slide-to-close is turned off on the first touch-down, and nothing here turns it back on.
        if (event.action == MotionEvent.ACTION_DOWN) {
            setSlideCloseEnabled(false)
        }
        return super.dispatchTouchEvent(event)
    }

    override fun onError(e: Throwable?) {
        progressDialog.dismiss()
        // Code 2 differs from both RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell
        // a failed crop apart from a cancel.
        setResult(2)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.af)

        // A missing extra, or one that is not a Uri, gives null, and that null is passed to the
        // crop view as is.
        val imageUri: Uri? = intent?.getParcelableExtra<Parcelable>("ImageUri") as? Uri
        val cropShape = intent?.getStringExtra("cropShape")


        val cropView  = findViewById<CropIwaView>(R.id.crop_view)!!
        cropView.setImageUri(imageUri)
        with( cropView.configureOverlay()) {
            // Any other value, including null, keeps the overlay's default shape.
            // "expand_rectangle" also fixes a 45:17 ratio at crop scale 1.
            when (cropShape) {
                "circle" -> {
                    setCropShape(CropIwaOvalButRectShape(cropView.configureOverlay()))
                }
                "expand_rectangle" -> {
                    setCropShape(CropIwaRectShape(cropView.configureOverlay()))
                    setAspectRatio(AspectRatio(45, 17))
                    setCropScale(1f)
                }
            }
            // These two settings hold for every shape, and apply() commits the whole overlay
            // configuration.
            setDynamicCrop(false)
            setShouldDrawGrid(false)
            apply()
        }
        cropView.setCropSaveCompleteListener(this)
        cropView.setErrorListener(this)
        progressDialog = ProgressDialog(this)
        progressDialog.setProgressDrawable(FrameworkGlobals.application.resources.getDrawable(R.drawable.cc))
        // A cancelable dialog can be closed with back while the crop save is still running.
        progressDialog.setCancelable(true)

        findViewById<ImageView>(R.id.cancel_btn)!!.apply {
            setOnClickListener{
               onBackPressed()
            }
        }

        findViewById<TextView>(R.id.complete_btn)!!.apply {
            setOnClickListener{
                progressDialog.show()
                val cropView = this@ImageCropActivity.findViewById<CropIwaView>(R.id.crop_view)!!
                val fileName = this@ImageCropActivity.let{
                    val dir = WebUtils.getCacheDir(it, "head/")
                    // The name comes from the current time in milliseconds, so each tap writes a
                    // new file.
                    val name = "${System.currentTimeMillis()}.jpg"
                    File(dir, name)
                }
                // The dialog shown above is dismissed only in the two callbacks
                // onCroppedRegionSaved and onError.
                cropView.crop(CropIwaSaveConfig.Builder(Uri.fromFile(fileName)).setCompressFormat(Bitmap.CompressFormat.JPEG).setQuality(80).build())
            }
        }
    }
}
