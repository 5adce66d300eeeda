/*
 * Base for the guides that GuideManager schedules: subclasses supply show, hide and computeBounds,
 * and may override canShow and getGuidePosition, while dismiss runs hide.
 */
package com.ss.android.application.app.guide;

import android.content.Context;
import android.graphics.Rect;

import com.ss.android.utils.kit.string.StringUtils;

public abstract class BaseGuide {
  public Context context;
  public String simpleName;

  public GuideHost host;

  /**
   * 需要显示自身的弹窗默认返回true
   * @return true
   */
  public boolean canShow() {
    return true;
  }

  public final void dismiss() {
    hide();
    GuideHost host = this.host;
  }

  public BaseGuide(Context context) {
    this.context = context.getApplicationContext();
    simpleName = getClass().getSimpleName();
  }

  public abstract void hide();

  public abstract boolean show();

  public abstract Rect computeBounds();

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    } else {
      // Equality goes by simple class name, so two instances of the same subclass are equal, and
      // GuideManager's remove and contains treat them as one guide.
      if (o instanceof BaseGuide && StringUtils.equal(simpleName, ((BaseGuide) o).simpleName)) {
        return true;
      }

      return super.equals(o);
    }
  }

  /**
   * Null means no position, which GuideManager never counts as a clash.
   */
  public BaseGuide.GuidePosition getGuidePosition() {
    return null;
  }

  public interface GuideHost {
  }

  public enum GuidePosition {
    PullToRefeshGuide("PullToRefreshGuide"),
    BottomTabTip("BottomTabTip"),
    BuzzHomePage("BuzzHomePage"),
    ProfilePage("ProfilePage");

    public String position;

    private GuidePosition(String position) {
      this.position = position;
    }
  }
}
