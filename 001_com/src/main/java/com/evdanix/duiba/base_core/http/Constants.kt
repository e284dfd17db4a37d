/*
 * Holds fixed base addresses for seven destinations, each in three forms: a production constant
 * and variants ending in _TEST and in _READY or _RDTEST, matching the three environments in the
 * header. Nothing here picks a form; callers choose the constant themselves. Server bases end in a
 * slash and the two path fragments have none at the front, so joining them gives a single slash.
 */
package com.evdanix.duiba.base_core.http

/**
 * 各环境（正式 release / 测试 test / 预发 rdtest）的服务器地址
 */
object Constants {
    /** 论坛服务器 */
    const val API_SERVER_URL = "http://bbs.api.learnhub.example/"
    const val API_SERVER_URL_TEST = "http://bbs.api.test.learnhub.example/"
    const val API_SERVER_URL_READY = "http://bbs.api.rd.learnhub.example/"

    /** 论坛服务器上接口和 app 页面的路径 */
    const val DUIABANG_API = "api/"
    const val DUIABANG_APP = "app/"

    /** 免登录跳转页（论坛服务器） */
    const val DUIA_BANG_NO_LOGIN_URL = "http://bbs.learnhub.example/nologin"
    /**
     * The no-login pages, unlike the server bases, have no trailing slash, so anything appended to
     * them needs its own separator.
     */
    const val DUIA_BANG_NO_LOGIN_URL_TEST = "http://bbs.test.learnhub.example/nologin"
    const val DUIA_BANG_NO_LOGIN_URL_RDTEST = "http://bbs.rd.learnhub.example/nologin"

    /** 免登录跳转页（主站） */
    const val DUIA_NO_LOGIN_URL = "http://sso.learnhub.example/nologin"
    const val DUIA_NO_LOGIN_URL_TEST = "http://sso.test.learnhub.example/nologin"
    const val DUIA_NO_LOGIN_URL_RDTEST = "http://sso.rd.learnhub.example/nologin"

    /** 主站 */
    const val DUIA_URL = "http://www.learnhub.example/"
    const val DUIA_URL_TEST = "http://www.test.learnhub.example/"
    const val DUIA_URL_RDTEST = "http://www.rd.learnhub.example/"

    /** 图片服务器 */
    const val API_SERVER_TU_URL = "http://tu.learnhub.example/"
    const val API_SERVER_URL_TU_TEST = "http://tu.test.learnhub.example/"
    const val API_SERVER_URL_TU_READY = "http://tu.rd.learnhub.example/"

    /** 题库服务器 */
    const val API_SERVER_TIKU_URL = "http://tiku.api.learnhub.example/"
    const val API_SERVER_TIKU_TEST = "http://tiku.api.test.learnhub.example/"
    const val API_SERVER_TIKU_READY = "http://tiku.api.rd.learnhub.example/"

    /** 课堂服务器 */
    const val DUIAKETANG_URL = "http://ketang.api.learnhub.example/"
    const val DUIAKETANG_URL_TEST = "http://ketang.api.test.learnhub.example/"
    const val DUIAKETANG_URL_RDTEST = "http://ketang.api.rd.learnhub.example/"
}
