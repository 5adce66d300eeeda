/*
 * View side of BuzzAccountContracts for the account list: it inflates its layout and holds the
 * title bar and a multitype adapter. The presenter is injected through setPresenter and sends rows
 * through showItems, which replaces the adapter's whole list.
 */
package com.ss.android.buzz.account.view.list

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import app.buzz.share.lite.R
import com.ss.android.buzz.account.BuzzAccountContracts
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter
import com.ss.android.buzz.view.TitleBarView

class BuzzAccountListView(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), BuzzAccountContracts.AccountListView {

    /**
     * Must be set before getPresenter is called, or the lateinit read throws.
     */
    private lateinit var accountPresenter: BuzzAccountContracts.AccountPresenter

    override fun getPresenter(): BuzzAccountContracts.AccountPresenter = accountPresenter

    override fun setPresenter(presenter: BuzzAccountContracts.AccountPresenter) {
        accountPresenter = presenter
    }

    override fun getCtx(): Context = context

    val adapter = SafeMultiTypeAdapter()

    val titleBar: TitleBarView

    init {

        inflate(context, R.layout.b8, this)
        titleBar = findViewById(R.id.title_bar_layout)!!
    }

    override fun showItems(items: List<AccountItem>) {
        // Replacing the list and calling notifyDataSetChanged rebinds every row, with no per-item
        // diff.
        adapter.items = items
        adapter.notifyDataSetChanged()
    }
}
