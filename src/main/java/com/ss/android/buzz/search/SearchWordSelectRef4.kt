/*
 * Lets a BuzzSearchFragment be passed around as a function of two Strings, and reports the name
 * searchWordSelect and its signature to Kotlin reflection.
 */
package com.ss.android.buzz.search

import kotlin.jvm.internal.FunctionReference
import kotlin.jvm.internal.Reflection
import kotlin.reflect.KDeclarationContainer

class SearchWordSelectRef4(receiver: Any) : FunctionReference(2, receiver), Function2<String, String, Any?> {
  override fun getOwner(): KDeclarationContainer =
    Reflection.getOrCreateKotlinClass(BuzzSearchFragment::class.java)

  override val name: String
    get() = "searchWordSelect"

  override fun getSignature(): String = "searchWordSelect(Ljava/lang/String;Ljava/lang/String;)V"

  /**
   * Casts the receiver to BuzzSearchFragment and passes both strings, in the same order, to
   * doSearch.
   */
  override operator fun invoke(p1: String, p2: String) {
    (receiver as BuzzSearchFragment).doSearch(p1, p2)
  }
}
