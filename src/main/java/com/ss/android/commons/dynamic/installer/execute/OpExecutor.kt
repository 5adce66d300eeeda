/*
 * Holds a TaskRunner and an OpDeducer together and shows both in its string form.
 */
package com.ss.android.commons.dynamic.installer.execute

import com.ss.android.commons.dynamic.installer.ops.install.TaskRunner

class OpExecutor(
  val opHandler: TaskRunner,
  val deducer: OpDeducer
) {

  override fun toString(): String {
    return "DFOpExecutor: [opHandler:$opHandler ; deducer:$deducer]"
  }

}
