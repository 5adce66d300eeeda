package com.ss.android.buzz.switchaccount.db

/**
 * The switch-account table's queries (account_info), as AccountDaoImpl runs them and
 * AccountDaoDelegate hands them on.
 */
interface AccountDao {
    fun clear()
    fun insert(item: AccountInfoRecord)
    fun delete(id: Long)
    fun getById(id: Long): AccountInfoRecord?
    fun getAll(): List<AccountInfoRecord>?
    fun count(): Int
}
