/*
 * Wraps a LayoutInflater so that inflation by resource id can first take a preloaded view from a
 * pool, and otherwise inflate through X2CInflater or the underlying platform inflater.
 * WrappedLayoutInflater sends context, filter, factories, parser-based inflation and onCreateView
 * to the innermost inflater that is not itself a wrapper. Inflation by resource id runs
 * inflateWithCache, then timedInvoke, then either takePooledView or inflateWithFallback. The flags
 * x2cEnabled and debugLogEnabled and the counter inflateCount live on the object, so every wrapper
 * instance shares them and reads them on each inflation.
 */
package android.view

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import androidx.annotation.LayoutRes
import app.buzz.share.lite.R
import com.bytedance.ies.x2c.X2CInflater
import com.ss.android.buzz.inflate.InflatePreloader
import com.ss.android.buzz.inflate.ResourceNameCache
import com.ss.android.buzz.inflate.takePooledView
import org.xmlpull.v1.XmlPullParser

/**
 * LayoutInflater 拦截器
 */
object LayoutInflaterHooks {
    /**
     * When true, inflateWithFallback tries X2CInflater first; when false it goes straight to the
     * platform inflater.
     */
    @JvmField
    var x2cEnabled = false
    /**
     * Gates the inflate counter and the resource-name lookups; off by default.
     */
    @JvmField
    var debugLogEnabled = false
    /**
     * Counts main-thread inflations seen while debugging is on; nothing here resets it.
     */
    @JvmField
    var inflateCount = 0

    /**
     * Views inflated from the returned context resolve theme attributes against the fixed style
     * resource given here.
     */
    @JvmStatic
    fun createThemedContext(context: Context): ContextThemeWrapper {
        val theme = R.style.tt
        return ContextThemeWrapper(context, theme)
    }

    @JvmStatic
    fun wrapInflater(layoutInflater: LayoutInflater): LayoutInflater {
        // Each call makes a new wrapper; wrapping a wrapper still reaches the real inflater,
        // because originInflater unwraps every layer.
        return WrappedLayoutInflater(layoutInflater)
    }

    /**
     * The superclass is built from the wrapped inflater's context, but getContext is overridden,
     * so lookups still go to the innermost inflater.
     */
    class WrappedLayoutInflater(val layoutInflater: LayoutInflater) : LayoutInflater(layoutInflater.context) {
        val originInflater: LayoutInflater
            get() {
                // Follows layoutInflater through nested wrappers; for example,
                // Wrapped(Wrapped(platform)) yields platform. The result is recomputed on every
                // access and not cached.
                fun unwrap(origin: LayoutInflater): LayoutInflater {
                    return if (origin is WrappedLayoutInflater) {
                        unwrap(origin.layoutInflater)
                    } else {
                        origin
                    }
                }

                return unwrap(layoutInflater)
            }

        override fun getContext(): Context {
            return originInflater.context
        }

        override fun getFilter(): LayoutInflater.Filter? {
            return originInflater.filter
        }

        /**
         * The factory and filter setters write to the innermost inflater, which is the one that
         * actually creates views.
         */
        override fun setFactory(factory: LayoutInflater.Factory?) {
            originInflater.factory = factory
        }

        override fun setFactory2(factory: LayoutInflater.Factory2?) {
            originInflater.factory2 = factory
        }

        override fun setFilter(filter: LayoutInflater.Filter?) {
            originInflater.filter = filter
        }

        /**
         * The innermost inflater is cloned and the clone is wrapped again, so the clone keeps the
         * pooled and fallback path.
         */
        override fun cloneInContext(newContext: Context): LayoutInflater {
            val inflater = originInflater.cloneInContext(newContext)
            return WrappedLayoutInflater(inflater)
        }

        private fun logInflate(@LayoutRes resource: Int) {
            if (debugLogEnabled && Looper.myLooper() == Looper.getMainLooper()) {
                inflateCount += 1
                val resDesc = "[Business Inflate]suggest priority: $inflateCount " +
                        ";business code try to inflate ${ResourceNameCache.getResourceName(context, resource)}"
                val reason = "[Business Inflate]suggest priority: $inflateCount " +
                        ";business code try to inflate ${ResourceNameCache.getResourceName(context, resource)}"
            }
        }

        /**
         * Passing null for attachToRoot lets later steps default it to root != null, which matches
         * the platform's two-argument behaviour.
         */
        override fun inflate(@LayoutRes resource: Int, root: ViewGroup?): View {
            return inflateWithCache(resource, root, null)
        }

        /**
         * Inflation from a parser skips the pool and X2C entirely.
         */
        override fun inflate(parser: XmlPullParser?, root: ViewGroup?): View {
            return originInflater.inflate(parser, root)
        }

        @Throws(ClassNotFoundException::class)
        public override fun onCreateView(name: String?, attrs: AttributeSet?): View {
            return originInflater.onCreateView(name, attrs)
        }

        override fun inflate(@LayoutRes resource: Int, root: ViewGroup?, attachToRoot: Boolean): View {
            return inflateWithCache(resource, root, attachToRoot)
        }

        @Throws(ClassNotFoundException::class)
        public override fun onCreateView(parent: View?, name: String?, attrs: AttributeSet?): View {
            return originInflater.onCreateView(parent, name, attrs)
        }

        private fun inflateWithCache(@LayoutRes resource: Int, root: ViewGroup?, attachToRoot: Boolean?): View {
            val parent = root
            logInflate(resource)
            return timedInvoke(LayoutInflaterHooks, context, resource) {
                var view: View? = null
                // only inflations that do not attach to the root may take a preloaded view
                if ((attachToRoot ?: (root != null)) != true) {
                    val ctx = context
                    // A resource with no entry counts as 0, so layouts never scheduled for preload
                    // skip the pool and leave the hit and miss counters unchanged.
                    val count = InflatePreloader.preloadCounts.get(resource)
                    if ((count ?: 0) > 0) {
                        if (debugLogEnabled) {
                            ResourceNameCache.getResourceName(ctx, resource)
                        }
                        // Takes a preloaded view only if its inflation has already finished; null
                        // is counted as a miss and falls through to a normal inflation.
                        view = takePooledView(resource, ctx)
                        if (view != null) {
                            InflatePreloader.defaultParams.hitCount.incrementAndGet()
                        } else {
                            InflatePreloader.defaultParams.missCount.incrementAndGet()
                        }
                    }
                }
                // On a miss, the original nullable attachToRoot is passed on, so
                // inflateWithFallback applies the same root != null default.
                view ?: inflateWithFallback(resource, parent, attachToRoot).apply {
                    if (debugLogEnabled && Looper.myLooper() == Looper.getMainLooper()) {
                        ResourceNameCache.getResourceName(context, resource)
                        ResourceNameCache.getResourceName(context, resource)
                    }
                }
            }
        }

        override fun inflate(parser: XmlPullParser?, root: ViewGroup?, attachToRoot: Boolean): View {
            return originInflater.inflate(parser, root, attachToRoot)
        }

        /**
         * A non-null X2CInflater result is used; if X2C is disabled or returns null, the elvis
         * below falls through to the innermost platform inflater.
         */
        fun inflateWithFallback(@LayoutRes resource: Int, parent: ViewGroup?, addToRoot: Boolean?): View {
            val view: View = if (x2cEnabled) {
                if (debugLogEnabled) {
                    ResourceNameCache.getResourceName(context, resource)
                }
                X2CInflater.inflate(context, resource, parent, addToRoot ?: (parent != null))
                    .also {
                        if (debugLogEnabled) {
                            ResourceNameCache.getResourceName(context, resource)
                        }
                    }
            } else {
                null
            } ?: run {
                if (debugLogEnabled) {
                    ResourceNameCache.getResourceName(context, resource)
                }
                originInflater.inflate(resource, parent, addToRoot ?: (parent != null))
                    .also {
                        if (debugLogEnabled) {
                            ResourceNameCache.getResourceName(context, resource)
                        }
                    }
            }
            return view
        }
    }

    @JvmStatic
    fun <T> timedInvoke(hooks: LayoutInflaterHooks, context: Context, resource: Int, block: () -> T): T {
        System.currentTimeMillis()
        return block().apply {
            if (debugLogEnabled) {
                ResourceNameCache.getResourceName(context, resource)
            }
        }
    }
}
