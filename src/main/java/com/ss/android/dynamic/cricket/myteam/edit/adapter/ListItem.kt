package com.ss.android.dynamic.cricket.myteam.edit.adapter

// Base type of the items shown in the team grid
sealed class ListItem
