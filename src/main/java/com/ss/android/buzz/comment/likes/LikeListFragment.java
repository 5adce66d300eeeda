/*
 * Shows the users who liked a comment in a draggable panel and acts as the Rx observer of its own
 * fetches. onCreate reads the arguments, starts fetching the first page and posts a CommentHolder
 * event. Each page arrives on the main thread in onNext, which merges it into the adapter's
 * LikeList and drops users already shown. Binding a row near the end of the list requests the next
 * cursor. Dismissal happens by dragging the panel off-screen or by the close button;
 * onDragReleased then pops the back stack and posts a dismiss event.
 */
package com.ss.android.buzz.comment.likes;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.mine.service.MineServiceProvider;
import com.bytedance.i18n.cache.ServiceRegistry;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.application.app.push.AppEvents;
import com.ss.android.buzz.UserAuthorInfo;
import com.ss.android.buzz.base.BaseBuzzFragment;
import com.ss.android.buzz.comment.base.Comment;
import com.ss.android.buzz.comment.framework.CommentRootView;
import com.ss.android.buzz.comment.list.response.LikeUser;
import com.ss.android.buzz.feed.component.follow.FollowContract;
import com.ss.android.buzz.feed.component.follow.FollowModel;
import com.ss.android.buzz.feed.component.follow.FollowView;
import com.ss.android.buzz.follow.FollowActionHandler;
import com.ss.android.framework.statistic.event.EventReporter;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.network.threadpool.NetworkThreads;
import com.ss.android.uilib.avatar.AvatarView;
import com.ss.android.uilib.toast.ToastUtils;
import com.ss.android.utils.ExceptionReporter;
import com.ss.android.utils.GsonProvider;
import com.ss.android.utils.app.CountFormatter;
import com.ss.android.utils.kit.string.StringUtils;

import java.util.Comparator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;

public class LikeListFragment extends BaseBuzzFragment implements View.OnClickListener, CommentRootView.DragListener, BuzzLikeListDragWrapper.DragListener, Observer<LikeList> {

    /** Back stack name this fragment is popped by. */
    public static final String TAG = "com.ss.android.buzz.comment.likes.d";
    public BuzzLikeListDragWrapper dragWrapper;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public long groupId;
    public long commentId;
    public int likeCount;
    public int anonymousLikeCount;
    /**
     * Set after a drag dismissal so the exit animation is zero length; onResume and onViewCreated
     * clear it again.
     */
    public boolean skipExitAnimation;
    public boolean userDigg;
    public Comment comment;
    /**
     * Created with the fragment, so pages arriving before the view exists still have a list to
     * merge into.
     */
    public final LikeAdapter adapter = new LikeAdapter();

    @Override
    public final void fillEventParams(EventParams eventParams) {
    }

    @Override
    public void onError(Throwable th) {
        if (th instanceof LikeListException) {
            ToastUtils.showText(th.getMessage(), Toast.LENGTH_SHORT);
        } else {
            ExceptionReporter.report(th);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        EventReporter.report(getContext(), new AppEvents.CommentDiggDetailEvent());
        this.skipExitAnimation = false;
    }

    public static LikeListFragment newInstance(Comment comment) {
        LikeListFragment fragment = new LikeListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("group_id", comment.getGroupId());
        bundle.putLong("comment_id", comment.getId());
        bundle.putInt("like_count", comment.getDiggCount());
        // A negative anonymous count is stored as 0, for example -3 becomes 0.
        bundle.putInt("unsign_like_count", Math.max(0, comment.getMAnonymousLikeCount()));
        bundle.putBoolean("user_digg", comment.getUserDigg());
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The close button slides the panel out the same way a drag would, so dismissal still goes
     * through onDragReleased.
     */
    public void onClick(View view) {
        if (isAdded()) {
            BuzzLikeListDragWrapper buzzLikeListDragWrapper = this.dragWrapper;
            View findViewById = buzzLikeListDragWrapper.findViewById(R.id.drag_view);
            if (findViewById != null) {
                SettleRunnable settleRunnable = new SettleRunnable(buzzLikeListDragWrapper, findViewById);
                // A height of 0 means the panel has not been laid out yet, so the slide is posted
                // to the wrapper's queue to run on a later main-thread message.
                if (findViewById.getHeight() > 0) {
                    settleRunnable.run();
                } else {
                    buzzLikeListDragWrapper.post(new PostedRunnable(buzzLikeListDragWrapper, settleRunnable));
                }
            }
        }
    }

    @Override
    public final boolean canDrag(View view) {
        // The list panel may be dragged only when the list is empty or its first item is fully
        // visible; if item 0 is partly scrolled off, the gesture stays with the list.
        if (view.getId() == R.id.comment_drag_view) {
            return this.recyclerView.getChildCount() == 0 || (this.layoutManager.findFirstVisibleItemPosition() <= 0 && this.layoutManager.findFirstCompletelyVisibleItemPosition() == 0);
        }
        if (view.getId() == R.id.drag_view) {
            return true;
        }
        return false;
    }

    @Override
    public final void onDragReleased(View view) {
        try {
            // Flag 1 is POP_BACK_STACK_INCLUSIVE, so the entry named TAG is popped along with
            // anything above it.
            getFragmentManager().popBackStack(TAG, 1);
            EventBus.getDefault().post(new LikeListController.LikeListDismissEvent(this.comment));
            // popBackStack only enqueues the transaction, so setting the flag afterwards still
            // takes effect before onCreateAnimation is asked for the exit animation.
            this.skipExitAnimation = true;
        } catch (Exception e) {
            ExceptionReporter.report(e);
        }
    }

    @Override
    public void onNext(LikeList likeList) {
        if (isAdded()) {
            LikeAdapter likeAdapter = this.adapter;
            LikeList page = likeAdapter.page;
            // Cursor and hasMore are taken from every response, even one with no users.
            page.cursor = likeList.cursor;
            page.hasMore = likeList.hasMore;
            int[] range = new int[2];
            if (likeList.users.size() > 0) {
                if (page.users.size() > 0) {
                    List<LikeUser> existing = page.users;
                    List<LikeUser> incoming = likeList.users;
                    Comparator<LikeUser> comparator = new UserIdComparator(page);
                    // drop users that are already shown
                    for (int index = incoming.size() - 1; index >= 0; index--) {
                        LikeUser candidate = incoming.get(index);
                        for (LikeUser user : existing) {
                            if (comparator.compare(user, candidate) == 0) {
                                incoming.remove(index);
                            }
                        }
                    }
                }
                page.users.addAll(likeList.users);
                range[0] = 0;
                range[1] = page.users.size();
                if (!page.hasMore) {
                    range[1]++;
                }
            }
            // The whole list is rebound, which also updates the footer row that depends on
            // hasMore.
            likeAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        Bundle arguments = getArguments();
        if (arguments != null) {
            this.groupId = arguments.getLong("group_id", this.groupId);
            this.commentId = arguments.getLong("comment_id", this.commentId);
            this.likeCount = arguments.getInt("like_count", this.likeCount);
            this.anonymousLikeCount = arguments.getInt("unsign_like_count", this.anonymousLikeCount);
            this.userDigg = arguments.getBoolean("user_digg", this.userDigg);
        }
        // The first page is requested before any view exists; onNext checks isAdded before
        // touching the adapter.
        fetchLikes(0, 50);
        // A stub comment carrying only the id is posted, and the same object is sent again in the
        // dismiss event.
        this.comment = new Comment();
        this.comment.setId(this.commentId);
        EventBus.getDefault().post(new LikeListController.CommentHolder(this.comment));
    }

    public final void fetchLikes(int offset, int count) {
        // The fetcher's call runs on the network scheduler, while onNext and onError are delivered
        // on the main thread, where the adapter and toasts are touched.
        Observable.create(new LikeListFetcher(this, offset, 50)).subscribeOn(NetworkThreads.SCHEDULER).observeOn(AndroidSchedulers.mainThread()).subscribe(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return layoutInflater.inflate(R.layout.e9, viewGroup, false);
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        if (this.skipExitAnimation) {
            // A zero-duration animation replaces the normal transition when the panel has already
            // slid off-screen.
            Animation animation = new Animation() {};
            animation.setDuration(0L);
            return animation;
        }
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        TextView textView = (TextView) view.findViewById(R.id.title_text);
        // The plural form is chosen by likeCount, while the displayed number is the compact
        // formatted count, lowercased.
        textView.setText(getResources().getQuantityString(R.plurals.a, this.likeCount, CountFormatter.formatCompact(getContext(), this.likeCount)).toLowerCase());
        view.findViewById(R.id.btn_close).setOnClickListener(this);
        // The layout's root must be a BuzzLikeListDragWrapper, or this cast throws; onClick later
        // searches this root for drag_view.
        this.dragWrapper = (BuzzLikeListDragWrapper) view;
        this.recyclerView = (RecyclerView) view.findViewById(R.id.comment_list);
        // Orientation 1 is vertical, and items are not laid out in reverse.
        this.layoutManager = new LinearLayoutManager(getContext(), 1, false);
        this.recyclerView.setLayoutManager(this.layoutManager);
        this.recyclerView.setAdapter(this.adapter);
        ((BuzzLikeListDragWrapper) view.findViewById(R.id.drag_wrapper)).setOnDragListener(this);
        this.skipExitAnimation = false;
    }

    /**
     * Shows one row per loaded user, followed by a single footer row once paging has ended with
     * fewer users than likeCount.
     */
    public final class LikeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public final LikeList page;
        public int lastRequestedCursor;

        private LikeAdapter() {
            this.page = new LikeList();
        }

        @Override
        public final int getItemViewType(int i) {
            // Type 1 is a user row, and type 2 is the footer that sits just past the last user.
            return i < this.page.users.size() ? 1 : 2;
        }

        @Override
        public final int getItemCount() {
            // With likeCount 120 and 100 users loaded: hasMore true gives 100 items, hasMore false
            // gives 101, and 120 or more loaded users give no footer.
            return this.page.users.size() + ((this.page.hasMore || this.page.users.size() >= LikeListFragment.this.likeCount) ? 0 : 1);
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Both view types use the same holder layout; onBindViewHolder fills it differently
            // for each type.
            return new LikeViewHolder(viewGroup, LikeListFragment.this.getEventParams());
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            int itemViewType = getItemViewType(position);
            if (itemViewType == 1) {
                LikeViewHolder likeViewHolder = (LikeViewHolder) viewHolder;
                LikeUser likeUser = this.page.users.get(position);
                int size = this.page.users.size();
                if (likeUser != null) {
                    likeViewHolder.likeUser = likeUser;
                    likeViewHolder.avatarView.getAvatarIcon().placeholderRes(R.drawable.so).circleCrop().load(likeUser.avatarUrl);
                    AvatarView avatarView = likeViewHolder.avatarView;
                    // Gson returns null for an empty auth-info string, which leaves the level icon
                    // type empty.
                    UserAuthorInfo authorInfo = GsonProvider.getGson().fromJson(likeUser.authInfo, UserAuthorInfo.class);
                    String description = "";
                    avatarView.loadLevelIcon(authorInfo == null ? "" : authorInfo.getAuthType(), null);
                    likeViewHolder.nameView.setText(likeUser.userName);
                    likeViewHolder.itemView.setOnClickListener(likeViewHolder.clickListener);
                    UserAuthorInfo authorInfo2 = GsonProvider.getGson().fromJson(likeUser.authInfo, UserAuthorInfo.class);
                    if (authorInfo2 != null) {
                        description = authorInfo2.getAuthorInfo();
                    }
                    if (TextUtils.isEmpty(description)) {
                        likeViewHolder.descriptionView.setVisibility(View.GONE);
                    } else {
                        likeViewHolder.descriptionView.setVisibility(View.VISIBLE);
                        likeViewHolder.descriptionView.setText(description);
                    }
                    likeViewHolder.followersView.setText(CountFormatter.formatCompact(likeViewHolder.context, likeUser.fanCount).toLowerCase() + " " + likeViewHolder.context.getString(R.string.ps).toLowerCase());
                    likeViewHolder.followersView.setVisibility(View.VISIBLE);
                    // The follow control is hidden on the signed-in user's own row.
                    if (likeUser.userId != UserSessionManager.getInstance().getUserId()) {
                        likeViewHolder.followView.setFvVisibility(View.VISIBLE);
                        FollowContract.FollowPresenter buildCard = ServiceRegistry.getFirstOrNull(FollowActionHandler.class).buildCard(likeViewHolder.followView, likeViewHolder.eventParams, 1, false, null);
                        buildCard.onModelChanged(new FollowModel(likeUser.hasFollowed, likeUser.userId, likeUser.userName));
                        buildCard.onAction();
                    } else {
                        likeViewHolder.followView.setFvVisibility(View.GONE);
                    }
                }
            } else if (itemViewType == 2) {
                LikeViewHolder likeViewHolder2 = (LikeViewHolder) viewHolder;
                // The footer counts likers not loaded: 120 - 100 = 20 uses one label string, while
                // 1 or fewer uses the other.
                int remaining = LikeListFragment.this.likeCount - this.page.users.size();
                likeViewHolder2.avatarView.getAvatarIcon().setImageResource(R.drawable.so);
                String label = remaining > 1 ? likeViewHolder2.avatarView.getResources().getString(R.string.ahg) : likeViewHolder2.avatarView.getResources().getString(R.string.ip);
                likeViewHolder2.nameView.setText(CountFormatter.formatCompact(likeViewHolder2.nameView.getContext(), remaining) + " " + label);
                likeViewHolder2.followersView.setText(likeViewHolder2.avatarView.getResources().getString(R.string.d5));
                likeViewHolder2.descriptionView.setVisibility(View.GONE);
                likeViewHolder2.followersView.setVisibility(View.VISIBLE);
            }
            // load the next page once the item 20 positions from the end is bound
            if (this.page.hasMore && this.lastRequestedCursor != this.page.cursor && getItemCount() - position - 1 == 20) {
                this.lastRequestedCursor = this.page.cursor;
                LikeListFragment.this.fetchLikes(this.page.cursor, 50);
            }
        }
    }

    /**
     * Each holder keeps the fragment's event params and the user it last bound, which its click
     * listener uses to open that user's profile.
     */
    public static final class LikeViewHolder extends RecyclerView.ViewHolder {

        public final AvatarView avatarView;
        public final TextView nameView;
        public final TextView descriptionView;
        public final TextView followersView;
        public final FollowView followView;
        public EventParams eventParams;
        public Context context;
        public LikeUser likeUser;
        public View.OnClickListener clickListener = new View.OnClickListener() {

            public final void onClick(View view) {
                LikeUser likeUser = LikeViewHolder.this.likeUser;
                String string = LikeViewHolder.this.eventParams.getString("enter_profile_position", "");
                // The profile position falls back to "detail" when the event params carry none.
                if (StringUtils.isEmpty(string)) {
                    string = "detail";
                }
                MineServiceProvider.INSTANCE.getProfileProvider().openProfile(LikeViewHolder.this.context, likeUser.userId, likeUser.avatarUrl, likeUser.userName, "comment_detail_page_likes", string, LikeViewHolder.this.eventParams);
            }
        };

        public LikeViewHolder(ViewGroup viewGroup, EventParams eventParams) {
            super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cq, viewGroup, false));
            this.context = viewGroup.getContext();
            this.avatarView = (AvatarView) this.itemView.findViewById(R.id.avatar);
            this.nameView = (TextView) this.itemView.findViewById(R.id.name);
            this.descriptionView = (TextView) this.itemView.findViewById(R.id.description);
            this.followersView = (TextView) this.itemView.findViewById(R.id.followers);
            this.followView = (FollowView) this.itemView.findViewById(R.id.follow_view);
            this.eventParams = eventParams;
        }
    }
}
