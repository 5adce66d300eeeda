/*
 * Bit-flag check: hasFlag is true when any target bit is set, always with matchAll.
 */
package com.ss.android.commons.dynamic.installer.ops.utils

class InstallFlags(var flags: Int = 0,val matchAll: Boolean = false){
    fun hasFlag(targetFlag:Int):Boolean{
        return if(matchAll){
            true
        }else{
            flags and targetFlag >0
        }
    }
}
