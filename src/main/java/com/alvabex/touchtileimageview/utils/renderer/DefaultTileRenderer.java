package com.alvabex.touchtileimageview.utils.renderer;

import com.alvabex.touchtileimageview.utils.TileRenderer;

/** Tiles drawn where the view's display matrix puts them. */
public final class DefaultTileRenderer implements TileRenderer {
}
