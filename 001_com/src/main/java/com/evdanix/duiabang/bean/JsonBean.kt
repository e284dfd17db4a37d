package com.evdanix.duiabang.bean

/**
 * One province of the area picker's data: its name (shown in the picker) and its cities, each with its
 * districts.
 */
class JsonBean(var name: String = "", var city: List<CityBean>? = null) {
    class CityBean(var name: String = "", var area: List<String>? = null)

    val pickerViewText: String
        get() = name
}
