/*
 * Puts the given fragment into the activity's container, replacing whatever sits there, with one
 * transaction; commit schedules it rather than running it at once.
 */
package com.ss.android.common.util

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

fun AppCompatActivity.replaceFragment(fragment: Fragment, containerId: Int){
    val fm = supportFragmentManager
    val ft = fm.beginTransaction()
    ft.replace(containerId, fragment)
    ft.commit()
}
