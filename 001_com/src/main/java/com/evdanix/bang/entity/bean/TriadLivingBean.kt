/*
 * Immutable value pairing a refresh flag with a state, a count and an id.
 */
package com.evdanix.bang.entity.bean

data class TriadLivingBean(
        val isRefresh: Boolean,
        val state: Int,
        val num: Int,
        val id: Long
)
