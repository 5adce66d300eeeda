/*
 * Holds one instance per class key for the whole process. getService returns null when nothing is
 * stored for a class, and register overwrites any earlier entry and returns the value it stored.
 */
package com.bytedance.ttnet_wrapper.registry

import java.util.concurrent.ConcurrentHashMap

/**
 * 服务注册管理器
 */
object ServiceRegistry {

    @JvmField
    val serviceMap: MutableMap<Class<*>, Any> = ConcurrentHashMap<Class<*>, Any>()
    @JvmField
    val lock = Any()

    fun <T : Any> getService(clazz: Class<T>): T? {
        return synchronized(lock) {
            serviceMap[clazz] as? T
        }
    }

    fun <T : Any, IMPL : T> register(clazz: Class<T>, impl: IMPL): T {
        synchronized(lock) {
            serviceMap[clazz] = impl
        }
        return impl
    }

}
