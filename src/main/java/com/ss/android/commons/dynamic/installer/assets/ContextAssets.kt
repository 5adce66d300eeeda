/*
 * Routes an Activity to ActivityAssetInjector and any other context to ContextAssetInjector, using
 * the context's own assets by default, and returns the receiver for chaining.
 */
package com.ss.android.commons.dynamic.installer.assets

import android.app.Activity
import android.content.Context
import android.content.res.AssetManager

fun Context.injectAssets(assets: AssetManager = this.assets): Context {
    if (this is Activity) {
        ActivityAssetInjector.instance.injectAssets(this, assets)
    } else {
        ContextAssetInjector.instance.injectAssets(this, assets)
    }
    return this
}
