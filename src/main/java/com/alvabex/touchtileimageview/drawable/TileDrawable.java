/*
 * Renders a large image as a grid of square tiles that are decoded on background threads. draw
 * reads the current viewport from an AtomicReference and drops cached tiles that are off-screen or
 * at another scale. It then draws the tiles it has, covers missing cells with coarser tiles from
 * scaledTiles, and queues decode requests into pendingTiles. One TileDecodeTask per decoder takes
 * requests from that queue, decodes them through decodeTile and hands visible results to the main
 * thread, which stores them in currentTiles. Bitmaps that leave the screen go to an LruCache, a
 * reuse pool or recycle.
 */
package com.alvabex.touchtileimageview.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextPaint;

import androidx.collection.ArrayMap;
import androidx.collection.LruCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicReference;

public final class TileDrawable extends Drawable {

    /**
     * Used to run invalidation and the main-thread part of out-of-memory cleanup. Decoded tiles
     * reach the main thread through uiHandler instead, and its async flag decides whether those
     * messages are sent as asynchronous.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final TileHandler uiHandler = new TileHandler(Looper.getMainLooper());

    /**
     * Reused for every tile drawn. It translates to the tile's position in source pixels, then
     * pre-scales by the sample size, so a bitmap decoded at 1/scale covers scale times its own
     * width.
     */
    public final Matrix drawMatrix = new Matrix();

    public final Matrix scaleMatrix = new Matrix();
    public final RectF tileRectF = new RectF();
    /**
     * View size, read by computeTileSize, computeTileCount and estimateTileBytes; it must be set
     * before setUpForBounds runs.
     */
    public final RectF boundsF = new RectF();
    public final Matrix rotateMatrix = new Matrix();
    public final Paint bitmapPaint = new Paint();
    public final Paint borderPaint = new Paint();
    public final Paint scaledBorderPaint = new Paint();
    public final Paint fillPaint = new Paint();

    /**
     * Only used to outline missing cells in debug mode.
     */
    public final Rect tileBounds = new Rect();
    public final Matrix tileMatrix = new Matrix();
    /**
     * -1 means the size has not been computed yet. computeTileSize sets it once to 256, 512, 768
     * or 1024 and never changes it afterwards.
     */
    public int tileSize = -1;

    /**
     * Latest visible region and sample scale. draw reads it on the main thread and decode workers
     * read it on their own threads, so each side sees a whole TileKey at once. It must be set
     * before the first draw.
     */
    public final AtomicReference<TileKey> viewport = new AtomicReference<>();
    /**
     * Decode requests. Workers block on take; draw and prefetchTiles add to it.
     */
    public final BlockingQueue<Tile> pendingTiles = new SetBlockingQueue<>();
    public boolean useLowRes = false;
    public boolean useFillPreview = false;
    public boolean reuseEnabled = false;
    /**
     * Tiles at the viewport's current scale, drawn directly. The main-thread delivery runnable
     * only adds a tile whose scale matches this map's scale.
     */
    public TileCache currentTiles = null;
    /**
     * Tiles at another, coarser scale, drawn clipped under cells that have no current tile. Its
     * scale field gives their sample size.
     */
    public TileCache scaledTiles = null;
    /**
     * Holds off-screen tiles while low-res or fill-preview mode is on. TileLruCache does not
     * override sizeOf, so its capacity counts entries, not bytes.
     */
    public LruCache<Tile, Bitmap> lruCache = null;
    /**
     * Mutable tileSize-square bitmaps kept for reuse as decode targets (inBitmap). It is
     * constructed with 10.
     */
    public final CountingPool<Bitmap> bitmapPool = new CountingPool<>(10);
    public final List<DecodedBitmapInfo> decoders;
    /**
     * Unrotated source size as reported by the first decoder. It is the coordinate space of all
     * tiles, the clip for decode bounds and the extent of the prefetch areas.
     */
    public final int tileWidth;
    public final int tileHeight;
    /**
     * Null until startDecoding runs; release cancels every task and resets it to null.
     */
    public List<Future<?>> tasks;
    public final ExecutorService executor;
    /**
     * Concurrent set of copied keys for tiles being decoded or waiting to be inserted on the main
     * thread. draw skips re-requesting any cell found here.
     */
    public final Set<Tile> inFlightTiles = Collections.newSetFromMap(new ConcurrentHashMap<Tile, Boolean>());
    /**
     * Set by release. Workers check it after each decode and throw away the result.
     */
    public volatile boolean released = false;

    /**
     * While set, draw queues no requests, and workers drop every request they take.
     */
    public volatile boolean paused = false;

    public final boolean rotated;

    /**
     * Degrees passed to Matrix.setRotate. getIntrinsicWidth and getIntrinsicHeight swap the axes
     * for any value other than 0 or 180.
     */
    public final int rotation;

    public boolean debug;

    public final PerformanceStats perfStats = new PerformanceStats();

    public Bitmap.Config preferredConfig = null;

    /**
     * decoders must be non-empty, because the image size is read from the first one. The list is
     * copied into a new ArrayList.
     */
    public TileDrawable(List<DecodedBitmapInfo> decoders, int rotation, Bitmap.Config config, ExecutorService executor) {
        this.decoders = new ArrayList<>(decoders);
        tileWidth = this.decoders.get(0).getWidth();
        tileHeight = this.decoders.get(0).getHeight();
        this.rotation = rotation;
        preferredConfig = config;
        this.executor = executor;
        // Translucent yellow, red and blue (alpha 0x36) used for debug overlays.
        borderPaint.setColor(0x36FFFF00);
        scaledBorderPaint.setColor(0x36FF0000);
        fillPaint.setColor(0x360000FF);
        if (this.rotation != 0) {
            // Rotate around the origin, then shift the rotated bounds back to (0, 0)
            rotateMatrix.setRotate(this.rotation);
            // Example: rotation 90 on a 400x300 source turns the rect into left -300, top 0, right
            // 0, bottom 400. The translate by (300, 0) brings it back to a 300x400 area at the
            // origin, matching the intrinsic size.
            RectF rotatedBounds = new RectF(0, 0, tileWidth, tileHeight);
            rotateMatrix.mapRect(rotatedBounds, rotatedBounds);
            rotateMatrix.postTranslate(-rotatedBounds.left, -rotatedBounds.top);
            rotated = true;
        } else {
            rotated = false;
        }
    }

    /**
     * Can run on a decode thread: it drains the pool at once. The preview tiles and the LRU cache
     * are also read and written by draw on the main thread, so they are cleared in a posted
     * runnable, and the pool is drained again there.
     */
    private void resetAfterOom() {
        recycleBitmapPool();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                applyScaledTiles();
                clearLruCache();
                recycleBitmapPool();
            }
        });
    }

    /**
     * Capacity for the LRU cache. It is 1 when neither cache mode is on. Otherwise it is the
     * number of tile slots over the whole image in fill-preview mode, or over at most twice the
     * view in low-res mode. tileSize must already be computed.
     */
    public int computeTileCount() {
        if (!useLowRes && !useFillPreview) return 1;

        int length;
        int rows;
        int cols;
        // Example: a 4000x3000 intrinsic size with tileSize 512 gives rows = round(5.86) = 6 and
        // cols = round(7.81) + 1 = 9, so length = 9 * 7 = 63.
        if (useFillPreview){
            float w = getIntrinsicWidth();
            float h = getIntrinsicHeight();
            rows = Math.round(h / tileSize);
            cols = Math.round(w / tileSize) + 1;
        } else {
            // Example: a 1080x1920 view on a 4000x3000 image gives w = 2160 and h = 3000. With
            // tileSize 512 that is rows 6 and cols 5, so 35 entries.
            float w = Math.min(getIntrinsicWidth(), boundsF.width() * 2f);
            float h = Math.min(getIntrinsicHeight(), boundsF.height() * 2f);
            rows = Math.round(h / tileSize);
            cols = Math.round(w / tileSize) + 1;
        }
        length = cols * (rows + 1);
        return length;

    }

    public void release() {
        // Set before anything is freed, so a worker that finishes a decode after this point
        // recycles its bitmap instead of delivering it.
        released = true;

        if (tasks != null) {
            for (Future<?> task : tasks) {
                // Interrupting a worker makes pendingTiles.take throw, which ends its loop. Once
                // released is set, the worker also recycles its decoder.
                task.cancel(true);
            }
            tasks = null;
        }
        // Recycles every visible tile and its key. The preview tiles, the LRU cache and the pool
        // are freed after this.
        if (currentTiles != null) {
            for (int i = 0; i < currentTiles.cache.size(); i++) {
                Tile.recycle(currentTiles.cache.keyAt(i));
                currentTiles.cache.valueAt(i).recycle();
            }

            currentTiles = null;
        }
        applyScaledTiles();
        clearLruCache();
        recycleBitmapPool();

    }

    public void setDebug(boolean debug) {
        this.debug = debug;
        invalidateSelf();
    }

    /**
     * Runs only while tileSize is -1. The scale factor is the smaller of a quarter of the image's
     * longer side and half of the view's longer side, divided by 256, rounded, and kept between 1
     * and 4.
     */
    public void computeTileSize() {
        if (tileSize != -1){
            return;
        }

        // Example: a 4000x3000 image in a 1080x1920 view gives min(1000, 960) / 256 = 3.75, which
        // rounds to 4, so tileSize becomes 1024. A 600x400 image gives 150 / 256, which rounds to
        // 1, so tileSize becomes 256.
        int tileScaleValue = Math.max(1, Math.round( Math.min(Math.max(tileWidth, tileHeight)/4f, Math.max(boundsF.width(), boundsF.height())/2f) / 256f));

        tileScaleValue = Math.min(tileScaleValue, 4);
        if (tileScaleValue <= 0) {
            throw new IllegalArgumentException("tileScaleValue must > 0");
        }
        // Only on API levels 11 through 25, where this code checks bitmap memory against the Java
        // heap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB
                && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Runtime runtime = Runtime.getRuntime();
            long current = runtime.totalMemory() - runtime.freeMemory();
            long max = runtime.maxMemory();
            long free = max - current;

            // Find largest tileScale with affordable memory
            int argbBytesPerPixel = 4;
            // Lowers the scale step by step while the estimated ARGB tile grid does not fit in the
            // free heap, stopping at 1.
            while (free < estimateTileBytes(tileScaleValue * 256, argbBytesPerPixel) && tileScaleValue > 1) {
                tileScaleValue--;
            }

            //Check preferredConfig with affordable memory
            if (free <  estimateTileBytes(tileScaleValue * 256, argbBytesPerPixel)) {
                new StringBuilder("current free memory ").append(free / 1024 / 1024).append(" mb is < ")
                        .append(estimateTileBytes(tileScaleValue * 256, argbBytesPerPixel) / 1024 / 1024)
                        .append(" mb, use RGB_565 to decode");
                // If even the smallest grid does not fit, an ARGB_8888 preference is changed to
                // RGB_565. Any other config is kept.
                if (preferredConfig == Bitmap.Config.ARGB_8888) {
                    preferredConfig = Bitmap.Config.RGB_565;
                }
            }
        }

        if (tileScaleValue <= 0) {
            throw new IllegalArgumentException("tileScaleValue must > 0");
        }
        tileSize = tileScaleValue * 256;
        new StringBuilder("Tile size ").append(tileSize);
    }

    /**
     * Estimates bytes for a grid covering at most twice the view, plus one extra row and column.
     * Example: 2160x3000 with tileSize 1024 gives 4 rows times 4 cols times 1024 * 1024 * 4, which
     * is 64 MiB.
     */
    private long estimateTileBytes(int tileSize, int bytesPerPixel) {
        float w = Math.min(getIntrinsicWidth(), boundsF.width() * 2f);
        float h = Math.min(getIntrinsicHeight(), boundsF.height() * 2f);
        int rows = (int) Math.ceil(h / tileSize) + 1;
        int cols = (int) Math.ceil(w / tileSize) + 1;
        return rows * cols * tileSize * tileSize * bytesPerPixel;
    }

    public void setReuseEnabled(boolean reuseEnabled) {
        if (this.reuseEnabled == reuseEnabled) {
            return;
        }
        this.reuseEnabled = reuseEnabled;
        // Without reuse, pooled bitmaps can never be used again, so they are recycled at once.
        if (!reuseEnabled) {
            recycleBitmapPool();
        }
    }

    /**
     * Invalidates only when the alpha actually changes.
     */
    @Override
    public void setAlpha(int alpha) {
        if (alpha != bitmapPaint.getAlpha()) {
            bitmapPaint.setAlpha(alpha);
            invalidateSelf();
        }
    }

    @Override
    public int getAlpha() {
        return bitmapPaint.getAlpha();
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        bitmapPaint.setColorFilter(colorFilter);
        invalidateSelf();
    }

    @Override
    public int getOpacity() {
        return PixelFormat.UNKNOWN;
    }

    /**
     * Changing the mode changes computeTileCount. A resize that shrinks the cache evicts entries,
     * and TileLruCache recycles them.
     */
    public void setLowResMode(boolean enabled) {
        if (this.useLowRes == enabled) {
            return;
        }

        this.useLowRes = enabled;
        if (lruCache != null) {
            lruCache.resize(computeTileCount());
        }
    }

    public void setFillPreviewMode(boolean preview) {
        if (this.useFillPreview == preview) {
            return;
        }

        this.useFillPreview = preview;
        if (lruCache != null) {
            lruCache.resize(computeTileCount());
        }
    }

    /**
     * Called when the view size (boundsF) changes: the tile size is computed (once) and the tile
     * cache sized for the current mode.
     */
    public void setUpForBounds() {
        computeTileSize();
        if (lruCache == null) {
            // The first call creates the cache. Later calls resize it, and a smaller size evicts
            // and recycles the extra entries.
            lruCache = new TileLruCache(computeTileCount());
        } else {
            lruCache.resize(computeTileCount());
        }
    }

    /**
     * Runs on the main thread. Tiles are positioned in unrotated source coordinates, so
     * rotateMatrix is applied around everything, including the debug overlays.
     */
    @Override
    public void draw(Canvas canvas) {
        if (rotated) {
            canvas.save();
            canvas.concat(rotateMatrix);
        }

        if (debug) {
            canvas.drawRect(0, 0, tileWidth, tileHeight, borderPaint);
        }

        // Takes one snapshot so the whole frame uses a single viewport, even if a worker sees a
        // newer one.
        TileKey tileKey = viewport.get();
        int scale = tileKey.scale;
        int viewportLeft = tileKey.left;
        int viewportTop = tileKey.top;
        int viewportRight = tileKey.right;
        int viewportBottom = tileKey.bottom;

        // Records the time when a scale is first drawn; the time when the first complete frame at
        // that scale is drawn is recorded further down.
        if (debug) {
            long time = System.currentTimeMillis();
            if (perfStats.scaleStats.get(scale) == null) {
                perfStats.scaleStats.put(scale, perfStats.new ScaleStats(time));
            }
        }

        // 清除不在当前视口的瓦片
        if (currentTiles != null && currentTiles.cache.size() > 0) {
            Iterator<Map.Entry<Tile, Bitmap>> iterator = currentTiles.cache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Tile, Bitmap> next = iterator.next();
                Tile key = next.getKey();
                Bitmap bitmap = next.getValue();

                // The edges are half-open: a tile whose right edge equals viewportLeft counts as
                // outside.
                boolean outOfBounds = key.right <= viewportLeft || key.bottom <= viewportTop
                        || key.left >= viewportRight || key.top >= viewportBottom;
                boolean scaleMismatch = key.scale != scale;
                if (outOfBounds || scaleMismatch) {
                    // In cache modes the bitmap moves to the LRU cache under a copied key, and the
                    // map's own key is recycled because its entry is removed next. Otherwise the
                    // bitmap goes to the pool or is recycled.
                    if (useLowRes || useFillPreview) {
                        lruCache.put(Tile.copy(key), bitmap);
                        Tile.recycle(key);
                    } else {
                        recycleTile(key, bitmap);
                    }
                    iterator.remove();
                }
            }
        }

        // 清除不在当前视口的预览瓦片
        if (scaledTiles != null && scaledTiles.cache.size() > 0) {
            Iterator<Map.Entry<Tile, Bitmap>> iterator = scaledTiles.cache.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Tile, Bitmap> next = iterator.next();
                Tile key = next.getKey();
                Bitmap bitmap = next.getValue();

                boolean outOfBounds = key.right <= viewportLeft || key.bottom <= viewportTop
                        || key.left >= viewportRight || key.top >= viewportBottom;
                // Preview tiles are dropped only when they go off-screen; their scale is expected
                // to differ from the viewport's.
                if (outOfBounds) {
                    recycleTile(key, bitmap);
                    iterator.remove();
                }
            }
        }
        Map<Tile, Bitmap> cache = currentTiles.cache;
        // Cells are laid out from the viewport's own top-left corner. Example: a viewport 2000
        // wide with tileSize 512 and scale 2 steps by 1024, so ceil(1.95) = 2 columns, at 0 and
        // 1024. The loops below fill exactly this many entries.
        Tile[] visibleTiles = new Tile[(int) Math.ceil((float) (viewportRight - viewportLeft) / (tileSize * scale))
                * (int) Math.ceil((float) (viewportBottom - viewportTop) / (tileSize * scale))];
        int tileSizeWithScale = tileSize * scale;
        int index = 0;
        for (int top = viewportTop; top < viewportBottom; top = top + tileSizeWithScale) {
            for (int left = viewportLeft; left < viewportRight; left = left + tileSizeWithScale) {
                visibleTiles[index++] = Tile.obtain(left, top, left + tileSizeWithScale, top + tileSizeWithScale, scale, false);
            }
        }
        index = 0;
        int fillEmptyTileTasksCount = 4;
        boolean anyTileMissing = false;
        int visibleTilesCount = 0;
        for (Tile visibleTileKey : visibleTiles) {
            int tileLeft = visibleTileKey.left;
            int tileTop = visibleTileKey.top;
            int tileRight = visibleTileKey.right;
            int tileBottom = visibleTileKey.bottom;
            // Looks in currentTiles first. On a miss, the bitmap is taken out of the LRU cache
            // with remove, which does not recycle it, and stored in currentTiles under a copied
            // key, because visibleTileKey is recycled at the end of this iteration.
            Bitmap bitmap = cache.get(visibleTileKey);
            if (bitmap == null) {
                bitmap = lruCache.remove(visibleTileKey);
                if (bitmap != null) {
                    cache.put(Tile.copy(visibleTileKey), bitmap);
                }
            }
            if (bitmap != null) {
                // Example: a cell at (1024, 0) with scale 2 holds a 512-pixel bitmap, which the
                // pre-scale draws over 1024 source pixels.
                drawMatrix.reset();
                drawMatrix.postTranslate(visibleTileKey.left, visibleTileKey.top);
                drawMatrix.preScale(visibleTileKey.scale, visibleTileKey.scale);
                canvas.drawBitmap(bitmap, drawMatrix, bitmapPaint);
            } else {
                anyTileMissing = true;
                int tmpVisibleTilesCount = 0;
                // Covers the missing cell with preview tiles clipped to it. The preview grid
                // starts at 0, so the first column and row are snapped down. Example: tileLeft
                // 1536 with scaledTileSize 2048 starts at 0.
                if (scaledTiles != null) {
                    int scaledTileScale = scaledTiles.scale;
                    int scaledTileSize = tileSize * scaledTileScale;
                    int firstTileLeft = (tileLeft / scaledTileSize) * scaledTileSize;
                    int firstTileTop = (tileTop / scaledTileSize) * scaledTileSize;
                    canvas.save();
                    canvas.clipRect(tileLeft, tileTop, tileRight, tileBottom);
                    for (int top = firstTileTop; top < tileBottom; top = top + scaledTileSize) {
                        for (int left = firstTileLeft; left < tileRight; left = left + scaledTileSize) {
                            Tile scaledTileKey = Tile.obtain(left, top, left + scaledTileSize,
                                    top + scaledTileSize, scaledTileScale, false);
                            Bitmap scaledTileBitmap = scaledTiles.cache.get(scaledTileKey);
                            if (scaledTileBitmap != null) {
                                drawMatrix.reset();
                                drawMatrix.postTranslate(scaledTileKey.left, scaledTileKey.top);
                                drawMatrix.preScale(scaledTileKey.scale, scaledTileKey.scale);
                                canvas.drawBitmap(scaledTileBitmap, drawMatrix, bitmapPaint);
                                tmpVisibleTilesCount++;
                            }
                            Tile.recycle(scaledTileKey);
                        }
                    }
                    canvas.restore();
                }
                visibleTilesCount += tmpVisibleTilesCount;
                // The counter starts at 4 and allows requests while it is at least 0, so at most
                // five missing tiles are queued per frame. Tiles already being decoded are
                // skipped. When paused, nothing is queued; the frame still counts as incomplete
                // because a cell is missing.
                if (fillEmptyTileTasksCount >= 0 && !inFlightTiles.contains(visibleTileKey)) {
                    if (!paused) {
                        // A new key is queued because visibleTileKey is recycled at the end of
                        // this iteration.
                        pendingTiles.add(Tile.obtain(tileLeft, tileTop, tileRight, tileBottom, scale, false));
                        new StringBuilder("add Tile to queue for fill visible area, current size ")
                                .append(pendingTiles.size());
                    }
                    fillEmptyTileTasksCount--;
                }

                // Outlines the missing cell in red.
                if (debug) {
                    drawMatrix.reset();
                    drawMatrix.postTranslate(tileLeft, tileTop);
                    drawMatrix.preScale(scale, scale);
                    tileBounds.set(0, 0, tileRight - tileLeft, tileBottom - tileTop);
                    canvas.save();
                    canvas.concat(drawMatrix);
                    canvas.drawRect(tileBounds, scaledBorderPaint);
                    canvas.restore();
                }
            }

            // Labels each cell with its position in row-major order, centered in the cell by
            // subtracting the text bounds' center.
            if (debug) {
                debugPaint.setColor(Color.RED);
                debugPaint.setTextSize(170);
                String debugText = String.valueOf(index);
                debugPaint.getTextBounds(debugText, 0, debugText.length(), debugBounds);

                canvas.drawText(debugText,
                        visibleTileKey.left + tileSize * visibleTileKey.scale / 2 - debugBounds.centerX(),
                        visibleTileKey.top + tileSize * visibleTileKey.scale / 2 - debugBounds.centerY(), debugPaint);
            }
            index++;
            Tile.recycle(visibleTileKey);
        }
        new StringBuilder("reuse ").append(visibleTilesCount).append(" previous tiles to fill visible area");

        // When no visible cell was missing, the coarser preview tiles are no longer needed.
        if (!anyTileMissing) {
            applyScaledTiles();
        }


        // When nothing was missing, the counter is still 4, so fillTasks starts at 0. The four
        // areas are the full width above the viewport, the strips left and right of it down to the
        // image bottom, and the area below it. Each area gets the budget the earlier ones left, so
        // at most 4 prefetch requests are queued per frame.
        if (!anyTileMissing && useFillPreview) {
            //prefetch tiles to fill preview
            int fillTasks = 4 - fillEmptyTileTasksCount;
            fillTasks += prefetchTiles(0, 0, tileWidth, viewportTop, scale, 4 - fillTasks);
            fillTasks += prefetchTiles(0, viewportTop, viewportLeft, tileHeight, scale, 4 - fillTasks);
            fillTasks += prefetchTiles(viewportRight, viewportTop, tileWidth, tileHeight, scale, 4 - fillTasks);
            fillTasks += prefetchTiles(viewportLeft, viewportBottom, viewportRight, tileHeight, scale, 4 - fillTasks);
        }

        if (rotated) {
            canvas.restore();
        }

        // On the first complete frame at a scale, its fill time is recorded and logged once.
        if (!anyTileMissing) {
            if (debug) {
                long time = System.currentTimeMillis();
                PerformanceStats.ScaleStats stats = perfStats.scaleStats.get(scale);
                if (stats != null && stats.fillEndTime == 0) {
                    stats.fillEndTime = time;
                }
                perfStats.logPerformance();
            }
        }

        // Counts tiles across every holder; the heap figure assumes 4 bytes per pixel for each
        // tile.
        if (debug) {
            int visibleTilesCountDiffScale = 0;
            int currentTileCount = currentTiles.cache.size();
            if (scaledTiles != null) {
                visibleTilesCountDiffScale = scaledTiles.cache.size();
            }
            int lruCacheCount = 0;
            if (lruCache != null) {
                lruCacheCount = lruCache.size();
            }
            int inBitmapPoolCount = bitmapPool.size.get();
            int totalTileCount = currentTileCount + visibleTilesCountDiffScale + lruCacheCount + inBitmapPoolCount;
            new StringBuilder("current tile count visible ").append(currentTileCount)
                    .append(" visibleDifferentScaleTileCount ").append(visibleTilesCountDiffScale)
                    .append(" lruCache ").append(lruCacheCount)
                    .append(" inBitmap pool ").append(inBitmapPoolCount)
                    .append(" total ").append(totalTileCount)
                    .append(" heap ").append(totalTileCount * tileSize * tileSize * 4 / 1024 / 1024).append(" mb");

        }
    }

    /**
     * Queues up to maxTasks tiles that cover the given source rectangle, walking a grid from
     * (left, top) in steps of tileSize * scale and skipping tiles the LRU cache already holds. It
     * returns how many were queued. Queued tiles are marked reusable, so workers decode them even
     * when they are off-screen, as long as the scale still matches.
     */
    private int prefetchTiles(int left, int top, int right, int bottom, int scale, int maxTasks) {
        if (maxTasks <= 0) return 0;

        if (left >= right) return 0;

        if (top >= bottom) return 0;

        int scaledTileSize = tileSize * scale;
        int prefetchTasksCount = 0;
        int firstTileLeft = left;
        int firstTileTop = top;
        for (int y = firstTileTop; y < bottom; y += scaledTileSize) {
            for (int x = firstTileLeft; x < right; x += scaledTileSize) {
                if (prefetchTasksCount >= maxTasks) return prefetchTasksCount;
                int tileRight = x + scaledTileSize;
                int tileBottom = y + scaledTileSize;
                if (x >= tileRight || y >= tileBottom) {
                    continue;
                }
                Tile visibleTileKey = Tile.obtain(x, y, tileRight, tileBottom, scale, true);

                // lruCache must be non-null here. A hit only recycles the probe key, and get also
                // marks that entry as recently used.
                if (lruCache.get(visibleTileKey) != null) {
                    Tile.recycle(visibleTileKey);
                } else {
                    pendingTiles.add(visibleTileKey);
                    new StringBuilder("add Tile to queue for fill invisible area prefetch, current size ")
                            .append(pendingTiles.size());
                    prefetchTasksCount++;
                }
            }
        }

        return prefetchTasksCount;
    }

    /**
     * Posted by workers so invalidateSelf runs on the main thread.
     */
    public Runnable invalidateRunnable = new Runnable() {
        @Override
        public void run() {
            invalidateSelf();
        }
    };

    /**
     * Used only to draw the debug cell labels.
     */
    public TextPaint debugPaint = new TextPaint();
    public Rect debugBounds = new Rect();

    /**
     * Runs only once while tasks is non-null. It submits one long-running task per decoder, so the
     * decoders take requests from the shared queue in parallel.
     */
    public void startDecoding() {
        if (tasks != null) {
            return;
        }
        tasks = new ArrayList<>();
        for (DecodedBitmapInfo decoder : decoders) {
            tasks.add(executor.submit(new TileDecodeTask(decoder)));
        }
    }

    /**
     * Drops every preview tile, pooling or recycling each bitmap and key, then forgets the map.
     * draw calls it once a frame has no missing cell.
     */
    public void applyScaledTiles() {
        if (scaledTiles != null) {
            for (int i = 0; i < scaledTiles.cache.size(); i++) {
                recycleTile(scaledTiles.cache.keyAt(i), scaledTiles.cache.valueAt(i));
            }
            scaledTiles = null;
        }
    }


    /**
     * A bitmap enters the pool only if reuse is on, it is mutable and it is exactly tileSize
     * square; clipped edge tiles never qualify. If the pool refuses it, it is recycled. The key is
     * always recycled, so neither argument may be used by the caller afterwards.
     */
    public void recycleTile(Tile tile, Bitmap bitmap) {
        if (reuseEnabled
                && bitmap.isMutable()
                && bitmap.getWidth() == tileSize && bitmap.getHeight() == tileSize) {
            // Log messages are built here but never emitted
            new StringBuilder("inBitmap try to recycle invisible Bitmap to pool ").append(bitmap.toString())
                    .append(" tile ").append(tile.toString());
            if (bitmapPool.release(bitmap)) {
                new StringBuilder("inBitmap recycle invisible Bitmap to pool success ").append(bitmap.toString())
                        .append(" tile ").append(tile.toString());
            } else {
                bitmap.recycle();
            }
        } else {
            bitmap.recycle();
        }
        Tile.recycle(tile);
    }

    /**
     * Recycles every pooled bitmap until acquire returns null.
     */
    public void recycleBitmapPool() {
        Bitmap bitmap;
        while ((bitmap = bitmapPool.acquire()) != null) {
            bitmap.recycle();
        }
    }

    public void clearLruCache() {
        if (lruCache != null) {
            lruCache.evictAll();
        }
    }

    /**
     * Returns a decode target, taken from the pool or newly created at tileSize in the requested
     * config.
     */
    private Bitmap acquireBitmap(Tile tile, BitmapFactory.Options decodeOptions) {
        Bitmap bitmap = bitmapPool.acquire();
        if (bitmap != null) {
            new StringBuilder("inBitmap acquire ").append(bitmap.toString()).append(" tile ").append(tile.toString());
            // Erases old pixels so the previous tile's content does not show through where the new
            // decode writes nothing.
            bitmap.eraseColor(Color.TRANSPARENT);
        } else {
            try {
                bitmap = Bitmap.createBitmap(tileSize, tileSize, decodeOptions.inPreferredConfig);
                if (bitmap != null) {
                    new StringBuilder("inBitmap create new Bitmap ").append(bitmap.toString()).append(" tile ")
                            .append(tile.toString());
                }
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
                // On out-of-memory, null is returned and decodeTile decodes without a target
                // bitmap.
                resetAfterOom();
            }
        }
        return bitmap;
    }

    /**
     * Called by each worker with its own Rect and Options. A tile in the LRU cache is taken out
     * and returned without decoding.
     */
    public Bitmap decodeTile(DecodedBitmapInfo decoder, Tile tile,
                              Rect bounds, BitmapFactory.Options decodeOptions) {
        new StringBuilder("decode Tile ").append(tile.toString());
        if (lruCache != null) {
            Bitmap lruBitmap = lruCache.remove(tile);
            if (lruBitmap != null) {
                return lruBitmap;
            }
        }

        // Bounds are clipped to the image. Example: a tile spanning 3584 to 4608 in a 4000-wide
        // image decodes 3584 to 4000, 416 pixels wide, which also rules out using a pooled target.
        bounds.set(tile.left, tile.top, Math.min(tileWidth, tile.right), Math.min(tileHeight, tile.bottom));
        decodeOptions.inSampleSize = tile.scale;
        decodeOptions.inPreferredConfig = preferredConfig;
        boolean useInBitmap = false;
        // The Options object is reused across decodes, so the target and mutability fields are
        // reset on every call.
        decodeOptions.inMutable = false;
        decodeOptions.inBitmap = null;

        if (reuseEnabled && bounds.width() == tileSize && bounds.height() == tileSize) {
            useInBitmap = true;
            decodeOptions.inBitmap = acquireBitmap(tile, decodeOptions);
            if (decodeOptions.inBitmap != null) {
                decodeOptions.inMutable = true;
            }
        }

        Bitmap bitmap = null;
        try {
            bitmap = decoder.decodeRegion(bounds, decodeOptions);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            resetAfterOom();
        }
        if (bitmap != null) {
            new StringBuilder("decode Tile success ").append(bitmap.toString()).append(" tile ").append(tile.toString());
            // If the decoder returned a different bitmap than the target it was given, that unused
            // target is recycled.
            if (useInBitmap && decodeOptions.inBitmap != null && bitmap != decodeOptions.inBitmap) {
                decodeOptions.inBitmap.recycle();
                decodeOptions.inBitmap = null;
            }
        } else {
            new StringBuilder("decode Tile failed  tile ").append(tile.toString());
            // When decoding into a target fails, the target is recycled and the region is decoded
            // once more without it. Null is returned if that also fails.
            if (useInBitmap) {
                new StringBuilder("decode Tile failed, retry without inBitmap  tile ").append(tile.toString());
                if (decodeOptions.inBitmap != null) {
                    decodeOptions.inBitmap.recycle();
                    decodeOptions.inBitmap = null;
                }

                try {
                    bitmap = decoder.decodeRegion(bounds, decodeOptions);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                    resetAfterOom();
                }

                if (bitmap != null) {
                    new StringBuilder("decode Tile failed, retry without inBitmap success ").append(bitmap.toString())
                            .append(" tile ").append(tile.toString());
                } else {
                    new StringBuilder("decode Tile failed, retry without inBitmap failed  tile ").append(tile.toString());
                }
            }
        }
        return bitmap;
    }

    /**
     * True when the scales match and the tile overlaps the viewport, using the same half-open
     * edges as draw.
     */
    public static boolean isTileVisible(TileKey viewport, Tile tile) {
        int viewportLeft = viewport.left;
        int viewportTop = viewport.top;
        int viewportRight = viewport.right;
        int viewportBottom = viewport.bottom;
        int viewportScale = viewport.scale;
        return tile.scale == viewportScale
                && tile.right > viewportLeft && tile.bottom > viewportTop
                && tile.left < viewportRight && tile.top < viewportBottom;
    }

    /**
     * 90 and 270 swap the axes; so does any other value except 0 and 180.
     */
    @Override
    public int getIntrinsicWidth() {
        return rotation == 0 || rotation == 180 ? tileWidth : tileHeight;
    }

    @Override
    public int getIntrinsicHeight() {
        return rotation == 0 || rotation == 180 ? tileHeight : tileWidth;
    }

    /**
     * LRU for off-screen tiles whose capacity counts entries.
     */
    public final class TileLruCache extends LruCache<Tile, Bitmap> {
        public TileLruCache(int maxSize) {
            super(maxSize);
        }

        // Recycles bitmaps that leave the cache
        @Override
        protected void entryRemoved(boolean removeOrEvicted, Tile key, Bitmap oldValue, Bitmap newValue) {
            super.entryRemoved(removeOrEvicted, key, oldValue, newValue);
            // In LruCache the flag is true only for eviction, including evictAll, and such entries
            // are pooled or recycled. A replacing put recycles the old bitmap. A plain remove
            // leaves newValue null and the bitmap untouched, because callers keep and draw what
            // they remove.
            if (removeOrEvicted) {
                recycleTile(key, oldValue);
            } else {
                if (oldValue != null && newValue != null) {
                    oldValue.recycle();
                }
            }
        }
    }

    /**
     * Long-running worker bound to one decoder. Its Rect and Options are reused across decodes and
     * never shared between threads.
     */
    public final class TileDecodeTask implements Runnable {

        public final DecodedBitmapInfo decoder;
        public final Rect tileRect = new Rect();
        public final BitmapFactory.Options decodeOptions = new BitmapFactory.Options();

        private TileDecodeTask(DecodedBitmapInfo decoder) {
            this.decoder = decoder;
        }

        @Override
        public void run() {
            // After 4 delivered visible tiles, or whenever the queue is empty, the worker posts a
            // redraw and restarts this loop, which resets the counter.
            outer:
            while (true) {
                // Number of decoded tiles after which a redraw is requested
                int tasks = 4;
                try {
                    // The loop ends when the thread is interrupted, for example by release
                    // cancelling the task. Execution then reaches the released check and returns.
                    while (!Thread.currentThread().isInterrupted()) {

                        final Tile tile;
                        try {
                            tile = pendingTiles.take();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            // Restores the interrupt flag so the while condition ends the loop.
                            Thread.currentThread().interrupt();
                            continue;
                        }
                        // Requests taken while paused are discarded, not decoded.
                        if (paused) {
                            continue;
                        }
                        TileKey viewportKey = viewport.get();
                        // Prefetched (reusable) tiles only need the current scale; visible
                        // requests must still overlap the newest viewport.
                        if (tile.reusable) {
                            if (tile.scale != viewportKey.scale) {
                                Tile.recycle(tile);
                                continue;
                            }
                        } else {
                            if (!isTileVisible(viewportKey, tile)) {
                                Tile.recycle(tile);
                                continue;
                            }
                        }

                        // A copy is registered so draw does not re-request this cell while it
                        // decodes. Later removals use the equal tile.
                        inFlightTiles.add(Tile.copy(tile));
                        Bitmap bitmap = decodeTile(decoder, tile, tileRect, decodeOptions);
                        if (bitmap == null) {
                            inFlightTiles.remove(tile);
                        }

                        // Release happened during the decode, so the bitmap and key are freed.
                        if (released && bitmap != null) {
                            bitmap.recycle();
                            bitmap = null;
                            inFlightTiles.remove(tile);
                            Tile.recycle(tile);
                        }

                        if (bitmap != null) {
                            inFlightTiles.remove(tile);

                            // Visibility is checked again after the decode. A same-scale tile that
                            // is now off-screen goes to the LRU cache in cache modes; otherwise it
                            // is pooled or recycled.
                            if (!isTileVisible(viewport.get(), tile)) {
                                if (tile.scale == viewport.get().scale && (useLowRes || useFillPreview)) {
                                    lruCache.put(Tile.copy(tile), bitmap);
                                    Tile.recycle(tile);
                                } else {
                                    recycleTile(tile, bitmap);
                                }
                            } else {
                                // Registered again until the main thread inserts it, so draw does
                                // not queue the cell in between.
                                inFlightTiles.add(Tile.copy(tile));
                                final Bitmap finalBitmap = bitmap;

                                // On the main thread the tile is stored only if currentTiles
                                // exists at the tile's scale and has no bitmap for it yet; the
                                // tile object then becomes the map key. Otherwise the bitmap is
                                // pooled or recycled.
                                Message message = Message.obtain(uiHandler, new Runnable() {
                                    @Override
                                    public void run() {
                                        inFlightTiles.remove(tile);
                                        if (released) {
                                            Tile.recycle(tile);
                                            finalBitmap.recycle();
                                            return;
                                        }
                                        if (currentTiles != null && currentTiles.scale == tile.scale
                                                && currentTiles.cache.get(tile) == null) {
                                            currentTiles.cache.put(tile, finalBitmap);
                                            return;
                                        }
                                        recycleTile(tile, finalBitmap);
                                    }
                                });
                                // On Android, asynchronous messages are not held back by
                                // synchronization barriers.
                                if (uiHandler.async) {
                                    message.setAsynchronous(true);
                                }
                                uiHandler.sendMessage(message);
                                new StringBuilder("put Tile to tileMap").append(tile.toString());
                                tasks--;
                            }
                        }
                        // Posts a redraw after a batch of deliveries, or when there is no more
                        // work, then starts a new batch.
                        if (tasks <= 0 || pendingTiles.isEmpty()) {
                            mainHandler.post(invalidateRunnable);
                            continue outer;
                        }

                    }
                } catch (final Throwable t) {
                    // Rethrows any failure on the main thread, wrapped in a RuntimeException, so
                    // it surfaces there; the worker then exits.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            throw new RuntimeException(t);
                        }
                    });
                }
                // The decoder is recycled only when the drawable was released.
                if (released) {
                    decoder.recycle();
                }
                return;
            }
        }
    }

    /**
     * Debug timing per scale: the time the scale was first drawn and the time its first complete
     * frame was drawn.
     */
    public final class PerformanceStats {
        public final class ScaleStats {
            public final long startTime;
            public long fillEndTime;
            public boolean logged;

            private ScaleStats(long startTime) {
                this.startTime = startTime;
            }
        }

        public ArrayMap<Integer, ScaleStats> scaleStats = new ArrayMap<>();

        private PerformanceStats() {}

        /**
         * Builds a message for each scale that has an end time, once per scale, by setting logged.
         */
        public void logPerformance() {
            for (Integer scale : scaleStats.keySet()) {
                ScaleStats stats = scaleStats.get(scale);
                if (stats.fillEndTime != 0 && !stats.logged) {
                    new StringBuilder("performance scale ").append(scale).append(" fill cost ")
                            .append(stats.fillEndTime - stats.startTime);
                    stats.logged = true;
                }
            }
        }
    }
}
