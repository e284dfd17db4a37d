package com.evdanix.duiabang.bean

/**
 * EventBus event: go back to the main screen's home tab (the exercise lists live there).
 */
class ToExserciseFragment
