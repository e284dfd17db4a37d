package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo

import java.util.Collections
import java.util.WeakHashMap
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

/**
 * Keeps each throwable's own value (a top-level delegate is one object for all throwables); an
 * unset value throws IllegalStateException on read, as Delegates.notNull does.
 */
private class PerThrowable<T : Any> : ReadWriteProperty<Throwable, T> {
    private val values = Collections.synchronizedMap(WeakHashMap<Throwable, T>())

    override fun getValue(thisRef: Throwable, property: KProperty<*>): T =
            values[thisRef] ?: throw IllegalStateException("Property ${property.name} should be initialized before get.")

    override fun setValue(thisRef: Throwable, property: KProperty<*>, value: T) {
        values[thisRef] = value
    }
}

/**
 * 接口请求失败后的内容
 * */
var Throwable.httpApiFailureCause:String by PerThrowable()
/**
 * 接口请求失败后返回的 BaseModleNoinfo 对象
 * */
var Throwable.baseModleNoInfo:BaseModleNoinfo by PerThrowable()

/**
 * 自定义下标
 * */
var Throwable.index:Int by PerThrowable()
