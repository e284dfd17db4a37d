package com.evdanix.three_in_one.model

/**
 * The three-in-one card's forum ("动态") cell, sent as THREE_IN_ONE_DY_CLASS_DATA JSON: the topic id and what
 * the tap asks for (type 1 the topic's detail, 2 its comments, 3 a new topic).
 */
data class ThreeInOneTopicBean(
        val id: Long = 0,
        val type: Int = 0
)
