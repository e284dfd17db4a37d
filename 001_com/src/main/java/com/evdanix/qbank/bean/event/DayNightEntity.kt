package com.evdanix.qbank.bean.event

/**
 * Sticky EventBus message: the question bank's day/night skin was switched; open screens recreate themselves to
 * take the new skin.
 */
class DayNightEntity
