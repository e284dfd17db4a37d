package com.evdanix.duiba.duiabang_core.bean

/**
 * A video course of the current SKU, as listed on the old study tab.
 */
class CourseList
