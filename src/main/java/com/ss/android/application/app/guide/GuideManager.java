/*
 * Tracks guides waiting to appear and guides on screen. canShow acts as the dismissal callback. It
 * dismisses the given guide and drops it from the shown list. It then walks the pending list and
 * shows each guide that fits beside the remaining shown ones. prepare empties both lists.
 */
package com.ss.android.application.app.guide;

import android.graphics.Rect;

import com.bytedance.i18n.business.guide.service.GuideEligibility;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class GuideManager implements GuideEligibility {

  public List<BaseGuide> pendingGuides = new ArrayList<>();
  public List<BaseGuide> shownGuides = new ArrayList<>();

  @Override
  public final void prepare() {
    List<BaseGuide> pendingGuides = this.pendingGuides;
    if (pendingGuides != null) {
      pendingGuides.clear();
    }

    List<BaseGuide> shownGuides = this.shownGuides;
    if (shownGuides != null) {
      shownGuides.clear();
    }
  }

  /**
   * A pending guide equal to one already shown is promoted without the clash test. Any other
   * pending guide must overlap no shown guide's bounds, share no position with one, and return
   * true from its own canShow. Always returns true.
   */
  @Override
  public final boolean canShow(BaseGuide guide) {
    guide.dismiss();
    this.shownGuides.remove(guide);
    if (this.pendingGuides != null && this.pendingGuides.size() > 0) {
      int index = 0;
      while (index < this.pendingGuides.size()) {
        BaseGuide pendingGuide = this.pendingGuides.get(index);
        boolean shouldShow;
        checkPending: {
          if (pendingGuide != null) {
            Iterator<BaseGuide> shownIterator = this.shownGuides.iterator();
            while (true) {
              if (!shownIterator.hasNext()) {
                // A pending guide fits only if it overlaps no shown guide and shares no position with one.
                Iterator<BaseGuide> conflictIterator = this.shownGuides.iterator();
                boolean fits;
                while (true) {
                  if (!conflictIterator.hasNext()) {
                    fits = true;
                    break;
                  }

                  BaseGuide shownGuide = conflictIterator.next();
                  Rect guideRect = shownGuide.computeBounds();
                  BaseGuide.GuidePosition guidePosition = shownGuide.getGuidePosition();
                  pendingGuide.computeBounds();
                  Rect pendingGuideRect = pendingGuide.computeBounds();
                  if (Rect.intersects(guideRect, pendingGuideRect) || guidePosition != null && guidePosition == pendingGuide.getGuidePosition()) {
                    fits = false;
                    break;
                  }
                }

                if (!fits || !pendingGuide.canShow()) {
                  break;
                }
              } else if (!pendingGuide.equals(shownIterator.next())) {
                continue;
              }

              shouldShow = true;
              break checkPending;
            }
          }

          shouldShow = false;
        }

        // A promoted guide leaves the pending list, so index is not advanced, because the next
        // guide has moved into the same slot; null entries fall through to index++.
        if (shouldShow) {
          this.pendingGuides.remove(pendingGuide);
          if (pendingGuide != null) {
            // contains goes by equals, so a guide whose class name is already shown is not added
            // twice, though show is still called on it.
            if (!this.shownGuides.contains(pendingGuide)) {
              this.shownGuides.add(pendingGuide);
            }
          }

          pendingGuide.show();
          continue;
        }

        index++;
      }
    }

    return true;
  }
}
