/*
 * Contract for an interaction bar. ActionType names six kinds of bar entry. The presenter binds
 * one entry per type, takes a position, clears or refreshes its entries, forwards BuzzActionModel
 * bar state and visibility, and is an Observable of ComponentEvent. The view renders one entry
 * from a type, an int value, a boolean state and an ActionSwitch. It also accepts bar state, a
 * locale, an ad flag, an enabled flag and a visibility value.
 */
package com.ss.android.buzz.feed.component.interactionbar;

import com.ss.android.buzz.ActionSwitch;
import com.ss.android.buzz.BuzzActionListener;
import com.ss.android.buzz.PresenterView;
import com.ss.android.buzz.feed.component.action.ComponentEvent;
import com.ss.android.buzz.feed.component.observer.Observable;
import com.ss.android.detailaction.PagePosition;

import java.util.Locale;

public interface IBuzzActionBarContract {

    public static enum ActionType {
        DIG_VIEW,
        COMMENT_VIEW,
        WHATSAPP_SHARE_VIEW,
        FAV_VIEW,
        BURY_VIEW,
        SAY_HELO
    }

    public interface ActionBarPresenter extends BuzzActionListener,
            Observable<ComponentEvent> {

        public final class ActionBarPresenterDefaults {
            // Bits 4 and 8 of the mask select the default for the matching argument; the page position is always passed as null.
            public static void bindAction(ActionBarPresenter actionBarPresenter, ActionType actionType, PagePosition pagePosition, Boolean state, boolean flag, int mask, Object marker) {
                // Example: mask 12 with state TRUE and flag true yields bindAction(type, null,
                // null, false), while mask 0 forwards state and flag unchanged.
                if ((mask & 4) != 0) {
                    state = null;
                }
                if ((mask & 8) != 0) {
                    flag = false;
                }
                actionBarPresenter.bindAction(actionType, null, state, flag);
            }
        }

        /**
         * state is a boxed Boolean, so null is a legal value distinct from true and false.
         */
        void bindAction(ActionType actionType, PagePosition pagePosition, Boolean state, boolean flag);

        void bindPosition(int position);

        void clearActions();

        void refreshActions();

        void setBarState(BuzzActionModel buzzActionModel);

        void setVisible(boolean visible);

        void updateBarState(BuzzActionModel buzzActionModel, Object payload);

        void updateVisibility(boolean enabled, boolean visible);
    }

    public interface ActionBarView extends PresenterView<ActionBarPresenter> {
        /**
         * Constant pointing at the Companion singleton, which declares no other members.
         */
        public static final Companion defaults = Companion.INSTANCE;

        void bindAction(ActionType actionType, int value, boolean state, ActionSwitch actionSwitch, boolean flag);

        void setBarState(BuzzActionModel buzzActionModel);

        int getTheme();

        void setLocale(Locale locale);

        void setMIsFromAd(boolean fromAd);

        void setVEnabled(boolean enabled);

        void setVVisibility(int visibility);

        public static final class Companion {
            public static final Companion INSTANCE = new Companion();
        }
    }
}
