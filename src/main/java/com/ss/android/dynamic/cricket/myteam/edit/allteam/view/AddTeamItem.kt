/*
 * Marker list entry for the add-team row; it carries no data.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

class AddTeamItem : TeamListItem()
