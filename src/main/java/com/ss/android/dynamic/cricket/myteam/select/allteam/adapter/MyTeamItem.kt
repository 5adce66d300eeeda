/*
 * Sealed root of the list's row items, so it can be subclassed only within this module and
 * package.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

sealed class MyTeamItem
