/*
 * Lets a BuzzSearchFragment be passed around as a function of one String, and reports the name
 * wordFilling and its signature to Kotlin reflection.
 */
package com.ss.android.buzz.search

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class WordFillingRef11(receiver: Any) : FunctionReference(1, receiver), Function1<String, Any?> {
  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(BuzzSearchFragment::class.java)

  override val name: String
    get() = "wordFilling"

  override fun getSignature(): String = "wordFilling(Ljava/lang/String;)V"

  /**
   * Casts the receiver to BuzzSearchFragment and hands the string to setInputText; any other
   * receiver throws ClassCastException.
   */
  override operator fun invoke(p1: String) {
    (receiver as BuzzSearchFragment).setInputText(p1)
  }
}
