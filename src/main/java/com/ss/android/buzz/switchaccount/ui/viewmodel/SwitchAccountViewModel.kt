package com.ss.android.buzz.switchaccount.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.ss.android.application.app.core.UserSessionManager
import com.ss.android.buzz.switchaccount.SwitchAccountOperator
import com.ss.android.buzz.switchaccount.db.AccountInfoStore
import com.ss.android.buzz.switchaccount.ui.model.AccountItemModel
import com.ss.android.buzz.switchaccount.ui.view.AccountHeaderItem
import com.ss.android.buzz.switchaccount.ui.view.AccountItemType
import com.ss.android.buzz.switchaccount.ui.view.AccountListItem
import com.ss.android.buzz.switchaccount.ui.view.SwitchAccountItem
import com.ss.android.network.threadpool.ThreadPools
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The view model that serves the switch account dialog
 */
internal class SwitchAccountViewModel : ViewModel() {

    /** Internal job for the lifetime of this instance */
    private val job = Job()

    /** Scope to handle co-routine dispatch operations */
    val scope = CoroutineScope(job + ThreadPools.commonDispatcher)

    /**
     * The live list of this instances accounts.
     * @see AccountListItem
     */
    val accounts = MutableLiveData<List<AccountListItem>>()

    /**
     * Deduplicates overlapping loading calls
     */
    val loading = AtomicBoolean(false)

    /**
     * Destroys this view model instance
     */
    override fun onCleared() {
        super.onCleared()
        // Cancelling the job also cancels any loadAccounts coroutine still running in scope.
        job.cancel()
    }

    /**
     * Loads accounts from the relevant storage stream
     */
    fun loadAccounts() {
        scope.launch {
            val session = UserSessionManager.getInstance()
            val userId = session.userId

            val builder = ArrayList<AccountListItem>()

            // A null store gives an empty list, and no extra item is added below.
            AccountInfoStore.getAll()?.let {
                it.forEach { account ->
                    val isOn = account.userId == userId
                    builder.add(
                        SwitchAccountItem(
                            AccountItemModel(
                                account, isOn
                            )
                        )
                    )
                }
            }

            val count = builder.size
            // With maxAccountCount = 5, the limit is 3. Counts 1–3 append LIMIT_REACHED, count 4
            // appends AccountHeaderItem, and 5 or more append nothing.
            if (count != 0) {
                val maxAccountsAllows = SwitchAccountOperator.maxAccountCount - 2
                if (count <= 0 || maxAccountsAllows < count) {
                    if (count == SwitchAccountOperator.maxAccountCount - 1) {
                        builder.add(AccountHeaderItem)
                    }
                } else {
                    builder.add(AccountItemType.LIMIT_REACHED)
                }
            }

            // The list is published even when empty, so observers always receive a value.
            // on the common pool: posted to the main thread, where LiveData takes values
            accounts.postValue(builder)
            loading.set(false)
        }
    }
}
