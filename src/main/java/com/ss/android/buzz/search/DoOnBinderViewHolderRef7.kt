/*
 * Lets a BuzzSearchFragment be passed around as a one-argument function of View; getOwner, name
 * and getSignature answer Kotlin reflection queries.
 */
package com.ss.android.buzz.search

import android.view.View
import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class DoOnBinderViewHolderRef7(receiver: Any) : FunctionReference(1, receiver), Function1<View, Any?> {
  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(BuzzSearchFragment::class.java)

  override val name: String
    get() = "doOnBinderViewHolder"

  override fun getSignature(): String = "doOnBinderViewHolder(Landroid/view/View;)V"

  /**
   * Casts the bound receiver to BuzzSearchFragment, so any other receiver throws
   * ClassCastException, then hands the View to observePreDraw.
   */
  override operator fun invoke(p1: View) {
    (receiver as BuzzSearchFragment).observePreDraw(p1)
  }
}
