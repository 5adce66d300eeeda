/*
 * Holds the settings for one image request, and every setter records a bit in fieldFlags saying
 * that field was set on purpose. merge reads those bits on another instance and replays only the
 * flagged values through the same setters, so unset fields never overwrite existing ones. Setters
 * keep two groups of mutually exclusive choices: placeholder id versus drawable, and circle crop
 * versus corner radius versus corner params. copy merges into a fresh instance and then swaps in
 * new holder objects, and buildModel creates the thumbnail request model once and stores it on the
 * thumbnail key.
 */
package com.ss.android.framework.imageloader.base.request

import android.graphics.drawable.Drawable
import com.ss.android.framework.imageloader.base.model.ImageCacheKey
import org.json.JSONObject

class RequestOptions {
    /**
     * Each FLAG_ constant except FLAG_UNSET is a single bit for fieldFlags; FLAG_UNSET is
     * Int.MIN_VALUE and serves only as the size sentinel accepted by setSize.
     */
    companion object {
        var FLAG_UNSET = Int.MIN_VALUE
        var FLAG_PLACEHOLDER_ID = 1 shl 1
        var FLAG_PLACEHOLDER_DRAWABLE = 1 shl 2
        var FLAG_ERROR_ID = 1 shl 3
        var FLAG_CIRCLE_CROP = 1 shl 4
        var FLAG_CENTER_CROP = 1 shl 5
        var FLAG_SKIP_MEMORY_STORE = 1 shl 6
        var FLAG_ROUNDED_CORNERS_RADIUS = 1 shl 7
        var FLAG_ROUNDED_CORNERS_PARAMS = 1 shl 8
        var FLAG_SIZE = 1 shl 9
        var FLAG_THUMBNAIL = 1 shl 11
        var FLAG_IMAGE_FORMAT = 1 shl 12
        var FLAG_TRANSFORMATION = 1 shl 13
        var FLAG_ANIMATION = 1 shl 14
        var FLAG_DECODE_FORMAT = 1 shl 15
        var FLAG_PRIORITY = 1 shl 16
        var FLAG_PREFETCH = 1 shl 17
        var FLAG_SKIP_DISK_STORE = 1 shl 18
        var FLAG_FORCE_GIF = 1 shl 19
        var FLAG_AUTO_PLAY = 1 shl 20
        var FLAG_DOWN_SAMPLE_STRATEGY = 1 shl 21
        var FLAG_EXTRAS = 1 shl 22
    }

    @JvmField var placeholderId: Int? = null
    @JvmField var placeholderDrawable: Drawable? = null
    @JvmField var errorId: Int? = null
    /**
     * Unlike the other Boolean? fields this starts as false, but merge copies it only when
     * FLAG_CIRCLE_CROP is set, so the default false is never carried into another instance.
     */
    @JvmField var circleCrop: Boolean? = false
    @JvmField var centerCrop: Boolean? = null
    @JvmField var skipMemoryStore: Boolean? = null
    @JvmField var skipDiskStore: Boolean? = null
    @JvmField var roundedCornersRadius: Float? = null
    @JvmField var roundedCornersParams: RoundedCornersParams? = null
    @JvmField var width = 0
    @JvmField var height = 0
    @JvmField var thumbnailImageUrlList: ImageCacheKey? = null
    @JvmField var imageFormat: ImageFormat = ImageFormat.STANDARD
    @JvmField var decodeFormat: ImageDecodeFormat = ImageDecodeFormat.PREFER_ARGB_8888
    @JvmField var priority: Priority? = null
    @JvmField var transformation: ObjectHolder? = null
    @JvmField var animationConfig: BoolHolder? = null
    @JvmField var prefetch = false
    @JvmField var forceGif = false
    @JvmField var autoPlay = true
    @JvmField var extras: JSONObject? = null
    @JvmField var downSampleStrategy = DownSampleStrategy.DEFAULT
    /**
     * No flag tracks this field; merge treats the value 1f as unset instead.
     */
    @JvmField var sizeMultiplier = 1f

    @JvmField var fieldFlags = 0

    // Accepts non-negative sizes, or both dimensions set to FLAG_UNSET.
    fun setSize(width: Int, heigth: Int): RequestOptions {
        // For example, (100, 0) is stored and flagged, (-1, 50) is ignored, and (FLAG_UNSET, 50)
        // is also ignored because both must be the sentinel; an ignored call leaves the old size
        // and flag in place.
        if (width >= 0 && heigth >= 0 || (width == FLAG_UNSET && heigth == FLAG_UNSET)) {
            this.width = width
            this.height = heigth
            fieldFlags = fieldFlags or FLAG_SIZE
        }
        return this
    }

    /** Scales the decoded size, e.g. 0.5f decodes at half the target size. */
    fun setSizeMultiplier(multiplier: Float): RequestOptions {
        this.sizeMultiplier = multiplier
        return this
    }

    /**
     * A null holder is still recorded as set, so merge will carry the null over and clear the
     * target's transformation.
     */
    fun setTransformation(holder: ObjectHolder?): RequestOptions {
        this.transformation = holder
        fieldFlags = fieldFlags or FLAG_TRANSFORMATION
        return this
    }

    fun setAutoPlay(autoplay: Boolean): RequestOptions {
        this.autoPlay = autoplay
        fieldFlags = fieldFlags or FLAG_AUTO_PLAY
        return this
    }

    /**
     * The id and the drawable exclude each other: whichever setter runs last wins, and clearing
     * the other bit stops merge from reapplying the stale one. Passing null still sets the bit,
     * meaning an explicit "no placeholder".
     */
    fun setPlaceholderId(placeholderId: Int?): RequestOptions {
        this.placeholderId = placeholderId
        this.placeholderDrawable = null
        fieldFlags = fieldFlags or FLAG_PLACEHOLDER_ID
        fieldFlags = fieldFlags and FLAG_PLACEHOLDER_DRAWABLE.inv()
        return this
    }

    fun setPriority(priority: Priority?): RequestOptions {
        // Unlike the other setters, a null priority is dropped and leaves both the field and its
        // flag unchanged.
        if (priority != null) {
            this.priority = priority
            fieldFlags = fieldFlags or FLAG_PRIORITY
        }
        return this
    }

    /**
     * Null is stored and flagged like true or false, so the three states stay distinct when
     * merging.
     */
    fun setSkipMemoryStore(b: Boolean?): RequestOptions {
        this.skipMemoryStore = b
        fieldFlags = fieldFlags or FLAG_SKIP_MEMORY_STORE
        return this
    }

    fun setSkipDiskStore(b: Boolean?): RequestOptions {
        this.skipDiskStore = b
        fieldFlags = fieldFlags or FLAG_SKIP_DISK_STORE
        return this
    }

    fun setThumbnailImageUrlList(list: ImageCacheKey?): RequestOptions {
        this.thumbnailImageUrlList = list
        fieldFlags = fieldFlags or FLAG_THUMBNAIL
        return this
    }

    fun setCenterCrop(b: Boolean?): RequestOptions {
        this.centerCrop = b
        fieldFlags = fieldFlags or FLAG_CENTER_CROP
        return this
    }

    /**
     * Circle crop and both rounded-corner forms exclude each other. For example,
     * setRoundedCornersRadius(8f) followed by setCircleCrop(true) leaves the radius and params
     * null, with only FLAG_CIRCLE_CROP set among the three bits.
     */
    fun setCircleCrop(b: Boolean?): RequestOptions {
        this.circleCrop = b
        roundedCornersParams = null
        roundedCornersRadius = null
        fieldFlags = fieldFlags or FLAG_CIRCLE_CROP
        fieldFlags = fieldFlags and FLAG_ROUNDED_CORNERS_RADIUS.inv()
        fieldFlags = fieldFlags and FLAG_ROUNDED_CORNERS_PARAMS.inv()
        return this
    }

    fun setPlaceholderDrawable(drawable: Drawable?): RequestOptions {
        this.placeholderDrawable = drawable
        placeholderId = null
        fieldFlags = fieldFlags or FLAG_PLACEHOLDER_DRAWABLE
        fieldFlags = fieldFlags and FLAG_PLACEHOLDER_ID.inv()
        return this
    }

    /**
     * This clears circleCrop to null rather than false, and it drops any params object.
     */
    fun setRoundedCornersRadius(radius: Float?): RequestOptions {
        this.roundedCornersRadius = radius
        roundedCornersParams = null
        circleCrop = null
        fieldFlags = fieldFlags or FLAG_ROUNDED_CORNERS_RADIUS
        fieldFlags = fieldFlags and FLAG_ROUNDED_CORNERS_PARAMS.inv()
        fieldFlags = fieldFlags and FLAG_CIRCLE_CROP.inv()
        return this
    }

    /**
     * This clears circleCrop and the single radius, so only the params carry corner information.
     */
    fun setRoundedCornersParams(params: RoundedCornersParams?): RequestOptions {
        this.roundedCornersParams = params
        circleCrop = null
        roundedCornersRadius = null
        fieldFlags = fieldFlags or FLAG_ROUNDED_CORNERS_PARAMS
        fieldFlags = fieldFlags and FLAG_CIRCLE_CROP.inv()
        fieldFlags = fieldFlags and FLAG_ROUNDED_CORNERS_RADIUS.inv()
        return this
    }

    fun setImageFormat(imageFormat: ImageFormat): RequestOptions {
        this.imageFormat = imageFormat
        this.fieldFlags = fieldFlags or FLAG_IMAGE_FORMAT
        return this
    }

    fun setForceGif(b: Boolean): RequestOptions {
        this.forceGif = b
        fieldFlags = fieldFlags or FLAG_FORCE_GIF
        return this
    }

    fun setExtras(extra: JSONObject?): RequestOptions {
        this.extras = extra
        fieldFlags = fieldFlags or FLAG_EXTRAS
        return this
    }

    /**
     * Returns null when no thumbnail key is set. The model is stored on the key and marked as a
     * thumbnail, so later calls, and any options sharing that key, get the same model.
     */
    fun buildModel(): RequestModel? {
        val key = thumbnailImageUrlList
        if (key?.request == null) {
            // The elvis inside the constructor argument is the exit when there is no key; a key
            // that already carries a request skips this block and returns it.
            val model = RequestModel(key ?: return null)
            model.requestContext.isThumbnail = true
            key.request = model
        }
        return key?.request
    }

    fun copy(): RequestOptions {
        // merge copies references, so the holder and params objects would be shared with this
        // instance; the blocks below replace them with fresh instances.
        val result = RequestOptions().merge(this)
        this.roundedCornersParams?.let {
            val copyParams = RoundedCornersParams()
            // copyOf gives the copy its own radii array, so setCorners on one instance does not
            // change the other.
            copyParams.radii = it.radii?.copyOf()
            // Going through the setter also re-records the params bit and clears circle crop and
            // radius on the result, matching the source.
            result.setRoundedCornersParams(copyParams)
        }
        this.transformation?.let {
            val copyHolder = ObjectHolder()
            // Only the holder is new; its value is the same reference as in the source.
            copyHolder.value = it.value
            result.setTransformation(copyHolder)
        }
        this.animationConfig?.let {
            val copyHolder = BoolHolder()
            copyHolder.value = it.value
            // The flag was already recorded by merge, so a later merge from the copy carries it.
            result.animationConfig = copyHolder
        }
        return result
    }

    /**
     * A null source returns this unchanged. Exclusive fields are applied through their setters, so
     * the target's conflicting values are cleared. For example, a target with circle crop merged
     * with a source holding radius 4f ends with radius 4f, circleCrop null, and the circle bit
     * cleared.
     */
    fun merge(options: RequestOptions?): RequestOptions {
        options ?: return this
        if (options.fieldFlags and FLAG_PLACEHOLDER_ID != 0) {
            setPlaceholderId(options.placeholderId)
        }

        if (options.fieldFlags and FLAG_PLACEHOLDER_DRAWABLE != 0) {
            setPlaceholderDrawable(options.placeholderDrawable)
        }

        // Fields with no setter here, such as errorId, decodeFormat, prefetch and
        // downSampleStrategy, are written directly together with their bit.
        if (options.fieldFlags and FLAG_ERROR_ID != 0) {
            this.errorId = options.errorId
            this.fieldFlags = this.fieldFlags or FLAG_ERROR_ID
        }

        if (options.fieldFlags and FLAG_CIRCLE_CROP != 0) {
            setCircleCrop(options.circleCrop)
        }

        if (options.fieldFlags and FLAG_CENTER_CROP != 0) {
            setCenterCrop(options.centerCrop)
        }

        if (options.fieldFlags and FLAG_SKIP_MEMORY_STORE != 0) {
            setSkipMemoryStore(options.skipMemoryStore)
        }

        if (options.fieldFlags and FLAG_ROUNDED_CORNERS_RADIUS != 0) {
            setRoundedCornersRadius(options.roundedCornersRadius)
        }

        if (options.fieldFlags and FLAG_ROUNDED_CORNERS_PARAMS != 0) {
            setRoundedCornersParams(options.roundedCornersParams)
        }

        if (options.fieldFlags and FLAG_SIZE != 0) {
            setSize(options.width, options.height)
        }

        // Only a multiplier different from 1f is copied, so merging can never reset a target's
        // multiplier back to 1f.
        if (options.sizeMultiplier != 1f) {
            setSizeMultiplier(options.sizeMultiplier)
        }

        if (options.fieldFlags and FLAG_THUMBNAIL != 0) {
            setThumbnailImageUrlList(options.thumbnailImageUrlList)
        }

        if (options.fieldFlags and FLAG_IMAGE_FORMAT != 0) {
            setImageFormat(options.imageFormat)
        }

        if (options.fieldFlags and FLAG_TRANSFORMATION != 0) {
            setTransformation(options.transformation)
        }

        if (options.fieldFlags and FLAG_ANIMATION != 0) {
            // The holder object is shared with the source after merge; copy is what gives it a
            // separate instance.
            this.animationConfig = options.animationConfig
            this.fieldFlags = this.fieldFlags or FLAG_ANIMATION
        }

        if (options.fieldFlags and FLAG_DECODE_FORMAT != 0) {
            this.decodeFormat = options.decodeFormat
            this.fieldFlags = this.fieldFlags or FLAG_DECODE_FORMAT
        }

        if (options.fieldFlags and FLAG_PRIORITY != 0) {
            setPriority(options.priority)
        }

        if (options.fieldFlags and FLAG_PREFETCH != 0) {
            this.prefetch = options.prefetch
            this.fieldFlags = this.fieldFlags or FLAG_PREFETCH
        }

        if (options.fieldFlags and FLAG_SKIP_DISK_STORE != 0) {
            setSkipDiskStore(options.skipDiskStore)
        }

        if (options.fieldFlags and FLAG_FORCE_GIF != 0) {
            setForceGif(options.forceGif)
        }

        if (options.fieldFlags and FLAG_AUTO_PLAY != 0) {
            setAutoPlay(options.autoPlay)
        }

        if (options.fieldFlags and FLAG_DOWN_SAMPLE_STRATEGY != 0) {
            this.downSampleStrategy = options.downSampleStrategy
            this.fieldFlags = this.fieldFlags or FLAG_DOWN_SAMPLE_STRATEGY
        }

        if (options.fieldFlags and FLAG_EXTRAS != 0) {
            setExtras(options.extras)
        }

        return this
    }

    override fun toString(): String =
        "placeHolderId is $placeholderId" +
            "\nplaceHolderDrawable is $placeholderDrawable" +
            "\nerrorId is $errorId" +
            "\ncircleCrop is $circleCrop" +
            "\ncenterCrop is $centerCrop" +
            "\nskipMemoryStore is $skipMemoryStore" +
            "\nroundedCornersRadius is $roundedCornersRadius" +
            "\nroundedCornersParams is $roundedCornersParams" +
            "\nwidth is $width" +
            "\nheight is $height" +
            "\nthumbnailImageUrlList is $thumbnailImageUrlList" +
            "\nimageFormat is $imageFormat" +
            "\ndecodeFormat is $decodeFormat" +
            "\npriority is $priority" +
            "\nimageFormat is $imageFormat" +
            "\nautoPlay is $autoPlay" +
            "\nforceGif is $forceGif" +
            "\ndownSampleStrategy is ${downSampleStrategy.name}"
}
