package com.evdanix.qbank.bean.home

/**
 * The exam countdown of one city: type 1 gives the expected exam month in ext ("06"), otherwise ext
 * holds the days left ("025", "000" on the exam day, "-1"/"-2" when unknown).
 */
class HomeExamInfosEntity {
    var type: Int = 0
    var ext: String = ""
    var isNextYear: Boolean = false
    var cityName: String? = null
}
