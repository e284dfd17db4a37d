/*
 * Provides a write-once property delegate: a read before the first assignment and any second
 * assignment both throw IllegalStateException.
 */
package com.evdanix.duiba.base_core.kt.ext

import kotlin.reflect.KProperty

/**
 * 只能赋值一次的非空属性委托
 * */
class NotNullSingleValueVar<T>() {
    /**
     * Null doubles as the unset marker, so a null check replaces a separate initialized flag.
     */
    private var value: T? = null

    //将是一个获取值的方法
    operator fun getValue(thisRef: Any?, property: KProperty<*>): T {
        //返回保存的值，若其值未初始化，则抛出异常
        return value ?: throw IllegalStateException("${property.name} not initialized")
    }

    //将要设置值的方法
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        //如果已经设置了值，再次设置的时候抛出异常
        if (this.value != null) throw IllegalStateException("${property.name} already initialized")
        //保存值
        this.value = value
    }
}
