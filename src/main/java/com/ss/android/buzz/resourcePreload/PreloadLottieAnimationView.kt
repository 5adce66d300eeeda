/*
 * A Lottie view that loads its animation JSON and image folder from the preload provider instead
 * of the stock Lottie attributes. Construction reads the preload_ XML attributes and rejects the
 * stock ones. setAnimationFromPreloadFile records the name and loads the composition in the view's
 * coroutine scope, while the folder installs a PreloadImageAssetDelegate. Both names go into
 * SaveStates on save and are replayed on restore, which reloads the animation and reinstalls the
 * delegate.
 */
package com.ss.android.buzz.resourcePreload

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import android.util.AttributeSet
import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieComposition
import com.airbnb.lottie.LottieCompositionFactory
import com.airbnb.lottie.LottieListener
import app.buzz.share.lite.R
import com.ss.android.network.threadpool.ThreadPools
import com.ss.android.uilib.base.coroutineContextOf
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

/**
 * 从预加载资源中加载动画文件与图片资源的 LottieAnimationView
 */
class PreloadLottieAnimationView @JvmOverloads constructor(
    context : Context,
    attrs : AttributeSet?,
    defStyleAttr : Int = 0
) : LottieAnimationView(context, attrs, defStyleAttr), CoroutineScope {

    /**
     * launch uses the fast main dispatcher by default; setAnimationFromPreloadFile overrides this
     * with the immediate dispatcher.
     */
    override val coroutineContext : CoroutineContext = context.coroutineContextOf() + ThreadPools.fastMainDispatcher

    /**
     * Both fields are kept only so onSaveInstanceState can persist them.
     */
    private var assetFileName : String? = null
    private var preloadImageAssetsFolder : String? = null

    init {
        context.obtainStyledAttributes(
            attrs,
            R.styleable.PreloadLottieAnimationView
        )?.apply {
            try {
                // Either stock attribute throws during inflation; the finally block still recycles
                // the typed array before the exception propagates.
                if (hasValue(R.styleable.PreloadLottieAnimationView_lottie_fileName)) {
                    throw Exception("PreloadLottieAnimationView should use preload_lottie_fileName attr rather than lottie_fileName")
                }
                if (hasValue(R.styleable.PreloadLottieAnimationView_lottie_imageAssetsFolder)) {
                    throw Exception("PreloadLottieAnimationView should use preload_lottie_imageAssetsFolder attr rather than lottie_imageAssetsFolder")
                }

                getString(R.styleable.PreloadLottieAnimationView_preload_lottie_fileName)?.let {
                    setAnimationFromPreloadFile(it)
                }
                getString(R.styleable.PreloadLottieAnimationView_preload_lottie_imageAssetsFolder)?.let {
                    preloadImageAssetsFolder = it
                    setImageAssetDelegate(PreloadImageAssetDelegate(it))
                }
            } finally {
                recycle()
            }
        }
    }

    override fun onSaveInstanceState() : Parcelable? {
        return SaveStates(
            super.onSaveInstanceState(),
            assetFileName,
            preloadImageAssetsFolder
        )
    }

    /**
     * Stores the name first, so a save taken before loading finishes still records it.
     */
    fun setAnimationFromPreloadFile(assetName : String) {
        this.assetFileName = assetName

        // If the provider returns no stream, nothing is loaded and the current composition stays.
        launch(ThreadPools.immediateDispatcher) {
            assetName.openPreloadStream()?.let { stream ->
                LottieCompositionFactory.fromJsonInputStream(stream, assetName).addListener(object : LottieListener<LottieComposition> {
                    override fun onResult(result : LottieComposition) {
                        setComposition(result)
                    }
                })
            }
        }
    }

    /**
     * Only SaveStates is unpacked: the parent gets its nested state, then the file name and folder
     * are replayed.
     */
    override fun onRestoreInstanceState(state : Parcelable?) {
        if (state is SaveStates) {
            super.onRestoreInstanceState(state.parentState)

            state.fileName?.let {
                assetFileName = it
                setAnimationFromPreloadFile(it)
            }

            state.preloadImageAssetsFolder?.let {
                preloadImageAssetsFolder = it
                setImageAssetDelegate(PreloadImageAssetDelegate(it))
                // Both returns exit after super has already received parentState, so super is
                // never given the wrapper itself.
                return
            }
            return
        }

        // Any other state type is passed to super unchanged.
        super.onRestoreInstanceState(state)
    }

    /**
     * parentState is written by writeToParcel itself rather than by the base class, so the read
     * order in createFromParcel must mirror it exactly.
     */
    class SaveStates(
        val parentState : Parcelable?,
        val fileName : String?,
        val preloadImageAssetsFolder : String?
    ) : View.BaseSavedState(parentState) {

        override fun writeToParcel(parcel : Parcel, flags : Int) {
            parcel.apply {
                // Order is parent state, file name, folder, matching the three reads in
                // createFromParcel.
                writeParcelable(parentState, flags)
                writeString(fileName)
                writeString(preloadImageAssetsFolder)
            }
        }

        override fun describeContents() = 0

        companion object {
            /**
             * JvmField exposes CREATOR as a static field, which Android requires to find a
             * Parcelable's creator.
             */
            @JvmField
            val CREATOR : Parcelable.Creator<SaveStates> = SaveStatesCreator()
        }

        class SaveStatesCreator : Parcelable.Creator<SaveStates> {
            override fun createFromParcel(source : Parcel) : SaveStates {
                // The nested parent state is read with this class's class loader, so its type can
                // be resolved.
                return SaveStates(
                    source.readParcelable(SaveStates::class.java.classLoader),
                    source.readString(),
                    source.readString()
                )
            }

            override fun newArray(size : Int) : Array<SaveStates?> {
                return arrayOfNulls(size)
            }
        }
    }
}
