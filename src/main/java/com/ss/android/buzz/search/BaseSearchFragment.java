package com.ss.android.buzz.search;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ss.android.buzz.base.BaseBuzzFragment;
import com.ss.android.buzz.event.BuzzStatEvents;
import com.ss.android.buzz.event.EventSenderKtKt;
import com.ss.android.buzz.multitype.SafeMultiTypeAdapter;
import com.ss.android.buzz.search.adapter.status.EndStateAdapter;
import com.ss.android.buzz.search.adapter.status.FailStateAdapter;
import com.ss.android.buzz.search.adapter.status.LoadingStateAdapter;
import com.ss.android.buzz.search.adapter.status.RetryStateAdapter;
import com.ss.android.buzz.search.adapter.status.SuccessStateAdapter;
import com.ss.android.buzz.search.model.SearchState;
import com.ss.android.buzz.search.view.SpacingItemDecoration;
import com.ss.android.buzz.search.viewmodel.BuzzSearchViewModel;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.utils.AndroidUtils;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

/**
 * One result tab of the search page (users, topics, places): a list fed by the tab's presenter.
 * The search words the page submits (the shared view model's requestData) go to the presenter;
 * each state it publishes is shown through buildItems, with a loading row while more pages
 * exist, an empty row when nothing matched and a retry row when a request failed.
 */
public abstract class BaseSearchFragment extends BaseBuzzFragment
        implements SearchTabContract.TabView<SearchContract.SearchPresenter> {
    public final SafeMultiTypeAdapter adapter = new SafeMultiTypeAdapter();
    public final List<Object> items = new ArrayList<>();
    /** When the last search was asked for; 0 once its first screen has been reported. */
    public long lastRequestTime = 0L;

    public abstract RecyclerView getRecyclerView();

    public abstract void setupViews();

    public abstract List<Object> buildItems(List<Object> data);

    public abstract String getPageId();

    public abstract SearchContract.SearchPresenter getPresenterInternal();

    public abstract void setPresenterInternal(SearchContract.SearchPresenter presenter);

    public Context getCtx() {
        return requireContext();
    }

    @Override
    public void fillEventParams(@NonNull EventParams extraData) {
    }

    public View findCachedView(int id) {
        View view = getView();
        return view == null ? null : view.findViewById(id);
    }

    public void clearViewCache() {
    }

    public void onReloadRequested() {
    }

    public void setupRecyclerView() {
        RecyclerView recyclerView = getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new SpacingItemDecoration(12));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
        SearchContract.SearchPresenter presenter = getPresenterInternal();
        adapter.register(SearchState.LoadingState.class, new LoadingStateAdapter(presenter));
        adapter.register(SearchState.EndState.class, new EndStateAdapter());
        adapter.register(SearchState.FailureState.class, new RetryStateAdapter(presenter));
        adapter.register(SearchState.ErrorState.class, new FailStateAdapter(presenter, (SearchContract.SearchLoadView<?>) this, this::onBind));
        adapter.register(SearchState.SuccessState.class, new SuccessStateAdapter(this::onBind));
        setupViews();
        MutableLiveData<SearchContract.SearchState> states = presenter.getStateLiveData();
        if (states != null) {
            states.observe(getViewLifecycleOwner(), state -> {
                if (state != null) {
                    showItems(state.getItems(), state.isOffline(), state.getHasMore(), state.getShowHint() == null || state.getShowHint());
                }
            });
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ViewModelProviders.of(activity).get(BuzzSearchViewModel.class).getRequestData().observe(getViewLifecycleOwner(), params -> {
                if (params != null) {
                    lastRequestTime = System.currentTimeMillis();
                    getPresenterInternal().showSearchItem(params);
                }
            });
        }
    }

    /**
     * refresh: a new search (its first page), loadMore: more pages exist. An empty first page
     * shows the empty row.
     */
    public void showItems(List<Object> data, boolean refresh, boolean loadMore, boolean fromCache) {
        items.clear();
        items.addAll(buildItems(data));
        if (items.isEmpty() && refresh) {
            items.add(SearchState.SuccessState.INSTANCE);
        } else if (loadMore) {
            items.add(SearchState.LoadingState.INSTANCE);
        }
        adapter.setItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    public void showEmpty() {
        items.clear();
        adapter.setItems(new ArrayList<>());
        adapter.notifyDataSetChanged();
    }

    /** A failed page (isPreLoaded) gets a retry row under the items; a failed search an error row. */
    public void onError(@NonNull Exception exception, boolean isPreLoaded) {
        if (!isPreLoaded) {
            items.clear();
        } else if (!items.isEmpty() && items.get(items.size() - 1) instanceof SearchState.LoadingState) {
            items.remove(items.size() - 1);
        }
        items.add(isPreLoaded ? new SearchState.FailureState(exception) : new SearchState.ErrorState(exception));
        adapter.setItems(new ArrayList<>(items));
        adapter.notifyDataSetChanged();
    }

    public void onRefreshEnd() {
    }

    public void hideLoading2() {
    }

    public void hideKeyboard() {
        View view = getView();
        if (view != null) {
            AndroidUtils.hideKeyboardDelayed(view);
        }
    }

    /** Scrolling the list hides the keyboard. */
    public void hideKeyboardOnScroll(RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView list, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    hideKeyboard();
                }
            }
        });
    }

    /** A row was bound: the first one after a search reports how long its first screen took. */
    public void doOnBinderViewHolder(View view, String result, String status) {
        if (lastRequestTime > 0) {
            EventSenderKtKt.sendEvent(new BuzzStatEvents.RdSearchFirstScreenNativeEvent(
                    System.currentTimeMillis() - lastRequestTime, getPageId(), result, status));
            lastRequestTime = 0L;
        }
    }

    private Unit onBind(View view, String result, String status) {
        doOnBinderViewHolder(view, result, status);
        return Unit.INSTANCE;
    }
}
