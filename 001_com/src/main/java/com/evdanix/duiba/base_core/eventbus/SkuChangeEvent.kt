package com.evdanix.duiba.base_core.eventbus

/**
 * EventBus 事件：切换了 SKU
 */
class SkuChangeEvent
