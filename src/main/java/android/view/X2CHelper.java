package android.view;

/**
 * What X2C's generated view code needs from ViewGroup and View beyond their public API; it stands
 * in the android.view package to reach their protected members, as LayoutInflater does.
 */
public final class X2CHelper {
    private X2CHelper() {
    }

    /**
     * Layout params of the given size made by the parent for its children, as margin params; null
     * without a parent.
     */
    public static ViewGroup.MarginLayoutParams layoutParams(ViewGroup parent, int width, int height) {
        if (parent == null) {
            return null;
        }
        ViewGroup.LayoutParams params = parent.generateLayoutParams(new ViewGroup.LayoutParams(width, height));
        return params instanceof ViewGroup.MarginLayoutParams
                ? (ViewGroup.MarginLayoutParams) params : new ViewGroup.MarginLayoutParams(params);
    }

    /** Tells a view built in code that its inflation finished, as LayoutInflater does. */
    public static void finishInflate(View view) {
        view.onFinishInflate();
    }
}
