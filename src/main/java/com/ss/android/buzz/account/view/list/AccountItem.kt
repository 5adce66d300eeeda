/*
 * Row model for the account list: a row for one SharePlatform, or the single title row.
 */
package com.ss.android.buzz.account.view.list

import com.ss.android.coremodel.SharePlatform

sealed class AccountItem {
    class PlatformItem(val platformItem: SharePlatform) : AccountItem()

    object TitleItem : AccountItem()
}
