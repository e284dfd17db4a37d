package com.evdanix.duiba.base_core.kt.ext

import com.evdanix.duiba.base_core.http.BaseModleNoinfo

import kotlin.properties.Delegates

/**
 * 接口请求失败后的内容
 * */
var Throwable.httpApiFailureCause:String by Delegates.notNull()
/**
 * 接口请求失败后返回的 BaseModleNoinfo 对象
 * */
var Throwable.baseModleNoInfo:BaseModleNoinfo by Delegates.notNull()

/**
 * 自定义下标
 * */
var Throwable.index:Int by Delegates.notNull()
