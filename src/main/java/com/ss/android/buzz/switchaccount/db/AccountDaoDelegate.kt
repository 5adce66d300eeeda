/*
 * Forwards every AccountDao call unchanged to an inner DAO. By default that DAO comes from the
 * shared SwitchAccountDatabase instance, so constructing one with no argument triggers the lazy
 * database build.
 */
package com.ss.android.buzz.switchaccount.db

internal class AccountDaoDelegate(
    private val delegate: AccountDao = SwitchAccountDatabase.instance.accountDao()
) : AccountDao{

    override fun clear() {
        delegate.clear()
    }

    override fun insert(accountEntity: AccountInfoRecord) {
        delegate.insert(accountEntity)
    }

    override fun delete(id: Long) {
        delegate.delete(id)
    }

    override fun getById(id: Long): AccountInfoRecord? {
        return delegate.getById(id)
    }

    override fun getAll(): List<AccountInfoRecord>? {
        return delegate.getAll()
    }

    override fun count(): Int {
        return delegate.count()
    }
}
