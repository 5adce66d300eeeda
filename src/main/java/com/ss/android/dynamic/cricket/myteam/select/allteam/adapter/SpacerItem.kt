/*
 * Marker item for a blank, fixed-height gap row in the list.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

class SpacerItem : MyTeamItem()
