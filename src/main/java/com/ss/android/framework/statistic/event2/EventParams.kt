/*
 * Keeps a screen's event parameters as a chain of registry keys: each EventParams owns one key
 * whose map holds its own values, and the typed getters search that map and then each parent key's
 * map in turn. Keys cross screens as a long id in a Bundle. attachToBundle and saveToBundle write
 * the id and pin the key in the registry, and the Bundle constructor looks the id up and releases
 * the pin. Put methods reject keys listed in illegalKeys, and putString lowercases by default.
 */
package com.ss.android.framework.statistic.event2

import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import com.ss.android.framework.eventmodule.EventModuleHelper
import com.ss.android.framework.statistic.event2.EventKeyRegistry.getParams
import com.ss.android.utils.ExceptionReporter
import java.util.Locale

class EventParams {
    /**
     * Set once by a constructor and never replaced; its registry map is where every put and remove
     * lands.
     */
    @JvmField
    val key: EventKeyRegistry.EventKey
    /**
     * Lists this key and then each ancestor, one block per key with its tag, id, parent id and
     * params; getParams creates an empty map for any key that lacks one.
     */
    fun dump(): String {
        var k = key
        val sb = StringBuilder()
        sb.append("############  EVENT MAP START  #############")
        while (k != null) {
            sb.append("\n[${k.tag}, ${k.keyId}, ${k.parent?.keyId}]: {")
            getParams(k).forEach {
                sb.append("\n\t${it.key}: ${it.value}")
            }
            sb.append("\n}")
            k = k.parent ?: break
        }
        sb.append("\n############   EVENT MAP END   #############")
        return sb.toString()

    }

    /**
     * Makes a root key with no parent, so the getters only see values put here.
     */
    constructor(tag: String) {
        this.key = EventKeyRegistry.createKey(tag)
    }

    /**
     * Restores a key written by saveToBundle, together with its parent from the source id; returns
     * null when the bundle carries no non-zero id or when reading it fails.
     */
    private fun readKeyWithSource(bundle: Bundle?): EventKeyRegistry.EventKey? {
        if (bundle == null) {
            return null
        }
        return try {
            var keyId = bundle.getLong("event_param_key", 0L)
            if (keyId == 0L) {
                // the id may be nested in the router's extra bundle
                try {
                    keyId = bundle.getBundle("arouter_extra_bundle_9527")!!.getLong("event_param_key", 0L)
                } catch (e: Exception) {
                    // no ops
                }
            }
            // Zero is the getLong default and is taken to mean that no key was passed.
            if (keyId == 0L) {
                null
            } else {
                EventKeyRegistry.findOrCreateById(keyId)?.also {
                    try {
                        val sourceKeyId: Long = bundle.getLong("event_param_source_key", 0L)
                        // Without a source id, the restored key keeps whatever parent it already
                        // had.
                        if (sourceKeyId != 0L) {
                            it.parent = EventKeyRegistry.findOrCreateById(sourceKeyId)
                        }
                    } catch (e: Exception) {
                        ExceptionReporter.report(e)
                    }
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }

    companion object {
        /**
         * Lists the keys that every put method refuses with IllegalArgumentException; it is empty
         * by default.
         */
        @JvmField
        var illegalKeys = listOf<String>()

        /**
         * Tells pages whether a fragment or an intent already carries event keys, in which case no
         * params are copied into it.
         */
        @JvmField
        val checker = Checker

        /**
         * True when the arguments hold a key id directly or hold the nested router bundle, which
         * may carry one.
         */
        fun hasEventKeys(fragment: Fragment?): Boolean {
            if (fragment == null) return false
            try {
                var b = fragment.arguments
                return b != null && (b.containsKey("event_param_key") || b.containsKey("arouter_extra_bundle_9527"))
            } catch (e: Exception) {
                // If reading the arguments throws, they are replaced by an empty Bundle and the
                // fragment counts as having no keys.
                fragment.arguments = Bundle()
                ExceptionReporter.report(e)
            }
            return false
        }

        /**
         * Runs the same test on the intent's extras; if it throws, all extras are replaced by an
         * empty Bundle and false is returned.
         */
        fun hasEventKeys(intent: Intent?): Boolean {
            if (intent == null) return false
            try {
                return intent.hasExtra("event_param_key") || intent.hasExtra("arouter_extra_bundle_9527")
            } catch (e: Exception) {
                intent.replaceExtras(Bundle())
                ExceptionReporter.report(e)
            }
            return false
        }

        /**
         * Runs the same test on a bundle, but a failure only reports and returns false, leaving
         * the bundle as it was.
         */
        fun hasEventKeys(bundle: Bundle?): Boolean {
            if (bundle == null) return false
            try {
                return bundle.get("event_param_key") != null || bundle.get("arouter_extra_bundle_9527") != null
            } catch (e: Exception) {
                ExceptionReporter.report(e)
            }
            return false
        }
    }

    object Checker {
        fun check(fragment: Fragment?): Boolean = hasEventKeys(fragment)

        fun shouldSkip(intent: Intent?): Boolean = hasEventKeys(intent)

        fun isIllegal(bundle: Bundle?): Boolean = hasEventKeys(bundle)
    }

    /**
     * Writes this key and its parent's id for state saving and pins the key in keysById with no
     * timed release. The weak map therefore keeps the key until the Bundle constructor reads the
     * id back and removes the pin.
     */
    fun saveToBundle(outState: Bundle) {
        EventKeyRegistry.registerKey(key)
        outState.putLong("event_param_key", key.keyId)
        // The parent goes under the source key so that readKeyWithSource can rebuild the link.
        key.parent?.also { outState.putLong("event_param_source_key", it.keyId) }
    }

    /**
     * Only this key's own map is changed; a parent's value with the same name then shows through
     * the getters.
     */
    fun remove(key: String): Boolean {
        var map = getParams(this.key)
        return map.remove(key) != null
    }

    /**
     * Unlike the getters, this looks only at this key's map, not at its parents.
     */
    fun containsKey(key: String): Boolean {
        var map = getParams(this.key)
        return map.containsKey(key)
    }

    fun putString(key: String, value: String?, keepCase: Boolean = false) {
        // Lowercased in the default locale unless keepCase is set, so "Home" is stored as "home".
        val v: Any? = if (!keepCase) value?.lowercase(Locale.getDefault()) else value
        if (illegalKeys.contains(key)) {
            throw IllegalArgumentException("don't use the illegal keys")
        }
        val map = getParams(this.key)
        // A null value deletes the entry rather than storing null.
        if (v == null) {
            map.remove(key)
        } else {
            // When the event module is enabled, values of any type other than these six are
            // refused.
            if (EventModuleHelper.getInstance()
                    .isEnabled && v !is Int && v !is Long && v !is Boolean && v !is Double && v !is Float && v !is String
            ) {
                throw RuntimeException("${v.javaClass.name} is not acceptable here.")
            }
            map[key] = v
        }
    }

    /**
     * Stored boxed; the getters read it back through its text form, so getLong and getString also
     * find it.
     */
    fun putInt(key: String, value: Int) {
        val v: Any = value
        if (illegalKeys.contains(key)) {
            throw IllegalArgumentException("don't use the illegal keys")
        }
        val map = getParams(this.key)
        if (EventModuleHelper.getInstance()
                .isEnabled && v !is Int && v !is Long && v !is Boolean && v !is Double && v !is Float && v !is String
        ) {
            throw RuntimeException("${v.javaClass.name} is not acceptable here.")
        }
        map[key] = v
    }

    fun putLong(key: String, value: Long) {
        val v: Any = value
        if (illegalKeys.contains(key)) {
            throw IllegalArgumentException("don't use the illegal keys")
        }
        val map = getParams(this.key)
        if (EventModuleHelper.getInstance()
                .isEnabled && v !is Int && v !is Long && v !is Boolean && v !is Double && v !is Float && v !is String
        ) {
            throw RuntimeException("${v.javaClass.name} is not acceptable here.")
        }
        map[key] = v
    }

    fun putBoolean(key: String, value: Boolean) {
        val v: Any = value
        if (illegalKeys.contains(key)) {
            throw IllegalArgumentException("don't use the illegal keys")
        }
        val map = getParams(this.key)
        if (EventModuleHelper.getInstance()
                .isEnabled && v !is Int && v !is Long && v !is Boolean && v !is Double && v !is Float && v !is String
        ) {
            throw RuntimeException("${v.javaClass.name} is not acceptable here.")
        }
        map[key] = v
    }

    /**
     * Case-insensitive; anything other than "true" or "false", such as "1", gives null.
     */
    private fun parseBoolean(s: String): Boolean? {
        return when (s.lowercase(Locale.getDefault())) {
            "true" -> true
            "false" -> false
            else -> null
        }
    }

    /**
     * Walks from this key up through its parents and returns the first value that parses as a
     * boolean. A stored true or the string "TRUE" both give true, while "yes" is skipped and the
     * search goes on to the parent.
     */
    fun getBoolean(key: String, dValue: Boolean): Boolean {
        var k = this.key
        // This is the primitive boolean class, which never equals a stored value's boxed class, so
        // the value always goes through the Boolean branch of the when.
        val t: Class<*> = Boolean::class.java
        do {
            val v = getParams(k)[key]?.let {
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            // Null here means the value is missing or unparseable at this level; a null parent
            // ends the walk and the default is returned.
            if (v != null) return v as Boolean
            k = k.parent ?: break
        } while (true)
        return dValue
    }

    /**
     * Same walk as getBoolean, parsing the text: a stored Int 3 gives 3.0, and "abc" is skipped in
     * favor of the parent.
     */
    fun getDouble(key: String, dValue: Double): Double {
        var k = this.key
        val t: Class<*> = Double::class.java
        do {
            val v = getParams(k)[key]?.let {
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            if (v != null) return v as Double
            k = k.parent ?: break
        } while (true)
        return dValue
    }

    /**
     * Same walk, parsing the text as a long: a stored Int 7 gives 7, while a Double 1.5 does not
     * parse and the parent is tried.
     */
    fun getLong(key: String, dValue: Long): Long {
        var k = this.key
        val t: Class<*> = Long::class.java
        do {
            val v = getParams(k)[key]?.let {
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            if (v != null) return v as Long
            k = k.parent ?: break
        } while (true)
        return dValue
    }

    /**
     * Same walk, parsing as an int; a stored Long beyond the int range, such as 3000000000, does
     * not parse and is skipped.
     */
    fun getInt(key: String, dValue: Int): Int {
        var k = this.key
        val t: Class<*> = Int::class.java
        do {
            val v = getParams(k)[key]?.let {
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            if (v != null) return v as Int
            k = k.parent ?: break
        } while (true)
        return dValue
    }

    /**
     * Returns the nearest value in the chain as text, for example a stored Long 42 as "42", or
     * null when no key in the chain has the name.
     */
    fun getString(key: String): String? {
        var k = this.key
        val t: Class<*> = String::class.java
        do {
            val v = getParams(k)[key]?.let {
                // Stored strings match String::class.java directly; any other type takes the
                // toString branch, so every present value yields text.
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            if (v != null) return v as String
            k = k.parent ?: break
        } while (true)
        return null
    }

    /**
     * Same as getString(key), but falls back to dValue instead of null.
     */
    fun getString(key: String, dValue: String): String {
        var k = this.key
        val t: Class<*> = String::class.java
        do {
            val v = getParams(k)[key]?.let {
                if (t == it.javaClass) {
                    it
                } else when (t) {
                    String::class.java -> {
                        it.toString()
                    }

                    Boolean::class.javaPrimitiveType -> {
                        parseBoolean(it.toString())
                    }

                    Int::class.javaPrimitiveType -> {
                        it.toString().toIntOrNull()
                    }

                    Long::class.javaPrimitiveType -> {
                        it.toString().toLongOrNull()
                    }

                    Double::class.javaPrimitiveType -> {
                        it.toString().toDoubleOrNull()
                    }

                    Float::class.javaPrimitiveType -> {
                        it.toString().toFloatOrNull()
                    }

                    else -> {
                        throw RuntimeException("${t.name} is not VALID.")
                    }
                }
            }
            if (v != null) return v as String
            k = k.parent ?: break
        } while (true)
        return dValue
    }

    /**
     * Writes only this key's id, not its parent, into the given Bundle or a new one and returns
     * it; the next screen's Bundle constructor turns that id into the parent of its own key.
     */
    fun attachToBundle(bundle: Bundle?) = bundle.run {
        val b = this ?: Bundle()
        b.putLong("event_param_key", key.keyId)
        // Pins the key by id so the weak registry keeps it while the Bundle is in flight;
        // ExpireTask drops the pin five seconds later.
        EventKeyRegistry.scheduleRelease(key, 5000)
        b
    }

    /**
     * Works like readKeyWithSource without the source id, and also releases the id's pin, since
     * the key is now held as a parent.
     */
    private fun readKey(bundle: Bundle?): EventKeyRegistry.EventKey? {
        if (bundle == null) {
            return null
        }
        return try {
            var keyId = bundle.getLong("event_param_key", 0L)
            if (keyId == 0L) {
                try {
                    keyId = bundle.getBundle("arouter_extra_bundle_9527")!!.getLong("event_param_key", 0L)
                } catch (e: Exception) {
                    // no ops
                }
            }
            if (keyId == 0L) {
                null
            } else {
                EventKeyRegistry.findOrCreateById(keyId).also {
                    EventKeyRegistry.removeById(keyId)
                }
            }
        } catch (e: Exception) {
            ExceptionReporter.report(e)
            null
        }
    }

    /**
     * Starts a child key: the getters fall back to the parent's values, while puts only reach the
     * child.
     */
    constructor(parent: EventParams?, tag: String) {
        this.key = EventKeyRegistry.createKey(tag)
        if (parent?.key != null) {
            this.key.parent = parent.key
        }
    }

    /**
     * Reuses the key saved in extra when there is one, keeping its map and parent. Otherwise it
     * makes a new key whose parent is the key passed in bundle, or no parent at all.
     */
    constructor(bundle: Bundle?, extra: Bundle?, tag: String) {
        if (extra != null) {
            val restored = readKeyWithSource(extra)
            if (restored != null) {
                key = restored
                // The restored key is now held by this object, so the registry pin can go.
                EventKeyRegistry.removeById(restored.keyId)
                return
            }
        }
        this.key = EventKeyRegistry.createKey(tag)
        this.key.parent = readKey(bundle)
    }
}
