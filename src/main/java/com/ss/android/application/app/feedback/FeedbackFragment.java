/*
 * Shows the user's feedback thread in a list, loading it through background tasks whose replies
 * come back as messages to onMessage. Each query carries a request id; only the reply matching the
 * latest id is applied, and isLoading blocks a second query while one is pending. The first reply,
 * of type 5, triggers one follow-up query of type 4, or of type 1 when the last type-1 fetch is
 * over ten days old. Each applied reply rebuilds the adapter list, marks the items synced and
 * advances the shared last-read cursor.
 */
package com.ss.android.application.app.feedback;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.bytedance.router.SmartRouter;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.event.FeedbackStopEvent;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.uilib.base.page.BaseFragment;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.uilib.recyclerview.SpaceItemDecoration;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.uilib.blur.ScreenUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class FeedbackFragment extends BaseFragment implements WeakMessageHandler.MessageListener, FeedbackListener {

    public static final String TAG = "o";

    /**
     * Feedback items in display order, without the top items; the last element's cursor is used as
     * the read marker and the paging cursor.
     */
    public List<FeedbackItem> feedbackItems = new ArrayList<>();

    public String appKey;

    public ProgressBar progressBar;
    public RecyclerView recyclerView;
    public FeedbackAdapter adapter;
    /**
     * Delivers task replies to onMessage; every submitted task is handed this handler.
     */
    public WeakMessageHandler presenter = new WeakMessageHandler(this);
    /**
     * Raised before every query; a reply carrying a different id is dropped, so only the newest
     * query can change the list.
     */
    public int requestId;
    public boolean isLoading = false;
    public boolean needsRefresh = false;
    /**
     * Stays true only until the first type-5 reply is applied, so the follow-up query is sent at
     * most once per fragment instance.
     */
    public boolean hasMoreData = true;
    public boolean isKeyboardShown = false;
    public Context context;
    public AppController appController;

    public View rootView;
    public ViewGroup.MarginLayoutParams marginParams;
    public FeedbackSyncManager syncManager;

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh) {
            refreshFeedbackList();
        }
        needsRefresh = false;
    }

    @Override
    public void onStop() {
        // Posted to the default EventBus on every stop, not only when the fragment is being
        // removed.
        super.onStop();
        EventBus.getDefault().post(new FeedbackStopEvent());
    }

    /**
     * Starts a type-5 query paged from the last loaded item's cursor, or from 0 when the list is
     * empty; does nothing when the fragment is detached or a query is already pending.
     */
    public final void refreshFeedbackList() {
        if (!isAdded()) {//只有fragment显示出来了才刷新
            new StringBuilder("MyFeedbackFragment.refreshFeedbackList() isAdded() = ").append(isAdded());
            return;
        }

        if (isLoading) {
            new StringBuilder("MyFeedbackFragment.refreshFeedbackList() isLoading = ").append(isLoading);
            needsRefresh = false;
            return;
        }

        requestId++;
        isLoading = true;

        // The reply path hides it again.
        ScreenUtils.setViewVisibility(progressBar, View.VISIBLE);

        long cursor = 0;
        if (feedbackItems != null && feedbackItems.size() > 0) {
            cursor = feedbackItems.get(feedbackItems.size() - 1).cursor;
        }

        QueryFeedbackObject object = new QueryFeedbackObject(appKey,
                /*DEFAULT_START_TIME*/0, cursor, /*DEFAULT_PAGESIZE*/-1, requestId, 5);
        new FeedbackListTask(presenter, context, object).submit();
    }

    /**
     * Sets the bottom margin of the feedback root view; the layout params are read once on first
     * use and reused afterwards, and nothing happens before onCreateView has set rootView.
     */
    public final void setListBottomMargin(int size) {
        if (rootView == null) {
            return;
        }
        if (marginParams == null) {
            marginParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
        }
        marginParams.bottomMargin = size;
        rootView.setLayoutParams(marginParams);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Sends the initial query with cursor 0 and type 5; appKey stays null when the fragment
        // has no arguments, and context is only set from here on.
        super.onActivityCreated(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            appKey = bundle.getString("key_appkey");
        }
        context = getActivity();
        appController = AppController.getInstance();

        requestId++;
        isLoading = true;
        QueryFeedbackObject object = new QueryFeedbackObject(appKey,
                /*DEFAULT_START_TIME*/0, /*DEFAULT_CURSOR*/0, /*DEFAULT_PAGESIZE*/-1, requestId, 5);
        new FeedbackListTask(presenter, context, object).submit();
    }

    @Override
    public final void onMessage(Message msg) {
        new StringBuilder("MyFeedbackFragment.handleMsg() start ").append(msg);
        // Replies that arrive before the page view exists are dropped without clearing isLoading.
        if (!isPageViewCreated()) {
            new StringBuilder("MyFeedbackFragment.handleMsg() isPageViewCreated() ").append(isPageViewCreated());
            return;
        }

        if (msg.obj instanceof QueryFeedbackObject) {
            QueryFeedbackObject object = (QueryFeedbackObject) msg.obj;
            if (requestId != object.requestId) {
                new StringBuilder("MyFeedbackFragment.handleMsg() mReqId -> ").append(requestId)
                        .append(" object.mReqId -> ").append(object.requestId);
                return;
            }

            if (msg.what == 11) {// network failed
                // error 19 with data already shown: no toast
                if (msg.arg1 != 19 || feedbackItems.isEmpty()) {
                    ToastUtils.showText(getString(NetworkUtils2.getErrorMessageRes(msg.arg1)), Toast.LENGTH_SHORT);
                } else {
                    new StringBuilder("MyFeedbackFragment.handleMsg() msg.arg1 -> ").append(msg.arg1)
                            .append(" data size -> ").append(feedbackItems.isEmpty());
                }

                // Clearing isLoading lets refreshFeedbackList start again after a failure.
                isLoading = false;
                ScreenUtils.setViewVisibility(progressBar, View.GONE);

                return;
            }

            if (object.queryType == 3) {// add
                // Type 3 appends only items whose cursor is not yet in the list, for example
                // existing {10, 20} plus reply {20, 30} appends just 30.
                List<FeedbackItem> cleanItems = filterNewItems(feedbackItems, object.items);
                new StringBuilder("MyFeedbackFragment.handleMsg() mType = QUERY_TYPE_ADD. cleanData -> ")
                        .append(cleanItems.size());
                feedbackItems.addAll(cleanItems);
            } else if (object.queryType == 4
                    || object.queryType == 5
                    || object.queryType == 1) {
                // Types 1, 4 and 5 replace the whole list; only type 1 records the fetch time used
                // by the ten-day check below.
                if (object.queryType == 1) {
                    appController.lastFeedbackFetchTime = System.currentTimeMillis();
                }
                feedbackItems.clear();
                new StringBuilder("MyFeedbackFragment.handleMsg() mData.addAll ").append(object.items.size());
                feedbackItems.addAll(object.items);
            } else {
                // Any other query type leaves isLoading set and the list unchanged.
                return;
            }

            isLoading = false;
            progressBar.setVisibility(View.GONE);

            if (hasMoreData && object.queryType == 5) {
                if (NetworkUtils.isNetworkAvailable(context)) {
                    requestId++;
                    isLoading = true;
                    int type = 4;
                    // Ten days is 10 × 24 × 3600 × 1000 = 864,000,000 ms; the long literal keeps
                    // the product from overflowing int.
                    if (System.currentTimeMillis() - appController.lastFeedbackFetchTime > 10 * 24 * 3600 * 1000L) {//超过10天
                        type = 1;
                    }
                    QueryFeedbackObject newObject = new QueryFeedbackObject(appKey,
                            /*DEFAULT_START_TIME*/0, /*DEFAULT_CURSOR*/0, /*DEFAULT_PAGESIZE*/-1, requestId, type);
                    new FeedbackListTask(presenter, context, newObject).submit();
                } else {
                    // Without network no follow-up is sent, yet hasMoreData is still cleared, so
                    // it is not retried on a later reply.
                    ToastUtils.showTextRes(R.string.avg, Toast.LENGTH_SHORT);
                }
                hasMoreData = false;
            }
            new StringBuilder("MyFeedbackFragment.handleMsg() mFeedbackAdapter.setData ").append(feedbackItems.size());
            // Top items from the reply always come first in the adapter, followed by the feedback
            // items.
            adapter.items.clear();
            adapter.items.addAll(object.topItems);
            adapter.items.addAll(feedbackItems);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(feedbackItems.size());
            if (syncManager != null) {
                syncManager.markItemsSynced(feedbackItems);
            }
            //保存 timestamp表示已读
            if (null != feedbackItems && 0 < feedbackItems.size()) {
                //必须是cursor
                long ts = feedbackItems.get(feedbackItems.size() - 1).cursor;
                // The stored read cursor only moves forward; a reply whose last cursor is not
                // greater than the stored one leaves it as is.
                if (ts > AppController.getInstance().lastReadFeedbackCursor.get()) {
                    AppController.getInstance().lastReadFeedbackCursor.set(BaseApplication.getInstance(), ts);
                }
            }
        } else {
            new StringBuilder("MyFeedbackFragment.handleMsg() msg.obj is not QueryFeedbackObject ").append(msg.obj);
        }
    }

    /**
     * 去掉和已有的数据里面重复的，两个列表都是cursor connected ，用map来过滤比较快捷
     */
    private List<FeedbackItem> filterNewItems(List<FeedbackItem> existingList, List<FeedbackItem> newList) {
        List<FeedbackItem> toReturn = new ArrayList();
        if (existingList == null || existingList.size() <= 0) {
            toReturn.addAll(newList);
            return toReturn;
        }
        if (newList == null || newList.size() <= 0) {
            return toReturn;
        }
        LinkedHashMap<Long, FeedbackItem> current = new LinkedHashMap<>();
        for (FeedbackItem feedbackItem : existingList) {
            current.put(feedbackItem.cursor, feedbackItem);
        }
        for (FeedbackItem feedbackItem : newList) {
            if (!current.containsKey(feedbackItem.cursor)) {
                toReturn.add(feedbackItem);
            }
        }
        return toReturn;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter reports clicks back through this fragment as its listener, and a fresh sync
        // manager is created with each view.
        View toReturn = inflater.inflate(R.layout.qd, container, false);
        progressBar = (ProgressBar) toReturn.findViewById(R.id.progressbar);
        rootView = toReturn.findViewById(R.id.feedback_root);
        recyclerView = toReturn.findViewById(R.id.feedback_list);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        adapter = new FeedbackAdapter(getContext());
        adapter.listener = this;
        recyclerView.addItemDecoration(new SpaceItemDecoration(-1, -1, (int) ScreenUtils.dpToPx(getContext(), 16.0F), -1, 2));
        recyclerView.setAdapter(adapter);

        syncManager = new FeedbackSyncManager();
        return toReturn;
    }

    @Override
    public final void openPhotoViewer(String url, String tag, View mView) {
        if (isPageViewCreated() && adapter != null) {
            ArrayList<String> imageList = new ArrayList<>();
            int clickIndex = -1;
            List<FeedbackItem> list = adapter.items;

            for (FeedbackItem item : list) {
                if (!TextUtils.isEmpty(item.imageUrl)) {
                    if (clickIndex < 0 && TextUtils.equals(url, item.imageUrl)) {
                        clickIndex = imageList.size();
                    }

                    imageList.add(item.imageUrl);
                }
            }
            if (clickIndex < 0) {
                clickIndex = 0;
            }
            SmartRouter.buildRoute(getContext(), "//topbuzz/pure_photoviewer")
                    .withParam("thumbnail_image", imageList)
                    .withParam("origin_image", imageList)
                    .withParam("click_position", clickIndex)
                    .open();
        }
    }
}
