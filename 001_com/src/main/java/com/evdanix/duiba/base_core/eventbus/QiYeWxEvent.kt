package com.evdanix.duiba.base_core.eventbus

/**
 * EventBus event: open the company WeChat ("care" mini program) customer service.
 */
class QiYeWxEvent
