/*
 * Declares the single load action a team-list presenter exposes.
 */
package com.ss.android.dynamic.cricket.myteam.select.allteam.presenter

interface TeamListPresenterContract {
    fun loadTeams()
}
