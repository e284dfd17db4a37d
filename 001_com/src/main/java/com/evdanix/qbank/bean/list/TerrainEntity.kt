package com.evdanix.qbank.bean.list

import java.io.Serializable

/** A region (province/city) that past papers can be filtered by; code 0 is "all". */
data class TerrainEntity(var cityName: String = "", var cityCode: Int = 0) : Serializable
