/*
 * Sealed root of the row entries, so code can match over the known row kinds.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

sealed class TeamListItem
