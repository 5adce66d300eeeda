/*
 * Header row entry; its team may be null.
 */
package com.ss.android.dynamic.cricket.myteam.edit.allteam.view

import com.ss.android.dynamic.cricket.myteam.MyTeamModel

class EditTeamItem(var team: MyTeamModel?) : TeamListItem()
