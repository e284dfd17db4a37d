package com.evdanix.everydayprise.http

import com.evdanix.duiba.base_core.http.HttpServer
import com.evdanix.duiba.base_core.http.HttpUrlUtils

/**
 * Holds the daily practice service, built on the bang API host at first use.
 */
object EveryDayPriseHttpServer {
    val everyDayPriseHttpApi: EveryDayPriseHttpApi by lazy {
        HttpServer.createBaseService(HttpUrlUtils.baseUrl, EveryDayPriseHttpApi::class.java)
    }
}
