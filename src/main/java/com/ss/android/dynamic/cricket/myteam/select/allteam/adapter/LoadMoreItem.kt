/*
 * Marker item for the footer row whose binding triggers loading the next page.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.adapter

class LoadMoreItem : MyTeamItem()
