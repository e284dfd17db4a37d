package com.evdanix.duiba.base_core.webview.promotion

/**
 * 分享数据实体类
 */
data class WebShareInfo(var title:String,var description:String,var link:String,var icon:String)
