package com.evdanix.specialarea.model.bean

/**
 * The signed-in user as the special-area module sees it.
 */
data class UserBean(var userId: Int, var username: String?, var picUrl: String?)
