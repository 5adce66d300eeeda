/*
 * Describes one tile as a pixel rect, a scale and a reusable flag, with instances recycled through
 * a shared pool of up to 100. obtain takes a pooled tile and overwrites every field, or allocates
 * one if the pool is empty; recycle returns a tile to the pool; copy obtains a separate tile with
 * the same values. Equality and hash cover the rect and scale but not reusable, so tiles act as
 * map keys by position and scale.
 */
package com.alvabex.touchtileimageview.drawable;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

public final class Tile {
    public static final Pools.SynchronizedPool<Tile> POOL = new Pools.SynchronizedPool<>(100);

    public int left, top, right, bottom;
    public int scale;
    public boolean reusable;

    public Tile(int left, int top, int right, int bottom, int scale, boolean reusable) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
        this.scale = scale;
        this.reusable = reusable;
    }

    @NonNull
    public static Tile obtain(int left, int top, int right, int bottom, int scale, boolean reusable) {
        Tile tile = POOL.acquire();
        if (tile == null) {
            tile = new Tile(left, top, right, bottom, scale, reusable);
        } else {
            tile.left = left;
            tile.top = top;
            tile.right = right;
            tile.bottom = bottom;
            tile.scale = scale;
            tile.reusable = reusable;
        }
        return tile;
    }

    /**
     * The next obtain may hand this tile out again and overwrite it, so it must not stay in use or
     * remain a map key; if the pool is full the tile is simply not kept.
     */
    public static void recycle(Tile tile) {
        POOL.release(tile);
    }

    @NonNull
    public static Tile copy(@NonNull Tile other) {
        return obtain(other.left, other.top, other.right, other.bottom, other.scale, other.reusable);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Tile tile = (Tile) o;

        if (scale != tile.scale) return false;
        if (left != tile.left) return false;
        if (top != tile.top) return false;
        if (right != tile.right) return false;
        return bottom == tile.bottom;
    }

    @Override
    public int hashCode() {
        int result = left;
        result = 31 * result + top;
        result = 31 * result + right;
        result = 31 * result + bottom;
        result = 31 * result + scale;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "Tile{" +
                "left=" + left +
                ", top=" + top +
                ", right=" + right +
                ", bottom=" + bottom +
                ", scale=" + scale +
                '}';
    }
}
