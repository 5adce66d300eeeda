package com.ss.android.detailaction

/**
 * The helper a card's action bar and head hand their item actions to (like, share, more menu).
 * The configs that carry it are all that is built so far; its members come with their callers.
 */
interface ActionHelper
