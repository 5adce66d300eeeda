/*
 * Turns item, comment, reply and delete callbacks into action events and sends them to the action
 * push endpoint. Each entry point maps the action type to a name and queues the event in
 * ArticleCache when an AppController was given. It returns early when the network is down;
 * otherwise it builds an Rx Observable that runs the request on NetworkThreads.SCHEDULER and
 * delivers the BaseResp on the main thread. A successful reply removes the cached action, and the
 * caller's DetailActionCallback gets the outcome. Deletes go through ActionThread with the
 * main-thread handler, whose messages reach onMessage, which toasts share results, refreshes the
 * session and applies returned counts.
 */
package com.ss.android.application.app.batchaction;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.BaseUrls;
import com.bytedance.i18n.business.framework.legacy.service.network.netclient.HttpClientApi;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.services.SpipeItemActionListener;
import com.ss.android.application.app.core.AppController;
import com.ss.android.application.app.core.ArticleCache;
import com.ss.android.application.app.core.BaseApplication;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.utils.network.BaseResp;
import com.ss.android.application.app.spipe.SpipeStore;
import com.ss.android.coremodel.ItemIdInfo;
import com.ss.android.coremodel.SharePlatform;
import com.ss.android.coremodel.SpipeItem;
import com.ss.android.detailaction.DetailActionCallback;
import com.ss.android.detailaction.DetailActionEvent;
import com.ss.android.detailaction.SimpleRangeInfo;
import com.ss.android.framework.handler.WeakMessageHandler;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.network.utils.NetworkUtils;
import com.ss.android.network.utils.NetworkUtils2;
import com.ss.android.uilib.base.page.PageStateQuery;
import com.ss.android.uilib.toast.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.kit.string.StringUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 发送Action的帮助类
 */
public final class ActionSender implements SpipeItemActionListener,
    WeakMessageHandler.MessageListener {
    /**
     * Session singleton captured at construction; onMessage refreshes it after share results or
     * results for positions 108 and 105.
     */
    public final UserSessionManager appState = UserSessionManager.getInstance();

    public final Context appContext;
    /**
     * Set only when the constructor got an Activity; onMessage uses it to save shares only while
     * that page is still active.
     */
    public WeakReference<Activity> activityRef;
    /**
     * Runs on the main looper and forwards messages to onMessage through this listener.
     */
    public Handler handler;
    /**
     * A non-null controller switches on every ArticleCache write in this class; with null, actions
     * are still sent but never cached.
     */
    public final AppController actionCallback;
    public SpipeItem currentItem;

    public ActionSender(Context context, AppController callback) {
        actionCallback = callback;
        currentItem = null;
        handler = new WeakMessageHandler(Looper.getMainLooper(), this);
        // A null context falls back to the application instance. The Activity test must come
        // before getApplicationContext, which would lose the Activity.
        Context appContext = context != null ? context : BaseApplication.getInstance();
        if (appContext instanceof Activity) {
            activityRef = new WeakReference<Activity>((Activity) appContext);
        }
        this.appContext = appContext.getApplicationContext();
        // Labels are read from the context passed in, or from the fallback, rather than from the
        // application context stored above.
        firstLabel = appContext.getString(R.string.av6);
        secondLabel = appContext.getString(R.string.av4);
        thirdLabel = appContext.getString(R.string.av5);
        fourthLabel = appContext.getString(R.string.av3);
    }

    public String firstLabel;
    public String secondLabel;
    public String thirdLabel;
    public String fourthLabel;

    /**
     * 从BatchAction发出Action
     */
    public void dispatchAction(int actionType, int actionGroup, SpipeItem item,
        List<SharePlatform> tags, boolean notifyUI, int count,
        DetailActionCallback detailActionCallback) {

        // An empty name means the type has no mapping, so nothing is cached or sent.
        String actionString = DetailActionEvent.ActionMapper.getActionName(actionType);
        if (StringUtils.isEmpty(actionString)) {
            return;
        }
        if (item == null) {
            return;
        }

        // The timestamp doubles as the action id, linking the cache entry and the BatchAction sent
        // below.
        long actionId = System.currentTimeMillis();
        if (actionCallback != null) {
            // The item update is queued before the network check, so offline actions stay cached.
            ArticleCache.getInstance(appContext).enqueueItemUpdate(actionType, actionId, item);
        }

        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            return;
        }

        // This event is never posted itself; it is only what the callback receives and what a
        // successful reply deletes from the cache.
        final DetailActionEvent detailActionEvent = new DetailActionEvent(
            new SimpleRangeInfo(item.mGroupId, item.mItemId, item.mAggrType),
            actionType,
            actionGroup,
            new JSONObject().toString(),
            System.currentTimeMillis()
        );
        final BatchAction action = new BatchAction(actionString, actionId, item, null);
        // The request is driven by the BatchAction through ItemActionOnSubscribe, with actionGroup
        // passed in its count slot.
        Observable observable = Observable.create(new ItemActionOnSubscribe(this, action, actionGroup, 1))
            .subscribeOn(NetworkThreads.SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread());
        // A failed request reports false with permission status 0. A reply reports its own success
        // flag and permission status, and only a successful one deletes the cached action.
        observable.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (detailActionCallback != null) {
                        detailActionCallback.onActionSent(
                            false,
                            detailActionEvent,
                            0
                        );
                    }
                }

                @Override
                public void onNext(Object o) {
                    BaseResp objectResp = (BaseResp) o;
                    if (objectResp.isSuccess()) {
                        if (actionCallback != null) {
                            ArticleCache.getInstance(appContext).enqueueActionDelete(detailActionEvent);
                        }
                    }

                    if (detailActionCallback != null) {
                        detailActionCallback.onActionSent(objectResp.isSuccess(), detailActionEvent,
                            objectResp.getPermissionStatus());
                    }
                }
            });
    }

    private void sendActionAsync(final Context context,
        final DetailActionEvent detailActionEvent, int count,
        final DetailActionCallback detailActionCallback) {
        // Same flow as dispatchAction, but the event itself is posted through requestAction, and
        // ActionSendOnSubscribe always requests with type 2.
        Observable observable = Observable.create(new ActionSendOnSubscribe(this, context, detailActionEvent, 2))
            .subscribeOn(NetworkThreads.SCHEDULER)
            .observeOn(AndroidSchedulers.mainThread());
        observable.subscribe(new Subscriber() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {
                    if (detailActionCallback != null) {
                        detailActionCallback.onActionSent(
                            false,
                            detailActionEvent,
                            0
                        );
                    }
                }

                @Override
                public void onNext(Object o) {
                    BaseResp objectResp = (BaseResp) o;
                    if (objectResp.isSuccess()) {
                        if (actionCallback != null) {
                            ArticleCache.getInstance(appContext).enqueueActionDelete(detailActionEvent);
                        }
                    }

                    if (detailActionCallback != null) {
                        detailActionCallback.onActionSent(objectResp.isSuccess(), detailActionEvent,
                            objectResp.getPermissionStatus());
                    }
                }
            });
    }

    /**
     * Posts {"actions":[event]} to the action push URL and parses the reply as a BaseResp;
     * runs on the calling thread.
     */
    public BaseResp<Object> requestAction(
        Context context,
        DetailActionEvent detailActionEvent,
        int count) throws Exception {
        try {
            String detailActionStr = detailActionEvent.toJsonString();
            JSONArray actionsArray = new JSONArray();
            actionsArray.put(new JSONObject(detailActionStr));

            JSONObject actionJsonObj = new JSONObject();
            actionJsonObj.put("actions", actionsArray);

            // A timestamp is appended to the push URL for every request.
            String url = BaseUrls.actionPushUrl;
            url = NetworkUtils2.appendTimestamp(url);
            // The HTTP client is looked up in the service registry at call time.
            HttpClientApi httpClient = ServiceRegistry.getFirstOrNull(HttpClientApi.class);
            String response = httpClient.postBody(url, actionJsonObj.toString());
            // The TypeToken carries the generic type BaseResp<Object> to Gson, which a plain class
            // literal cannot express.
            BaseResp<Object> resp = GsonProvider.getGson()
                .fromJson(response, new TypeToken<BaseResp<Object>>() {
                }.getType());
            return resp;
        } catch (Exception ex) {
            // The trace is printed and the exception rethrown so the OnSubscribe wrappers can turn
            // it into onError.
            ex.printStackTrace();
            throw ex;
        }
    }

    /**
     * Packs every event into one actions array and posts it in a single request, so the whole
     * batch shares one BaseResp; an empty list posts an empty array.
     */
    public BaseResp<Object> requestActions(
        Context context,
        List<DetailActionEvent> detailActionList,
        int count) throws Exception {
        try {
            JSONObject actionJsonObj = new JSONObject();
            JSONArray actionsArray = new JSONArray();

            for (DetailActionEvent actionEvent : detailActionList) {
                String detailActionStr = actionEvent.toJsonString();
                actionsArray.put(new JSONObject(detailActionStr));
            }
            actionJsonObj.put("actions", actionsArray);

            String url = BaseUrls.actionPushUrl;
            url = NetworkUtils2.appendTimestamp(url);
            HttpClientApi httpClient = ServiceRegistry.getFirstOrNull(HttpClientApi.class);
            String response = httpClient.postBody(url, actionJsonObj.toString());
            BaseResp<Object> resp = GsonProvider.getGson()
                .fromJson(response, new TypeToken<BaseResp<Object>>() {
                }.getType());
            return resp;
        } catch (Exception ex) {
            ex.printStackTrace();
            throw ex;
        }
    }

    @Override
    public void onItemAction(int actionType, SpipeItem item, DetailActionCallback callback) {
        // Item actions use group 1 and count 1 and forward the caller's callback.
        dispatchAction(actionType, 1, item, null, true, 1, callback);
    }

    @Override
    public boolean onItemIdAction(String actionString, long id, ItemIdInfo info,
        DetailActionCallback callback) {
        // A result of zero or less means the name is unknown, which is reported as false without
        // caching.
        int actionType = DetailActionEvent.ActionMapper.getActionId(actionString);
        if (actionType <= 0) {
            return false;
        }
        try {
            JSONObject extJson = new JSONObject();
            // The id argument travels as comment_id in the extra JSON, and the event uses group 2.
            extJson.put("comment_id", id);
            DetailActionEvent detailActionEvent = new DetailActionEvent(
                new SimpleRangeInfo(info.mGroupId, info.mItemId, info.mAggrType),
                actionType,
                2,
                extJson.toString(),
                System.currentTimeMillis());
            // The event is upserted into the cache before the network check, so an offline device
            // returns false but still leaves the event queued.
            if (actionCallback != null) {
                ArticleCache.getInstance(appContext).enqueueActionUpsert(detailActionEvent);
            }

            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return false;
            }

            sendActionAsync(appContext, detailActionEvent, 2, callback);
            return true;
        } catch (Throwable t) {

            // Any failure while building the event reports false with a null event and status 0.
            callback.onActionSent(false,
                null, 0);
            return false;
        }
    }

    @Override
    public void onItemClick(int actionType, int actionGroup, SpipeItem item) {
        // Clicks always send action type 29, whatever actionType was passed.
        onItemClickWithTags(29, actionGroup, item, null);
    }

    @Override
    public void onItemShow(int actionType, SpipeItem item) {
        // Shows pass their own type with group 1 through the same path as clicks.
        this.onItemClickWithTags(actionType, 1, item, null);
    }

    @Override
    public void onItemClickWithTags(int actionType, int actionGroup, SpipeItem item,
        List<SharePlatform> tags) {
        // tags are not forwarded and no callback is given, so the outcome shows only through the
        // cache.
        dispatchAction(actionType, actionGroup, item, null, true, 1, null);
    }

    @Override
    public void onCommentAction(int actionType, String commentId, String commentReplyId, DetailActionCallback callback) {
        // Comment actions always use type 19 and group 3 with an empty range, whatever actionType
        // is passed. The two ids go into alert_id and alert_button_id, and any failure is
        // swallowed without a callback.
        String actionString = DetailActionEvent.ActionMapper.getActionName(19);
        if (StringUtils.isEmpty(actionString)) {
            return;
        }

        try {
            JSONObject extra = new JSONObject();
            extra.put("alert_id", commentId);
            extra.put("alert_button_id", commentReplyId);

            DetailActionEvent detailActionEvent = new DetailActionEvent(
                new SimpleRangeInfo(),
                19,
                3,
                extra.toString(),
                System.currentTimeMillis());
            if (actionCallback != null) {
                ArticleCache.getInstance(appContext).enqueueActionUpsert(detailActionEvent);
            }

            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }

            sendActionAsync(appContext, detailActionEvent, 2, null);
        } catch (Throwable t) {
        }
    }

    @Override
    public void onItemsDeleted(int actionType, List<Integer> deleteIds, SpipeItem source) {
        // Deletes always use type 9; the id list is copied before the checks so the ActionThread
        // gets its own list.
        String actionString = DetailActionEvent.ActionMapper.getActionName(9);
        List<Integer> newDeleteIds = deleteIds != null ? new ArrayList<Integer>(deleteIds) : null;

        if (StringUtils.isEmpty(actionString)) {
            return;
        }
        if (source == null) {
            return;
        }
        // A null or empty id list sends nothing and caches nothing.
        if (deleteIds == null || deleteIds.size() == 0) {
            return;
        }

        long actionId = System.currentTimeMillis();
        if (actionCallback != null) {
            ArticleCache.getInstance(appContext).enqueueItemUpdate(9, actionId, source);
        }
        if (!NetworkUtils.isNetworkAvailable(appContext)) {
            return;
        }
        // The request runs on a new ActionThread that is given the main-thread handler, rather
        // than through Rx.
        ActionThread thread = new ActionThread(appContext, handler, actionString, newDeleteIds,
            actionId, source, 0L, null, 1);
        thread.start();
    }

    /**
     * 为每个id生成一个Action，并在同一个请求中批量发送
     */
    @Override
    public void onItemsAction(int actionType, List<String> ids, final DetailActionCallback callback) {
        // Every id becomes its own type 23, group 5 event with aggr_type 0. All of them are posted
        // in one batch, whose single reply reaches the callback through ActionCallbackSubscriber.
        String actionString = DetailActionEvent.ActionMapper.getActionName(23);
        if (StringUtils.isEmpty(actionString)) {
            return;
        }

        try {
            List<DetailActionEvent> actionEvents = new ArrayList<>();
            for (String id : ids) {
                JSONObject extra = new JSONObject();
                extra.put("id", id);
                extra.put("aggr_type", 0);
                DetailActionEvent detailActionEvent = new DetailActionEvent(
                    new SimpleRangeInfo(),
                    23,
                    5,
                    extra.toString(),
                    System.currentTimeMillis());
                if (actionCallback != null) {
                    ArticleCache.getInstance(appContext).enqueueActionUpsert(detailActionEvent);
                }

                // The network check sits inside the loop. Offline with ids [a, b], a is upserted,
                // then the method returns before b is built, and nothing is sent.
                if (!NetworkUtils.isNetworkAvailable(appContext)) {
                    return;
                }
                actionEvents.add(detailActionEvent);
            }

            // An empty id list still posts an empty actions array.
            Observable observable = Observable.create(new BatchSendOnSubscribe(this, appContext, actionEvents, 2))
                .subscribeOn(NetworkThreads.SCHEDULER)
                .observeOn(AndroidSchedulers.mainThread());
            observable.subscribe(new ActionCallbackSubscriber(this, callback));
        } catch (Throwable ignored) {
        }
    }

    @Override
    public void onReplyAction(int actionType, String replyId, final String actionSource,
        final DetailActionCallback callback) {
        // Replies keep the caller's action type, with group 5 and the reply id plus aggr_type 0 in
        // the extra JSON.
        String actionString = DetailActionEvent.ActionMapper.getActionName(actionType);
        if (StringUtils.isEmpty(actionString)) {
            return;
        }

        try {
            JSONObject extra = new JSONObject();
            extra.put("id", replyId);
            extra.put("aggr_type", 0);
            // action_source is added only when non-empty, so an absent source leaves no key.
            if (!TextUtils.isEmpty(actionSource)) {
                extra.put("action_source", actionSource);

            }
            DetailActionEvent detailActionEvent = new DetailActionEvent(
                new SimpleRangeInfo(),
                actionType,
                5,
                extra.toString(),
                System.currentTimeMillis());
            if (actionCallback != null) {
                ArticleCache.getInstance(appContext).enqueueActionUpsert(detailActionEvent);
            }

            if (!NetworkUtils.isNetworkAvailable(appContext)) {
                return;
            }

            sendActionAsync(appContext, detailActionEvent, 2, callback);

        } catch (Throwable t) {
        }
    }

    /**
     * Receive action results
     */
    @Override
    public void onMessage(Message msg) {
        // Only 1005 and 1006 are handled. A 1006 stops once the item check passes, so all further
        // work follows a 1005.
        switch (msg.what) {
            case 1005:
            case 1006:
                break;
            default:
                return;
        }
        if (!(msg.obj instanceof BatchAction)) {
            return;
        }
        BatchAction action = (BatchAction) msg.obj;
        if (action == null) {
            return;
        }
        SpipeItem item = action.item;
        boolean sent = msg.what == 1005;
        if (item == null) {
            return;
        }

        if (!sent) {
            return;
        }

        String actionString = action.actionType;
        // The action name must map back to a positive id, or the message is dropped.
        int actionType = DetailActionEvent.ActionMapper.getActionId(actionString);
        if (actionType <= 0) {
            return;
        }
        if (action.tags != null && !action.tags.isEmpty()) {
            boolean needRefreshUserStatus = false;
            // For a sending action, source holds comma-separated platform keys. Tags whose key is
            // listed are left out of the toast, and the rest are joined with the aw7 string.
            if (action.sending) {
                Set<String> keySet = new HashSet<>();
                if (!StringUtils.isEmpty(action.source)) {

                    try {
                        // The -1 limit keeps trailing empty entries, so source "a,b," yields a, b
                        // and an empty key.
                        keySet.addAll(
                            Arrays.asList(action.source.split(",", -1)));
                    } catch (Exception e) {
                    }

                    // Saving needs an active PageStateQuery activity, but the session refresh
                    // still happens whenever source is non-empty.
                    if (appState != null && activityRef != null && activityRef.get() != null
                        && activityRef.get() instanceof PageStateQuery &&
                        ((PageStateQuery) activityRef.get()).isPageActive()) {

                        SpipeStore service = ServiceRegistry.getFirstOrNull(SpipeStore.class);
                        service.saveTo(action.source, activityRef.get());
                    }
                    needRefreshUserStatus = true;
                }
                StringBuffer sbLabels = new StringBuffer();
                boolean first = true;
                for (SharePlatform tag : action.tags) {
                    if (keySet.contains(tag.platformKey)) {
                        continue;
                    }
                    if (!first) {
                        sbLabels.append(appContext.getString(R.string.aw7));
                    } else {
                        first = false;
                    }
                    sbLabels.append(appContext.getString(tag.titleResId));
                }
                // The toast is shown even when no labels remain, with an empty list formatted in.
                ToastUtils.showText(String.format(appContext.getString(R.string.aw8), sbLabels), Toast.LENGTH_SHORT);
            } else {
                // Without sending, position 108 saves the source when the page is active and
                // refreshes the session, 105 only refreshes, and other positions do neither.
                switch (action.position) {
                    case 108:
                        if (appState != null && activityRef != null && activityRef.get() != null
                            && !StringUtils.isEmpty(action.source)
                            && activityRef.get() instanceof PageStateQuery &&
                            ((PageStateQuery) activityRef.get()).isPageActive()) {

                            SpipeStore service =
                                ServiceRegistry.getFirstOrNull(SpipeStore.class);
                            service.saveTo(action.source, activityRef.get());
                        }
                        needRefreshUserStatus = true;
                        break;
                    case 105:
                        needRefreshUserStatus = true;
                        break;
                }

            }
            //更新user state
            if (needRefreshUserStatus) {
                appState.refreshSession(appContext);
            }

        }
        boolean itemChanged = false;
        // When caching is on and selectAll is false, the event is queued as unchanged and the
        // returned counts are not applied to the item.
        if (actionCallback != null && !action.selectAll) {
            ArticleCache.getInstance(appContext).enqueueItemEvent(actionType, action.actionId, item, false);
            return;
        }
        // A negative count means the reply carried none. Digg, bury and like counts only rise: an
        // item with 10 diggs and a reply of 8 keeps 10, yet itemChanged still becomes true.
        if (action.diggCount >= 0) {
            if (item.mDiggCount < action.diggCount)
                item.mDiggCount = action.diggCount;
            itemChanged = true;
        }
        if (action.buryCount >= 0) {
            if (item.mBuryCount < action.buryCount)
                item.mBuryCount = action.buryCount;
            itemChanged = true;
        }
        if (action.likeCount >= 0) {
            if (item.mLikeCount < action.likeCount)
                item.mLikeCount = action.likeCount;
            itemChanged = true;
        }
        if (action.repinCount >= 0) {
            // Repin and comment counts are overwritten, but a repin count of 0 or less is raised
            // to 1 while the user has repinned.
            item.mRepinCount = action.repinCount;
            if (item.mUserRepin && item.mRepinCount <= 0)
                item.mRepinCount = 1;
            itemChanged = true;
        }
        if (action.commentCount >= 0) {
            item.mCommentCount = action.commentCount;
            itemChanged = true;
        }
        // Without a controller, the counts change on the item but nothing is queued.
        if (actionCallback != null) {
            ArticleCache.getInstance(appContext).enqueueItemEvent(actionType, action.actionId, item,
                itemChanged);
        }
    }
}
