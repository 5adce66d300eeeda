/*
 * Lets a BuzzSearchFragment be passed around as a function of one String, and reports the name
 * userAndForumSelect and its signature to Kotlin reflection.
 */
package com.ss.android.buzz.search

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class UserAndForumSelectRef13(receiver: Any) : FunctionReference(1, receiver), Function1<String, Any?> {
  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(BuzzSearchFragment::class.java)

  override val name: String
    get() = "userAndForumSelect"

  override fun getSignature(): String = "userAndForumSelect(Ljava/lang/String;)V"

  /**
   * Casts the receiver to BuzzSearchFragment and hands the string to onSugItemClick; any other
   * receiver throws ClassCastException.
   */
  override operator fun invoke(p1: String) {
    (receiver as BuzzSearchFragment).onSugItemClick(p1)
  }
}
