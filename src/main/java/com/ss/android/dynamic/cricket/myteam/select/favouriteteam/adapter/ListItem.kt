/*
 * Sealed root type for the rows in the favourite team list.
 */
package com.ss.android.dynamic.cricket.myteam.select.favouriteteam.adapter

sealed class ListItem()
