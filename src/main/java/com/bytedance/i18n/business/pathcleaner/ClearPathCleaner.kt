/*
 * Lists the directories the cleaner treats as normal under the shared HPath root: the base class's
 * list, the value resolve gives for "clearPath", and any extra names from PathCleanerConfigPref.
 */
package com.bytedance.i18n.business.pathcleaner

import com.bytedance.cleaner.NormalDirectories
import com.bytedance.hpath.AppContextHolder
import com.bytedance.i18n.business.pathcleaner.config.PathCleanerConfigPref
import java.io.File

object ClearPathCleaner : NormalDirectories(PathCleanerRoot.rootPath) {
    val clearPathKey = resolve("clearPath")

    override fun getDirectories(): MutableList<String> {
        var list = super.getDirectories()
        list.add(clearPathKey)
        // With no list in the config, only the base entries and clearPath are returned; otherwise
        // an entry "x" is added as "<absolute filesDir>/x".
        val cleanableThirdPath = PathCleanerConfigPref.INSTANCE.value.cleanableThirdPath
        if (cleanableThirdPath != null) {
            for (mCleanableThirdPath in cleanableThirdPath) {
                list.add(
                    AppContextHolder.context.filesDir.absoluteFile.toString() + File.separator + mCleanableThirdPath
                )
            }
        }
        return list
    }
}
