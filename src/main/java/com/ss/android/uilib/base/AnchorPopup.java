/*
 * Shows a popup that holds a single view built by a subclass, centred over another view, and lets
 * the subclass animate that view before the popup closes. The popup is neither focusable nor
 * touchable and has no window animation. The constructor asks the subclass for the view and wraps
 * it in a centred RelativeLayout. It then tries to turn on layout-in-screen through reflection,
 * and that result decides whether positions are read in screen or window coordinates. show places
 * the popup, and only when placement succeeds does it hand the view and dismissListener to
 * playAnimation; that listener closes the popup when an animator it is attached to ends.
 */
package com.ss.android.uilib.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public abstract class AnchorPopup<T extends View> {

    public final PopupWindow popupWindow;
    public final T anchorView;
    public final boolean layoutInScreenEnabled;

    /**
     * Calls PopupWindow's setLayoutInScreenEnabled(true) by reflection and returns true only when
     * the call went through; any of the three caught reflection exceptions leaves the result false
     * and the popup keeps its default layout.
     */
    private boolean enableLayoutInScreen(PopupWindow popup){
        boolean result = false;
        try {
            Method setLayoutInScreenEnabled = PopupWindow.class.getDeclaredMethod(
                    "setLayoutInScreenEnabled", Boolean.TYPE);
            setLayoutInScreenEnabled.invoke(popup, true);
            result = true;
        } catch (NoSuchMethodException e) {
        } catch (IllegalAccessException e) {
        } catch (InvocationTargetException e) {
        }
        return result;
    }

    public AnchorPopup(Context context) {
        // createAnchorView runs inside the superclass constructor, so a subclass's own field
        // initializers have not run yet when it is called.
        anchorView = createAnchorView(context);
        RelativeLayout layout  = new RelativeLayout(context);
        layout.setGravity(Gravity.CENTER);
        layout.addView(anchorView);
        // Size stays WRAP_CONTENT until updateSize sets fixed pixel values, which tryShow then
        // uses to centre the window.
        popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setTouchable(false);
        // Style 0 turns off the window's enter and exit animations, leaving all motion to
        // playAnimation.
        popupWindow.setAnimationStyle(0);
        layoutInScreenEnabled = enableLayoutInScreen(popupWindow);
    }

    public abstract T createAnchorView(Context context);
    public abstract void playAnimation(final T view, Animator.AnimatorListener dismissListener);

    public final void updateSize(final int width, final int height) {
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
    }

    /**
     * The second argument is ignored; tryShow always receives Gravity.CENTER.
     */
    public final void show(View anchorViewParent, int unused, int offsetX, int offsetY) {
        if (tryShow(anchorViewParent, Gravity.CENTER, offsetX, offsetY)) {
            playAnimation(anchorView, dismissListener);
        }
    }


    /**
     * showing the pop
     * @param anchorView    attachview
     * @param anchorGravity, not used now
     * @param xOffset    offset from attachview
     * @param yOffset    offset from attachview
     * @return popup window is showing
     */
    private boolean tryShow(View anchorView, int anchorGravity, int xOffset, int yOffset) {
        // Any popup already showing is closed first, so each show starts fresh; if it still
        // reports showing, the call gives up.
        popupWindow.dismiss();
        if (popupWindow.isShowing()) { return false; }

        if (anchorView == null || anchorView.getVisibility() != View.VISIBLE) {
            return false;
        }

        //prevent got a invisible part anchor view
        final Rect rect = new Rect();
        // The anchor must be fully on screen: a visible rectangle must exist and match the view's
        // width and height, so a partly clipped view is rejected.
        if (!anchorView.getGlobalVisibleRect(rect) || rect.width() != anchorView.getWidth() || rect.height() != anchorView.getHeight()) {
            return false;
        }

        int[] location = new int[2];
        // Coordinates must match how the popup is laid out: screen coordinates when
        // layout-in-screen was enabled, window coordinates otherwise.
        if (layoutInScreenEnabled) {
            anchorView.getLocationOnScreen(location);
        } else {
            anchorView.getLocationInWindow(location);
        }

        int x = xOffset;
        // CENTER resolves to CENTER whatever the layout direction, so the CENTER_HORIZONTAL branch
        // is the one reached.
        int gravity = Gravity.getAbsoluteGravity(Gravity.CENTER, ViewCompat.getLayoutDirection(this.anchorView));
        switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
            case Gravity.RIGHT:
                int actualWidth = location[0] + anchorView.getWidth();
                if (popupWindow.getWidth() > 0) {
                    actualWidth -= popupWindow.getWidth();
                }
                x = actualWidth - xOffset;
                break;
            case Gravity.CENTER_HORIZONTAL:
                // Example: an anchor at x 100 with width 40, a popup width of 20 and an offset of
                // 0 gives 100 + 20 - 10 = 110, lining up the two centres. With an unset width (0
                // or WRAP_CONTENT's negative value), only the anchor centre is used.
                x += location[0] + (anchorView.getWidth() / 2);
                if (popupWindow.getWidth() > 0) {
                    x -= popupWindow.getWidth() / 2;
                }
                break;
            case Gravity.LEFT:
            default:
                x += location[0];
                break;
        }

        // Vertical placement centres the same way: an anchor at y 300 with height 40 and a popup
        // height of 20 gives 300 + 20 - 10 = 310, plus yOffset.
        int actualHeight = location[1] + (anchorView.getHeight() / 2);
        int y = actualHeight + yOffset;
        if (popupWindow.getHeight() > 0) {
            y = actualHeight - (popupWindow.getHeight() / 2) + yOffset;
        }

        try {
            // The position is the popup's top-left corner; any throwable from showing is reported
            // as false, so no animation starts.
            popupWindow.showAtLocation(anchorView, Gravity.TOP | Gravity.LEFT, x , y);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }


    /**
     * Shared by every show call; when the animation ends it dismisses the popup, and any exception
     * from that dismissal is swallowed.
     */
    public final Animator.AnimatorListener dismissListener = new AnimatorListenerAdapter() {
        @Override public void onAnimationEnd(Animator animation) {
            try{
                popupWindow.dismiss();
            }catch (Exception e){
            }
        }
    };

}
