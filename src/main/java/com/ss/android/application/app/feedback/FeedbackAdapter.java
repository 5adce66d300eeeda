/*
 * Shows feedback entries as a chat-like list in a RecyclerView. Each entry's type picks its
 * holder: type 0 inflates an image holder that loads the entry's own avatar, and types 1 and 2
 * inflate a tip holder with a fixed avatar. Both holders share FeedbackViewHolder.bind, which
 * sizes an optional picture to the screen width, turns web addresses in the text into clickable
 * browser links, and stamps the time. After binding, the adapter hides the time when the next
 * entry follows within a minute. Callers fill the public items list and set listener, which
 * receives photo-viewer requests.
 */
package com.ss.android.application.app.feedback;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.buzz.share.lite.R;

import com.bytedance.i18n.business.framework.legacy.service.url.AppConfig;
import com.bytedance.i18n.business.mine.service.MineServiceProvider;
import com.bytedance.router.SmartRouter;
import com.ss.android.application.app.core.UserSessionManager;
import com.ss.android.framework.statistic.event2.EventParams;
import com.ss.android.uilib.base.SSImageView;
import com.ss.android.uilib.blur.ScreenUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedbackAdapter extends RecyclerView.Adapter {
    /**
     * Read by position for every row. The caller owns this list and must notify the adapter after
     * changing it, because nothing in this class does.
     */
    public List<FeedbackItem> items = new ArrayList<>();
    public FeedbackListener listener;
    public Context context;
    /**
     * All holders share this one formatter. It writes createTime as month-day hour:minute in the
     * device locale.
     */
    public SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    public FeedbackAdapter(final Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The type comes from FeedbackItem.type through getItemViewType. Tips parsed from a list
        // response's default_item carry type 2 and use the same tip layout as type 1.
        switch (viewType) {
            case 0:
                return new ImageViewHolder(parent.getContext(), parent);
            case 1:
            case 2:
                return new TipViewHolder(parent.getContext(), parent);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Every holder created above is a FeedbackViewHolder subclass, so this cast holds for
        // types 0 to 2.
        FeedbackViewHolder holder = (FeedbackViewHolder) viewHolder;
        holder.bind(items.get(position), position);
        boolean showTime = true;
        // The last row always shows its time. Any other row hides its time when the next item's
        // createTime is at most 60 seconds greater. For example, 1000 followed by 1050 gives 50,
        // so the time is hidden. A negative difference, where the next item is older, also hides
        // it.
        if (position < items.size() - 1) {
            FeedbackItem item = items.get(position);
            FeedbackItem lastItem = items.get(position + 1);
            if (lastItem.createTime - item.createTime <= 60) {
                showTime = false;
            }
        }
        // This runs after bind because a recycled holder keeps the visibility that was set for its
        // previous position.
        holder.setTimeVisible(showTime);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    public class FeedbackViewHolder extends RecyclerView.ViewHolder {

        public SSImageView avatarView;
        public TextView textView;
        public SSImageView imageView;
        public FeedbackItem item;
        public TextView timeView;

        public final ForegroundColorSpan linkColorSpan;
        public final UnderlineSpan underlineSpan;

        /**
         * Uses item, which bind assigns, so it opens the photo viewer for the entry this holder
         * last bound. It does nothing until a listener is set.
         */
        public View.OnClickListener imageClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    listener.openPhotoViewer(item.imageUrl, null, imageView);
                }
            }
        };

        /**
         * Opens the signed-in user's profile, not the entry author's, using the session's id, name
         * and avatar. With no signed-in user (id 0 or below), the click does nothing.
         */
        public View.OnClickListener avatarClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                long uid = UserSessionManager.getInstance().getUserId();
                if (uid <= 0) {
                    return;
                }
                String userName = UserSessionManager.getInstance().getUserName();
                String userAvatar = UserSessionManager.getInstance().getAvatarUrl();
                EventParams extra = new EventParams(FeedbackAdapter.class.getName());
                MineServiceProvider.INSTANCE.getProfileProvider().openProfile(context, uid, userAvatar,
                        userName, "feedback_page", "feedback_page", extra);
            }
        };

        public FeedbackViewHolder(View itemView) {
            super(itemView);
            avatarView = (SSImageView) itemView.findViewById(R.id.avatar);
            textView = (TextView) itemView.findViewById(R.id.text);
            imageView = (SSImageView) itemView.findViewById(R.id.image);
            timeView = (TextView) itemView.findViewById(R.id.time);
            // Both spans are built once per holder and then applied to every link matched in each
            // bind.
            linkColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.p2));
            underlineSpan = new UnderlineSpan();
        }

        public void bind(FeedbackItem item, int position) {
            this.item = item;
            if (!TextUtils.isEmpty(item.imageUrl)) {
                imageView.setVisibility(View.VISIBLE);
                // The width is the screen width minus 136dp. On a 1080 px screen at density 3 that
                // is 1080 − 408 = 672. imageWidth must be non-zero because the division is
                // integer.
                final int maxWidth = (int)(context.getResources().getDisplayMetrics().widthPixels -
                        ScreenUtils.dpToPx(context, 136.0F));
                // The height keeps the picture's aspect ratio. With maxWidth 672 and a 1200×900
                // image, the height is 672 * 900 / 1200 = 504.
                final int maxHeight = maxWidth * item.imageHeight / item.imageWidth;
                imageView.getLayoutParams().width = maxWidth;
                imageView.getLayoutParams().height = maxHeight;
                // A view that is already laid out needs requestLayout before changed layout params
                // take effect.
                imageView.requestLayout();
                imageView.placeholderRes(R.drawable.s3).roundedCorners(ScreenUtils.dpToPx(context, 8.0F)).load(item.imageUrl);
            } else {
                imageView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(item.content)) {
                textView.setVisibility(View.VISIBLE);
                final TextView target = textView;
                final String text = item.content;
                // Link handling runs only when the text contains an http or https scheme. A bare
                // www address on its own leaves the text plain, even though the pattern would also
                // match it.
                if (text.contains("http://") || text.contains("https://")) {
                    SpannableStringBuilder span = new SpannableStringBuilder();
                    span.append(text);
                    final Pattern pattern = Pattern.compile(
                            "\\(?\\b(http(s)?://|www[.])[-A-Za-z0-9+&amp;@#/%?=~_()|!:,.;]*[-A-Za-z0-9+&amp;@#/%=~_()|]");
                    final Matcher matcher = pattern.matcher(text);

                    while (matcher.find()) {
                        final String url = matcher.group();
                        span.setSpan(underlineSpan, matcher.start(), matcher
                                .end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        span.setSpan(linkColorSpan, matcher.start(), matcher
                                .end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        // Each match gets its own ClickableSpan that captures that match's url. On
                        // click, the url becomes the data of an intent for the browser_activity
                        // route, with an empty title.
                        span.setSpan(new ClickableSpan() {
                            @Override
                            public void onClick(View widget) {
                                if (context == null) {
                                    return;
                                }
                                Intent intent = SmartRouter.buildRoute(context, "//browser_activity").buildIntent();
                                intent.setData(Uri.parse(url));
                                intent.putExtra("title", "");
                                context.startActivity(intent);

                            }
                        }, matcher.start(), matcher.end(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    }
                    target.setText(span);
                    // ClickableSpans respond to taps only with LinkMovementMethod. Without it, the
                    // links are styled but do nothing.
                    target.setMovementMethod(LinkMovementMethod.getInstance());
                } else {
                    target.setText(text);
                }
            } else {
                textView.setVisibility(View.GONE);
            }
            imageView.setOnClickListener(imageClickListener);
            avatarView.setOnClickListener(avatarClickListener);
            // createTime is in seconds, so it is scaled to milliseconds before it goes to Date.
            timeView.setText(dateFormat.format(new Date(item.createTime * 1000)));
        }

        public final void setTimeVisible(boolean visible) {
            timeView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Holder for rows of type 1 and 2. It shows a fixed avatar drawable instead of loading one.
     */
    public final class TipViewHolder extends FeedbackViewHolder {

        public TipViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.nh, parent, false));
        }

        @Override
        public final void bind(FeedbackItem item, int position) {
            super.bind(item, position);
            // In debug builds, the text is recolored with the ex color after the shared bind has
            // set it.
            if (AppConfig.isDebugBuild) {
                textView.setTextColor(context.getResources().getColor(R.color.ex));
            }
            avatarView.setImageResource(R.drawable.zp);
        }
    }

    /**
     * Holder for type 0 rows. It loads the entry's avatarUrl as a circle crop and shows a
     * placeholder until the image arrives.
     */
    public final class ImageViewHolder extends FeedbackViewHolder {

        public ImageViewHolder(Context context, ViewGroup parent) {
            super(LayoutInflater.from(context).inflate(R.layout.ni, parent, false));
        }

        @Override
        public final void bind(FeedbackItem item, int position) {
            super.bind(item, position);
            if (AppConfig.isDebugBuild) {
                textView.setTextColor(context.getResources().getColor(R.color.ex));
            }
            avatarView.placeholderRes(R.drawable.ag_).circleCrop().load(item.avatarUrl);
        }
    }
}
