package com.ss.android.buzz.immersive.view;

import com.ss.android.buzz.immersive.Layer;

/**
 * Adds nothing to Layer.ImmersiveLayer; only the type is distinct.
 */
public interface ImmersiveViewLayer extends Layer.ImmersiveLayer {
}
