package com.evdanix.qbank.bean.home

import java.io.Serializable

/** A subject of the SKU in the home's subject picker. */
class HomeSubjectEntity : Serializable {
    var id: Long = 0
    var subName: String = ""
}
