package com.ss.android.utils.kit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;

import com.bytedance.common.utility.io.IoUtils;

import java.io.IOException;
import java.io.InputStream;

public final class BitmapUtils {

    // minSideLength 不参与计算, 上限固定为 128
    public static int computeInitialSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        double w = options.outWidth;
        double h = options.outHeight;
        int lowerBound = (maxNumOfPixels < 0) ? 1 : (int) Math.ceil(Math.sqrt(w * h / maxNumOfPixels));
        if (128 < lowerBound) {
            return lowerBound;
        }
        if (maxNumOfPixels < 0) {
            return 1;
        }
        return lowerBound;
    }

    /**
     * Sizes up to 8 are rounded up to a power of 2,
     * greater sizes are rounded up to a multiple of 8
     *
     * @param options   options holding the decoded bounds
     * @param minSide   unused
     * @param maxSide   maximum number of pixels
     * @return  inSampleSize
     */
    public static int calculateInSampleSize(BitmapFactory.Options options, int minSide, int maxSide) {
        int initialSize = computeInitialSampleSize(options, -1, maxSide);
        int roundedSize;
        if (initialSize <= 8) {
            roundedSize = 1;
            while (roundedSize < initialSize) {
                roundedSize <<= 1;
            }
        } else {
            roundedSize = (initialSize + 7) / 8 * 8;
        }
        return roundedSize;
    }
    /**
     * 按比例缩放图片
     *
     * @param origin 原图
     * @param widht  目标宽度
     * @param height 目标高度
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap origin, int widht, int height) {
        int width = origin.getWidth();
        int height1 = origin.getHeight();
        float widthRatio = (float) width / height1;//原图的宽高比
        float screentRatio = (float) widht / height;//规定的宽高比
        float ratio;
        if (widthRatio >= screentRatio) {
            ratio = (float) height / height1;//规定的比例
        } else {
            ratio = (float) widht / width;//规定的比例
        }
        Matrix matrix = new Matrix();
        matrix.postScale(ratio, ratio);
        return Bitmap.createBitmap(origin, 0, 0, (int) width, (int) height1, matrix, true);
    }


    /**
     * 得到bitmap的大小
     */
    public static BitmapFactory.Options decodeBounds(Context context, Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream is = context.getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(is, null, options);
            IoUtils.close(is);
            return options;
        } catch (IOException | OutOfMemoryError e) {
            e.printStackTrace();
            return null;
        }
    }
}
