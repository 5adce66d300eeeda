@file:JvmName("s")

package androidx.core.f

import android.view.View
import android.view.ViewGroup

/**
 * Return the children of [ViewGroup] as a [Sequence].
 */
fun ViewGroup.a(): Sequence<View> = Sequence { `s$b`(this) }

/**
 * An [Iterator] over [ViewGroup] children. Iteration can be safely performed with removal.
 */
class `s$b`(
    /**
     * The [ViewGroup] to provide an [Iterator] for its children.
     */
    val group: ViewGroup
) : MutableIterator<View> {

    /**
     * The current position of the iterator. We start at the beginning.
     */
    var b = 0

    /**
     * Determines if there are more children to iterator (we haven't gotten to [ViewGroup.getChildCount] yet).
     */
    override fun hasNext(): Boolean = b < group.childCount

    /**
     * Removes the current child from the iterator.
     */
    override fun remove() {
        // Steps back so the next call to next returns the child that shifted into the removed
        // slot. For example, after next returned child 2, b is 3; remove sets b to 2 and removes
        // child 2.
        b--
        group.removeViewAt(b)
    }

    /**
     * Get the next [View] in the iteration of [ViewGroup] children.
     */
    override fun next(): View = group.getChildAt(b++) ?: throw IndexOutOfBoundsException()
}
