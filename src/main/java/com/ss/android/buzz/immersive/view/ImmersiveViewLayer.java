package com.ss.android.buzz.immersive.view;

import com.ss.android.buzz.immersive.Layer.ImmersiveLayer;

/**
 * Adds nothing to ImmersiveLayer; only the type is distinct.
 */
public interface ImmersiveViewLayer extends ImmersiveLayer {
}
