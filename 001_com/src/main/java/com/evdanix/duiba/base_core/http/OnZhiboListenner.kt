package com.evdanix.duiba.base_core.http

/**
 * Result of the home tab's live-item request: the live class to show and its display state.
 */
abstract class OnZhiboListenner<T> {
    abstract fun onSuccsess(live: T, zhiboIndex: Int)
}
