package com.ss.android.cricket.cricketmatch.cricketmatchcard.model

/** Room's type converter of the match table; the match JSON is converted in the DAO. */
class MatchConverter
