package com.bytedance.i18n.business.preload;

import java.util.List;

/**
 * Layouts to pre-inflate at start: SizeSpec entries (layout id, copies, priority) or PreloadTasks
 * that bring their own action.
 */
public interface LayoutProvider {
    List<UgcCodeHolder> getPreloadLayouts();
}
