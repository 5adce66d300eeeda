package com.ss.android.application.article.detail

import androidx.lifecycle.MutableLiveData

/** The music volume the detail page observes: 0 mutes its toolbar icon and players. */
object BuzzMusicState : MutableLiveData<Int>()
