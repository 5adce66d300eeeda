/*
 * Implements HomeBannerGuideDao while holding one, by default the shared BuzzUgDatabase banner
 * DAO.
 */
package com.ss.android.buzz.ug.homebanner

class BannerDaoDelegate(private val delegate: HomeBannerGuideDao = BuzzUgDatabase.instance.homeBannerDao()) : HomeBannerGuideDao {

}
