/*
 * Clips a bitmap to a rounded rectangle with a separate radius per corner, for Glide. transform
 * paints an opaque white rounded path onto a same-size ARGB_8888 bitmap from the pool, then draws
 * the source over it with SRC_IN, so only pixels inside the path survive. equals, hashCode and
 * updateDiskCacheKey depend only on the radii, so transformations with equal radii share cache
 * entries.
 */
package com.ss.android.framework.imageloader.glideloader.transform

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PaintFlagsDrawFilter
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util

import java.nio.ByteBuffer
import java.security.MessageDigest
import java.util.Arrays

class RoundedCornersTransformation : Transformation<Bitmap> {
    /**
     * Fixed identifier mixed into hashCode and the disk cache key.
     */
    private val ID = "com.bumptech.glide.load.resource.bitmap.RoundedCornersTransformation"

    private val ID_BYTES = ID.toByteArray(Key.CHARSET)

    private val bitmapPool: BitmapPool

    // 圆角大小，依次为（左上，右上，右下，左下）
    private val radii: FloatArray
    /**
     * Drawing objects are created once and reset on each transform call.
     */
    private var paint: Paint
    private var bounds: RectF
    private var path: Path
    private var xfermode: PorterDuffXfermode

    /**
     * 初始化工具
     */
    constructor(context: Context, radii: FloatArray) : this(Glide.get(context).bitmapPool, radii) {}

    constructor(bitmapPool: BitmapPool, radii: FloatArray) {
        this.bitmapPool = bitmapPool
        this.radii = radii

        this.paint = Paint(Paint.ANTI_ALIAS_FLAG)
        this.bounds = RectF()
        this.path = Path()
        // SRC_IN keeps source pixels only where the destination is already opaque.
        this.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
    }

    override fun hashCode(): Int {
        return Util.hashCode(ID.hashCode(), radii.contentHashCode())
    }

    override fun equals(o: Any?): Boolean {
        return if (o is RoundedCornersTransformation) {
            Arrays.equals(radii, o.radii)
        } else false
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(ID_BYTES)
        // Four bytes per float, so eight radii add 32 bytes after the identifier.
        val radiusData = ByteBuffer.allocate(radii.size * 4)
        for (f in radii)
            radiusData.putFloat(f)

        messageDigest.update(radiusData.array())
    }

    override fun transform(context: Context, toTransform: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        // addRoundRect reads eight floats, an x and a y radius per corner; with fewer, the image
        // is returned unchanged.
        if (radii.size < 8)
            return toTransform

        // Only the first eight values (four corners) are considered
        var emptyRadius = true;
        // All eight values zero means square corners, so the input is returned without allocating.
        for (radius in radii.copyOfRange(0, 8)) {
            if (radius != 0.0F) {
                emptyRadius = false;
                break
            }
        }

        if (emptyRadius)
            return toTransform

        val source = toTransform.get()

        val width = source.width
        val height = source.height

        // The output matches the source size, not outWidth and outHeight; a new bitmap is created
        // if the pool returns null.
        val bitmap = bitmapPool.get(width, height, Bitmap.Config.ARGB_8888)
        var result: Bitmap
        result = bitmap ?: Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(result)
        canvas.drawFilter = PaintFlagsDrawFilter(Paint.ANTI_ALIAS_FLAG, Paint.ANTI_ALIAS_FLAG)
        bounds.set(0f, 0f, width.toFloat(), height.toFloat())
        paint.reset()
        paint.color = 0xFFFFFFFF.toInt()
        path.reset()
        path.addRoundRect(bounds, radii, Path.Direction.CW)
        canvas.save()
        canvas.drawPath(path, paint)
        paint.xfermode = xfermode
        canvas.drawBitmap(source, Rect(0, 0, source.width, source.height), bounds, paint)
        paint.xfermode = null
        canvas.restore()
        // Returning a different resource lets Glide release the original; the pooled result goes
        // back to bitmapPool when it is recycled.
        return BitmapResource.obtain(result, bitmapPool)!!
    }
}
