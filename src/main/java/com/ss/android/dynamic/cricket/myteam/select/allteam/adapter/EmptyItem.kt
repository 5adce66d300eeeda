/*
 * Marker item that makes the list show the empty-state row.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

class EmptyItem : MyTeamItem()
