/*
 * Activity that shows user search results by hosting a UserSearchFragment in a FrameLayout built
 * in code. onCreate reads the keyword and search_from extras and substitutes "unknown" for either
 * one when it is absent. It then passes them to the fragment as arguments, together with the raw
 * source extra and the short user style.
 */
package com.ss.android.buzz.search;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.buzz.share.lite.R;

import com.ss.android.buzz.base.BuzzAbsSlideCloseActivity;
import com.ss.android.buzz.user.search.UserSearchFragment;

import java.util.HashMap;

public final class BuzzUserSearchResultActivity extends BuzzAbsSlideCloseActivity {
    public HashMap _$_findViewCache;
    public String keyword;
    public String searchFrom = "";

    // Caches views looked up by id.
    @Override
    public View _$_findCachedViewById(int i) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(Integer.valueOf(i));
        // A cached null counts as a miss, so an id with no view is looked up again on every call.
        if (view == null) {
            View findViewById = findViewById(i);
            this._$_findViewCache.put(Integer.valueOf(i), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        FrameLayout frameLayout = new FrameLayout(this);
        frameLayout.setId(R.id.fragment_container);
        setContentView(frameLayout);
        String keyword = getIntent().getStringExtra("keyword");
        if (keyword == null) {
            keyword = "unknown";
        }
        this.keyword = keyword;
        String searchFrom = getIntent().getStringExtra("search_from");
        if (searchFrom == null) {
            searchFrom = "unknown";
        }
        this.searchFrom = searchFrom;
        androidx.fragment.app.FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        UserSearchFragment userSearchFragment = new UserSearchFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("user_style", UserSearchFragment.SHORT_STYLE);
        arguments.putString("keyword", this.keyword);
        arguments.putString("source", getIntent().getStringExtra("source"));
        arguments.putString("search_from", this.searchFrom);
        userSearchFragment.setArguments(arguments);
        // A non-null bundle means the fragment manager restores the earlier fragment, and adding
        // another would stack a duplicate. In that case the fragment built above is discarded and
        // the transaction is never committed.
        if (bundle == null) {
            transaction.add(R.id.fragment_container, userSearchFragment, "fragment").commit();
        }
    }
}
