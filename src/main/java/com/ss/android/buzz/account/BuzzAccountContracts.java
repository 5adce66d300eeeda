/*
 * Pairs an account presenter, which extends the register view contract and loads, clicks and logs
 * in account items, with a list view that shows those items.
 */
package com.ss.android.buzz.account;

import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.account.view.list.AccountItem;
import com.ss.android.buzz.login.register.RegisterContract;
import com.ss.android.framework.statistic.event2.EventParams;

import java.util.List;

public interface BuzzAccountContracts {

    public interface AccountPresenter extends RegisterContract.RegisterFullView {

        void enterAccountManagementPage();

        void loadItems();

        void initLogin(String loginFrom, EventParams params);

        void onItemClick(AccountItem.PlatformItem item);

        /**
         * Attaches the list view, while PresenterView.setPresenter gives the link in the other
         * direction.
         */
        void setView(AccountListView view);
    }

    public interface AccountListView extends PresenterView<AccountPresenter> {
        void showItems(List<? extends AccountItem> items);
    }
}
