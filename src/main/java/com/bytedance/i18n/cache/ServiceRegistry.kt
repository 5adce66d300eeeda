package com.bytedance.i18n.cache

import java.util.concurrent.ConcurrentHashMap

@Suppress("UNCHECKED_CAST")
object ServiceRegistry {

    // A binding is identified by its key, so equal keys bind only once
    abstract class Binding<T> {
        override fun hashCode(): Int = key.hashCode()

        override fun equals(other: Any?): Boolean = key == (other as? Binding<*>)?.key

        abstract val value: T

        abstract val key: Any
    }

    interface Hook

    @JvmField
    var hook: Hook? = null

    @JvmField
    val instances: MutableMap<Class<*>, MutableList<*>> = ConcurrentHashMap()

    @JvmField
    val placeholders: MutableMap<Class<*>, MutableList<*>> = ConcurrentHashMap()

    @JvmField
    val bindings: MutableMap<Class<*>, LinkedHashSet<Binding<*>>> = ConcurrentHashMap()

    @JvmStatic
    fun <T> iterator(clazz: Class<T>): Iterator<T> = object : Iterator<T> {
        // Expects hasNext to have left index on a non-null entry; a null result here throws
        // NullPointerException.
        override fun next(): T =
            getService(clazz, index++)!!

        var index = 0
        // Skipped placeholders are stepped over. A NoClassDefFoundError reserves a null slot at
        // this index and advances, so iteration goes on past the failing class instead of
        // stopping.
        override fun hasNext(): Boolean {
            while (true) {
                try {
                    val placeholder = getService(clazz, index)
                    if (placeholder is Placeholder && placeholder.isSkipped) {
                        ++index
                        continue
                    }
                    return placeholder != null
                } catch (e: NoClassDefFoundError) {
                    if (
                        index >= (bindings[clazz]?.size ?: 0) &&
                        index - (placeholders[clazz]?.size
                            ?: 0) < getCost(clazz) // Outdated instance: clazz not found
                    ) {
                        // Reserve the instance slot so the next index is tried
                        val innerIndex = index - (placeholders[clazz]?.size ?: 0)
                        val list = instances.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>
                        // Appends only when the slot does not exist yet, so a repeated failure at
                        // one index does not grow the list.
                        if (innerIndex >= list.size) {
                            list.add(null)
                        }
                    } else {
                        // Outdated binding: clazz not found
                        if (index >= (bindings[clazz]?.size ?: 0)) {
                            throw RuntimeException("This should never happen!")
                        }
                        val list = placeholders.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>
                        if (index >= list.size) {
                            list.add(null)
                        }
                    }
                    ++index
                }
            }
        }
    }

    @JvmStatic
    fun <T> getFirst(clazz: Class<T>): T = iterator(clazz).asSequence().first()

    /**
     * An empty sequence makes first() throw NoSuchElementException, which becomes null here.
     */
    @JvmStatic
    fun <T> getFirstOrNull(clazz: Class<T>): T? =
        try {
            iterator(clazz).asSequence().first()
        } catch (e: Exception) {
            null
        }

    /**
     * Locks on the Class object, so lookups for one class run one at a time. Indices below the
     * binding count are bound services, cached in placeholders at the same index. Higher indices
     * are instance slots offset by the placeholder count: with 2 placeholders, index 3 reads
     * instance slot 1.
     */
    fun <T> getService(clazz: Class<T>, index: Int): T? = synchronized(clazz) {
        System.currentTimeMillis()

        // Bound services come first, created instances follow them
        var instance: T? = if (index < (placeholders[clazz]?.size ?: 0)) {
            findInCache(clazz, index, placeholders)
        } else if (index < (bindings[clazz]?.size ?: 0)) {
            null
        } else {
            findInCache(clazz, index - (placeholders[clazz]?.size ?: 0), instances)
        }

        if (instance == null) {
            System.currentTimeMillis()
            if (index < (bindings[clazz]?.size ?: 0)) {
                // The LinkedHashSet keeps insertion order, so index n is the nth binding with a
                // distinct key.
                val binding = bindings[clazz]?.toList()?.getOrNull(index)
                instance = binding?.value as T?
                if (instance != null) {
                    (placeholders.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>).apply {
                        // A slot reserved as null is replaced in place, not shifted, so later
                        // indices keep their positions.
                        if (index < size) {
                            assert(get(index) == null)
                            removeAt(index)
                        }
                        add(index, instance)
                    }
                }
            } else if (index - (placeholders[clazz]?.size ?: 0) < getCost(clazz)) {
                // We need to create a new instance
                instance = createInstance(clazz, index - (placeholders[clazz]?.size ?: 0))
                if (instance != null) {
                    val innerIndex = index - (placeholders[clazz]?.size ?: 0)

                    // Hook point: the class and time are only read while a hook is set
                    if (hook != null) {
                        instance?.javaClass
                        System.currentTimeMillis()
                    }

                    // Save instance for reuse
                    (instances.getOrPut(clazz) { mutableListOf<T?>() } as MutableList<T?>).apply {
                        if (innerIndex < size) {
                            assert(get(innerIndex) == null)
                            removeAt(innerIndex)
                        }
                        add(innerIndex, instance)
                    }
                }
            }
        }

        // Hook point: the class and time are only read while a hook is set
        if (hook != null) {
            instance?.javaClass
            System.currentTimeMillis()
        }

        instance
    }


    private fun <T> findInCache(clazz: Class<T>, index: Int, cacheMap: Map<Class<*>, List<*>>): T? =
        cacheMap[clazz]?.getOrNull(index) as T?

}
