/*
 * Wraps the account DAO found through ServiceRegistry with error handling, so callers get null,
 * false or -1 instead of exceptions; each failure is sent as an RdSwitchAccountDbErrorEvent tagged
 * with the operation name and then reported. Every write is stored under the id passed in and
 * stamped with the current time. Reads come back newest first and are capped at
 * SwitchAccountOperator.maxAccountCount. createAccount carries over locale, languages and city
 * from any existing record for the id and fills identity fields from the current
 * UserSessionManager session; insertAccount saves that result, and updateLocale refreshes the
 * preferences of an existing record.
 */
package com.ss.android.buzz.switchaccount.db

import com.bytedance.i18n.cache.ServiceRegistry
import com.ss.android.application.app.core.AppData
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.BuzzNearbySpModel
import com.ss.android.buzz.event.sendEvent
import com.ss.android.buzz.switchaccount.AccountInfo
import com.ss.android.buzz.switchaccount.City
import com.ss.android.buzz.switchaccount.RdSwitchAccountDbErrorEvent
import com.ss.android.buzz.switchaccount.SwitchAccountOperator
import com.ss.android.framework.statistic.ExceptionReporter.reportException
import com.ss.android.utils.app.LocalePreferences
import com.ss.android.utils.app.LocaleUtils

internal object AccountInfoStore {

    fun clearAll(): Boolean {
        return try {
            ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).clear()
            true
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("clear", e.message).sendEvent()
            reportException(e)
            false
        }
    }

    fun getCount(): Int {
        return  try {
                // Returning -1 on failure keeps an error apart from a real count of 0.
                ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).count()
        } catch (e: Exception) {
                RdSwitchAccountDbErrorEvent("getCount", e.message).sendEvent()
                reportException(e)
                -1
        }
    }

    private const val TAG = "SwitchAccountInfoStore"
    fun getAll(): List<AccountInfo>? {
        return try {
            val accountsFromDB = ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).getAll()
            // Records whose accountInfo is null are dropped before the cap is applied.
            val mapNotNull = accountsFromDB?.mapNotNull {
                it.accountInfo
            }
            // Keeps the newest entries up to the cap: with 7 stored accounts and maxAccountCount
            // 5, elements 0 to 4 are returned; with 3 stored, all 3 are returned.
            val subList = mapNotNull?.subList(0, Math.min(SwitchAccountOperator.maxAccountCount,mapNotNull.size))
            // summary message is built but not logged
            "getAll mapNotNull.size:${mapNotNull?.size} subList.size:${subList?.size} max_count=${SwitchAccountOperator.maxAccountCount}"
            subList
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("getAll", e.message).sendEvent()
            reportException(e)
            null
        }
    }

    fun getAccount(id: Long): AccountInfo? {
        return try {
            ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).getById(id)?.accountInfo
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("get", e.message).sendEvent()
            reportException(e)
            null
        }
    }

    fun insertAccount(id: Long): AccountInfo? {
        // Non-positive ids are rejected before any database access and return null without an
        // error event.
        if (id <= 0L) return null
        return try {
            val account = createAccount(id)
            // Using the current time as updateTime puts this account first in getAll's order.
            val accountWithId = AccountInfoRecord(id, System.currentTimeMillis(), account)
            ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).insert(accountWithId)
            account
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("insert", e.message).sendEvent()
            reportException(e)
            null
        }
    }

    fun deleteAccount(id: Long): Boolean {
        return try {
            ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).delete(id)
            true
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("delete", e.message).sendEvent()
            reportException(e)
            false
        }
    }

    fun updateLocale(id: Long) {
        if (id <= 0L) return
        try {
            // Nothing happens when no record exists for id; getAccount also returns null after its
            // own failure, having already sent its event.
            getAccount(id)?.let { accountInfo ->
                accountInfo.locale = LocaleUtils.toLocaleString(AppData.inst().locale)
                accountInfo.subLanguages = LocalePreferences.getInstance().secondLanguages
                val nearbySpModel = BuzzNearbySpModel.nearbyCurrentCity.value
                accountInfo.city = City(nearbySpModel.cityName, nearbySpModel.geoNameId)
                // Saved through insert with a fresh updateTime, which also moves the record to the
                // front of getAll's newest-first order.
                val accountWithId = AccountInfoRecord(id, System.currentTimeMillis(), accountInfo)
                ServiceRegistry.getFirst<AccountDao>(AccountDao::class.java).insert(accountWithId)
            }
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("updateLocale", e.message).sendEvent()
            reportException(e)
        }
    }

    fun createAccount(id: Long): AccountInfo {
        val newAccount = AccountInfo()
        try {
            // Existing preferences for this id carry over, so re-saving an account keeps its
            // locale, languages and city; with no record they stay null, except subLanguages,
            // which becomes an empty list.
            val accountInfo: AccountInfo? = getAccount(id)

            val locale: String? = accountInfo?.locale
            val subLanguages: List<String>? = accountInfo?.subLanguages

            val city: City? = accountInfo?.city
            newAccount.locale = locale
            newAccount.subLanguages = subLanguages ?: ArrayList<String>()
            newAccount.city = city
        } catch (e: Exception) {
            RdSwitchAccountDbErrorEvent("createAccount", e.message).sendEvent()
            reportException(e)
        }
        return newAccount.apply {
            // userId comes from the current session, not from the id parameter.
            userId = UserSessionManager.getInstance().userId
            // Falls back to screenName when userName is null or empty.
            this.userName = UserSessionManager.getInstance().userName.run {
                this.takeIf { this.isNullOrEmpty().not() }
                    ?: UserSessionManager.getInstance().screenName
            }
            avatarUrl = UserSessionManager.getInstance().avatarUrl
            userAuthInfo = UserSessionManager.getInstance().userAuthInfo
        }
    }
}
