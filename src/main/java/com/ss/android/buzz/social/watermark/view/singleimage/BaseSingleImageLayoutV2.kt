/*
 * Renders a watermark material into a ConstraintLayout whose children come from a layout that each
 * subclass chooses. Construction inflates that layout into this view, then looks up the header,
 * footer, cover, center-text and content-image children by shared IDs; any of them may be missing,
 * and then it is skipped. bindData runs three concurrent tasks on the fast main dispatcher and
 * returns only after all of them finish. The third task sets the cover overlay, builds the center
 * text with link styling and URL substitution, and then waits for the base image.
 */
package com.ss.android.buzz.social.watermark.view.singleimage

import android.content.Context
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import androidx.annotation.LayoutRes
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.BuzzSpModel
import com.ss.android.buzz.social.watermark.view.footer.WaterMarkFooterCallback
import com.ss.android.buzz.social.watermark.view.header.BuzzShareUserHeaderLayout3
import com.ss.android.buzz.watermark.refactor.WatermarkMaterial
import com.ss.android.buzz.watermark.refactor.WatermarkView
import com.ss.android.framework.image.manager.loadImage
import com.ss.android.framework.imageloader.base.request.ImageRequestConfig
import com.ss.android.network.threadpool.BuzzDispatchers
import com.ss.android.uilib.base.SSImageView
import com.ss.android.uilib.base.SSTextView
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext
import kotlin.math.max
import kotlin.math.min

abstract class BaseSingleImageLayoutV2(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int
) : ConstraintLayout(context, attrs, defStyleAttr), WatermarkView<WatermarkMaterial> {

  companion object {
    val headerViewId = R.id.buzz_water_mark_header
    val footerViewId = R.id.buzz_water_mark_footer

    val contentImageViewId = R.id.buzz_water_mark_content_image
    val coverWatermarkViewId = R.id.buzz_water_mark_cover_watermark_view
    val imageCenterTextViewId = R.id.buzz_water_mark_image_center_text
  }

  /**
   * This must stay above the property initializers, because Kotlin runs them in declaration order;
   * the findViewById calls below only find children after the layout has been inflated.
   */
  init {
    View.inflate(context, getLayoutId(), this)
  }

  var headerView: BuzzShareUserHeaderLayout3? = findViewById(headerViewId)
  var contentImageView: SSImageView? = findViewById(contentImageViewId)
  /**
   * A safe cast leaves this null when the footer child is missing or does not implement
   * WaterMarkFooterCallback.
   */
  var footerView: WaterMarkFooterCallback? = findViewById<View>(footerViewId) as? WaterMarkFooterCallback
  var coverWatermarkView: SSImageView? = findViewById(coverWatermarkViewId)

  var imageCenterTextView: SSTextView? = findViewById(imageCenterTextViewId)

  override suspend fun bindData(material: WatermarkMaterial) {
    withContext(BuzzDispatchers.fastMainDispatcher) {
      // Each async task is awaited at the end, so bindData resumes only once the header, the
      // footer and the image area are all bound.
      listOf(
        async {
          headerView?.bindData(
              material.header,
              material.content,
              material.isBold,
              material.isClickable
          )
        },

        async {
          footerView?.bindData(WaterMarkFooterCallback.WaterMarkFooterParams(material.text), material.isClickable)
        },

        async {
          // cover水印
          coverWatermarkView?.run {
            // The cover is shown only when the stored setting is enabled and the material is
            // clickable; otherwise it is GONE and takes no space.
            visibility =
                if (BuzzSpModel.coverWatermarkEnableSetting.get().enableCoverWaterMark && material.isClickable) View.VISIBLE else View.GONE

            alpha = BuzzSpModel.coverWatermarkAlphaSetting.get().coverWatermarkAlpha
          }

          // 中间文字水印
          imageCenterTextView?.run {
            if (material.isBold) {

              visibility = View.VISIBLE

              val content = material.content
              // Both the text size and the 12-line cap are applied only when a scale is given.
              content.scale?.let { textScale ->
                setTextSize(TypedValue.COMPLEX_UNIT_SP, textScale)
                maxLines = 12
              }

              val docText = content.text ?: ""

              val context = this.context

              val ssb = SpannableStringBuilder(docText)
              content.richSpan?.links?.forEach {
                if (it.urlPreview == null) {
                  // The range is clamped to the text, so spans never throw. For example, with
                  // length 10, start 8 and length 5, the range is 8..10; with start -2 and length
                  // 3, it is 0..1.
                  val end = min(ssb.length, max(it.start + it.length, 0))
                  val start = min(max(it.start, 0), end)
                  ssb.setSpan(
                    ForegroundColorSpan(
                      context.resources.getColor(R.color.eq)
                    ), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                  )
                  ssb.setSpan(
                    UnderlineSpan(), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                  )

                }
              }

              // 把链接文字替换为预览URL，offset 记录替换后的长度差
              var offset = 0
              // Links with a preview are replaced in ascending start order. Each replacement
              // shifts the later ones by the running offset. For example, replacing 4 characters
              // at 0 with a 10-character URL adds 6, so a link at 20 is replaced at 26.
              content.richSpan?.links?.let { links ->
                links.asSequence()
                    .filter { it.urlPreview != null }
                    .sortedWith(compareBy { it.start }) // 排序，保证全部按照start 升序排列
                    .forEach { link ->
                      link.urlPreview?.url?.let { url ->
                        val end = min(ssb.length, max(link.start + offset + link.length, 0))
                        val start = min(max(link.start + offset, 0), end)
                        ssb.replace(start, end, url)
                        offset += url.length - (end - start)
                      }
                    }
              }

              setText(ssb)
            } else {
              visibility = View.GONE
            }
          }

          // 底图
          val imageView = contentImageView ?: return@async null
          val image = material.image
          // The drawable is set only after loading completes: the material image when present,
          // otherwise whatever loadImage resolves from fontFamily.
          imageView.setImageDrawable(
            if (image != null) {
              loadImage(
                image,
                context,
                ImageRequestConfig()
              ).await()
            } else {
              loadImage(material.fontFamily, context).await()
            }
          )
        }
      ).forEach { it.await() }
    }
  }

  @LayoutRes
  abstract fun getLayoutId(): Int
}
