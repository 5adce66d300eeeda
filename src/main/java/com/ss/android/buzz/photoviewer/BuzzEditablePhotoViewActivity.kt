/*
 * Shows a swipeable full-screen preview of media items passed in the launching intent, with an
 * optional music bar and an optional delete action. onCreate reads the intent extras into
 * imageList, currentIndex, buzzMusic and enableDelete, and then calls setupViews, which needs
 * those fields already filled. setupViews wraps the images in a BuzzArticle for PhotoPagerAdapter2
 * and keeps currentIndex and the "n/total" label in step with the pager. Confirming a delete
 * returns currentIndex as "delete_index" with RESULT_OK. A short animator fades the root
 * background in by passing values from 0 to 255 into onPageSelected.
 */
package com.ss.android.buzz.photoviewer

import android.animation.ValueAnimator
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.buzz.share.lite.R
import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.image.loadModel as loadBzImage
import com.ss.android.application.article.component.module.ArticleComponentFactory
import com.ss.android.application.article.component.factory.ArticleProviderFactory
import com.ss.android.article.ugc.upload.service.MediaItem
import com.ss.android.buzz.BuzzArticle
import com.ss.android.buzz.BuzzMusic
import com.ss.android.buzz.BzImage
import com.ss.android.buzz.ImageDescription
import com.ss.android.buzz.audio.AudioPlayView
import com.ss.android.buzz.audio.AudioStatus
import com.ss.android.buzz.audio.player.PlayingMusicStore
import com.ss.android.uilib.toast.ToastUtils
import com.ss.android.uilib.viewpager.ViewPagerFixed
import java.io.File

class BuzzEditablePhotoViewActivity : AbsAdapterFragmentActivity(), MediaViewerCallback {

    /**
     * Index of the page on screen. It starts from the "currentIndex" extra (default 0), changes on
     * each page selection and is the value returned as delete_index.
     */
    private var currentIndex: Int = 0
    /**
     * When this is null, setupViews hides the audio play view instead of filling it.
     */
    private var buzzMusic: BuzzMusic? = null
    /**
     * Assigned in onCreate before setupViews runs; reading it before that throws.
     */
    private lateinit var musicPlayViewModel: PlayingMusicStore
    /**
     * Read from the "enable_delete" extra (default false); it decides whether the delete button is
     * shown and wired.
     */
    private var enableDelete:Boolean = false

    override fun getTransitionType(): Int = 1

    override fun onDestroy() {
        super.onDestroy()
        try {
            // Clears PhotoViewerFragment2's static rectProvider when this screen is destroyed; any
            // exception is only printed.
            PhotoViewerFragment2.rectProvider = null
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    @Suppress("MagicNumber")
    private fun setupViews() {
        // With music, the cover is loaded circle-cropped over a placeholder and the title is shown
        // (empty text if null). The music is then registered with the store, whose updates drive
        // the play view's status.
        buzzMusic?.let {
            findViewById<AudioPlayView>(R.id.audio_play_view)!!.run {
                val imageSrc = it.coverImg
                val nameStr = it.title ?: ""
                imageSrc?.let {
                    imageView.placeholderRes(R.color.s7)
                        .circleCrop()
                        .loadBzImage(imageSrc)
                }
                nameView.text = nameStr

                musicPlayViewModel.setCurrentMusic(it)
                musicPlayViewModel.observeCurrentMusic().observe(
                    this@BuzzEditablePhotoViewActivity,
                    object : Observer<Any?> {
                        override fun onChanged(value: Any?) {
                            // The observed value must be a Pair whose second element is an
                            // AudioStatus; any other type throws ClassCastException here.
                            val music = value as Pair<*, *>
                            this@BuzzEditablePhotoViewActivity.findViewById<AudioPlayView>(R.id.audio_play_view)!!
                                .setStatus(music.second as AudioStatus)
                        }
                    })
            }
        } ?: run {
            findViewById<AudioPlayView>(R.id.audio_play_view)!!.run {
                visibility = View.GONE
            }
        }

        (findViewById<TextView>(R.id.indexTips))!!.run {
            text = formatIndexText(currentIndex)
        }

        (findViewById<AppCompatImageView>(R.id.iv_photo_view))!!.setOnTouchListener { _, _ ->
            findViewById<AppCompatImageView>(R.id.iv_photo_view)!!.visibility = View.GONE
            false
        }

        // The adapter takes an article, so imageList is wrapped twice: as the image list and as
        // gallery entries, each an ImageDescription with a null first argument.
        val _act = BuzzArticle().apply {
            this.imageList = this@BuzzEditablePhotoViewActivity.imageList
            this.galleryList = this@BuzzEditablePhotoViewActivity.imageList.map {
                ImageDescription(null, it)
            }
        }

        // The adapter gets the pager's id and the start index; the pager's currentItem is then set
        // to the same index so both agree.
        pagerAdapter = PhotoPagerAdapter2(
            supportFragmentManager,
            findViewById<ViewPagerFixed>(R.id.view_pager)!!.id,
            _act,
            currentIndex
        ).also {
            findViewById<ViewPagerFixed>(R.id.view_pager)!!.adapter = it
            findViewById<ViewPagerFixed>(R.id.view_pager)!!.currentItem = currentIndex
        }

        findViewById<ViewPagerFixed>(R.id.view_pager)!!.addOnPageChangeListener(object :
            BasePageChangeListener(pagerAdapter!!) {

            // 在最后一页继续向后滑动时给出提示
            private var reachedEnd = false
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                currentIndex = position
                findViewById<TextView>(R.id.indexTips)!!.text = formatIndexText(position)
            }

            // A drag that starts on the last page sets reachedEnd. onPageScrolled clears it once
            // the scroll reports position 0 or any page other than the last. When the pager goes
            // idle with the flag still set, a toast is shown. Example with 5 images: on index 4 a
            // forward drag keeps reporting position 4, so the toast appears; a drag back reports
            // position 3 and clears the flag.
            override fun onPageScrollStateChanged(state: Int) {
                if (ViewPager.SCROLL_STATE_DRAGGING == state) {
                    // 拖拽手势
                    if (currentIndex + 1 == imageList.size) {
                        reachedEnd = true
                    }
                } else if (ViewPager.SCROLL_STATE_IDLE == state) {
                    if (reachedEnd) {
                        // With a single image, index 0 is also the last page, so this check keeps
                        // the toast from showing.
                        if (currentIndex != 0) {
                            if (imageList.size == currentIndex + 1) {
                                ToastUtils.showTextRes(R.string.aoi, Toast.LENGTH_SHORT)
                            }
                        }
                    }
                }
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
                if (reachedEnd) {
                    if (position == 0 || imageList.size != position + 1) {
                        reachedEnd = false
                    }
                }

            }
        })

        findViewById<AppCompatImageView>(R.id.iv_photo_view)!!.setOnClickListener {
            finish()
        }
        //天加delete对话框
        if(enableDelete) {
            findViewById<AppCompatImageView>(R.id.actionBarDeleteView)!!.visibility = View.VISIBLE
            findViewById<AppCompatImageView>(R.id.actionBarDeleteView)!!.setOnClickListener {
                // The positive button returns the current index to the caller and closes the
                // screen. The negative button has no listener, so it only dismisses the dialog.
                AlertDialog.Builder(this).setMessage(R.string.a1s)
                    .setPositiveButton(R.string.a1r,object: DialogInterface.OnClickListener {
                        override fun onClick(dialog: DialogInterface?, which: Int) {
                            val intent = Intent()
                            intent.putExtra("delete_index", currentIndex)
                            setResult(Activity.RESULT_OK,intent)
                            finish()
                        }
                    }).setNegativeButton(R.string.wf,null).show()
            }
        }else{
            findViewById<AppCompatImageView>(R.id.actionBarDeleteView)!!.visibility = View.GONE

        }

        // Animates from 0 to ALPHA_MAX over DURATION milliseconds; each step reaches
        // onPageSelected through AlphaUpdateListener and fades the root background in.
        ValueAnimator.ofInt(0, ALPHA_MAX).apply {
            duration = DURATION.toLong()
            addUpdateListener(
                AlphaUpdateListener(
                    this@BuzzEditablePhotoViewActivity
                )
            )
        }.start()
    }

    override fun onShowControls() {
    }

    override fun onHideControls() {
    }

    override fun canSwipeDown(): Boolean = false

    override fun setFadeTransition(id: Int) {
    }

    /**
     * Reads the pager's current item and asks the adapter to create a fragment for it; returns
     * null while no adapter is set.
     */
    override fun getCurrentFragment(): Fragment? {
        return pagerAdapter?.run {
            val currentIndex =
                findViewById<ViewPagerFixed>(R.id.view_pager)!!.currentItem
            this.createFragment(currentIndex)
        }
    }

    class AlphaUpdateListener constructor(private val activity: BuzzEditablePhotoViewActivity) :
        ValueAnimator.AnimatorUpdateListener {

        override fun onAnimationUpdate(animation: ValueAnimator) {
            // The animated Int is passed on as if it were a page position; onPageSelected treats
            // it as an alpha value.
            activity.onPageSelected(animation.animatedValue as Int)
        }
    }

    var pagerAdapter: PhotoPagerAdapter2? = null
    private val viewPager by lazy {
        findViewById<ViewPagerFixed>(
            R.id.view_pager
        )
    }
    private val imageList: ArrayList<BzImage> = ArrayList()

    /**
     * For example, index 2 with 5 images gives "3/5".
     */
    private fun formatIndexText(index: Int): String {
        return "${index + 1}/${imageList.size}"
    }

    @Suppress("MagicNumber")
    override fun onPageSelected(position: Int) {
        // Here position is an alpha from 0 to 255 applied to the root background, if it has one.
        findViewById<ConstraintLayout>(R.id.root_view)!!.background?.apply {
            alpha = position
        }
        when {
            // Above 150 the controls flag is set, and at or below it the flag is cleared. For
            // example, 200 gives true and 100 gives false.
            position > 150 -> {
                if (!controlsVisible) {
                    controlsVisible = true
                }
            }
            controlsVisible -> {
                controlsVisible = false
            }
            else -> {
            }
        }
    }

    /**
     * Starts true and changes only in onPageSelected.
     */
    var controlsVisible = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.hm)
        slideBackHelper?.setStatusBarColorRes(R.color.s7)
        val componentFactory = ServiceRegistry.getFirst(ArticleComponentFactory::class.java)
        // Builds a lifecycle observer from an article provider tagged "ugc_preview" and attaches
        // it to this activity. The same factory then turns it into the music store used by
        // setupViews.
        val articleComponent = ServiceRegistry.getFirst(ArticleComponentFactory::class.java)
            .createLifecycleObserver(
                ServiceRegistry.getFirst(ArticleProviderFactory::class.java)
                    .createProvider(
                        1,
                        this,
                        eventParams,
                        "ugc_preview"
                    )
            )
        articleComponent.onLifecycleChanged(this)
        musicPlayViewModel = componentFactory.createArticleComponent(articleComponent)


        // Entries that are not MediaItem are dropped. Remote items contribute their image, and
        // null images are also dropped. Local items become a BzImage from their file URI, flagged
        // as a gif when the mime type is "image/gif". A missing "media_array" extra throws.
        imageList.addAll(
            intent!!.getParcelableArrayExtra("media_array")!!
                .filterIsInstance<MediaItem>()
                .mapNotNull {
                    if (it.isRemote) {
                        it.image
                    } else {
                        BzImage.fromLocalUrl(
                            Uri.fromFile(
                                File(
                                    it.filePath
                                )
                            ).toString(), it.mimeType == "image/gif"
                        )
                    }
                }
        )
        currentIndex = intent!!.getIntExtra("currentIndex", 0)
        buzzMusic = intent!!.getParcelableExtra("buzzMusic")
        enableDelete = intent!!.getBooleanExtra("enable_delete",false)
        // Must run after the extras above are read, because setupViews uses all four fields.
        setupViews()
    }

    companion object {
        /**
         * ALPHA_MAX is the highest alpha the fade reaches, and DURATION is the fade length in
         * milliseconds.
         */
        internal const val ALPHA_MAX = 255
        const val DURATION = 200
    }

}
