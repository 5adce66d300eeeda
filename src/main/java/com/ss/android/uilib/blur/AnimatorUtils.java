/*
 * Helpers that stop Android animators and detach their listeners, reuse one rotation animator per
 * view through a view tag, and animate a view's padding evenly on all four sides.
 * cancelAnimatorSet cancels the set and then passes each child to cancelAnimator, and
 * animatePadding feeds each frame's value into setAnimatedPadding.
 */
package com.ss.android.uilib.blur;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;

import app.buzz.share.lite.R;

import java.util.ArrayList;

public final class AnimatorUtils {

    public static final Interpolator decelerateInterpolator = new DecelerateInterpolator();

    /**
     * 取消动画
     * @param animator 动画对象
     */
    public static void cancelAnimator(Animator animator){
        if (animator == null){
            return;
        }
        // Cancelling first matters: cancel reports onAnimationCancel and onAnimationEnd to
        // listeners that are still attached, and only after that are the listeners removed.
        if(animator.isStarted()) {
            animator.cancel();
        }
        animator.removeAllListeners();
        // Update listeners are kept apart from Animator listeners, and only a ValueAnimator has
        // them.
        if(animator instanceof ValueAnimator){
            ((ValueAnimator) animator).removeAllUpdateListeners();
        }
    }

    /**
     * 取消一个动画集提
     * @param animatorSet 动画集
     */
    public static void cancelAnimatorSet(AnimatorSet animatorSet){
        if (animatorSet == null){
            return;
        }
        if(animatorSet.isStarted()) {
            animatorSet.cancel();
        }
        animatorSet.removeAllListeners();
        // Removing the set's listeners does not touch its children, so each child is cancelled and
        // stripped on its own.
        ArrayList<Animator> animatorList = animatorSet.getChildAnimations();
        if (animatorList != null){
            for (Animator animator : animatorList){
                cancelAnimator(animator);
            }
        }
    }

    /**
     * 设置一个控件的padding，用户ValueAnimator的update监听
     * @param view 需要改变padding的view
     * @param animation valueAnimator的update监听值
     */
    public static void setAnimatedPadding(View view, ValueAnimator animation) {
        // Precondition: the animator must produce Integer values, as one built with ofInt does; a
        // float animator makes this cast throw ClassCastException.
        int animatedValue = (int)animation.getAnimatedValue();
        view.setPadding(animatedValue, animatedValue, animatedValue, animatedValue);
    }

    /**
     * 对view做旋转动画
     * @param view 需要做旋转动画的view
     * @param start 动画起始角度
     * @param end 动画结束角度
     * @return 对该view生成的旋转动画
     */
    public static Animator startRotation(View view, float start, float end) {
        // The tag holds the animator from an earlier call, so repeated calls on one view share one
        // ObjectAnimator rather than stacking rotations.
        Object tag = view.getTag(R.id.view_animation_rotation_tag);
        ObjectAnimator rotationAnim ;

        if (tag == null) {
            rotationAnim = ObjectAnimator.ofFloat(view, "rotation", start, end);
            view.setTag(R.id.view_animation_rotation_tag, rotationAnim);
        } else {
            rotationAnim = (ObjectAnimator)tag;
            // Clears any start delay that a caller set on the reused animator.
            rotationAnim.setStartDelay(0);
        }
        // Listeners are dropped only when the animator is running; a stopped animator keeps the
        // listeners that earlier callers attached.
        if (rotationAnim.isRunning()){
            rotationAnim.cancel();
            rotationAnim.removeAllListeners();
        }
        rotationAnim.setFloatValues(start, end);

        // The animator is returned unstarted, and the caller must start it.
        return rotationAnim;
    }

    /**
     * 对padding进行改变动画
     * @param view 需要改变padding的view
     * @param pivot 设置的padding与pivot一致
     * @param duration 未使用，动画时长固定为100ms
     */
    public static void animatePadding(View view, int pivot, int duration) {
        // The animation starts from the right padding alone, so with right 8 and pivot 0 all four
        // sides jump to 8 and then shrink to 0 over 100 ms.
        ValueAnimator animator = ValueAnimator.ofInt(view.getPaddingRight(), pivot);
        animator.addUpdateListener((ValueAnimator valueAnimator) ->
                AnimatorUtils.setAnimatedPadding(view, valueAnimator));
        animator.setDuration(100);
        animator.start();
    }
}
