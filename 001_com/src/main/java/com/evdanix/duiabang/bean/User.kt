package com.evdanix.duiabang.bean

data class User(val picUrl :String  = "",//用户头像url
                val medalName :String = "" ,//用户获得勋章
                val isBlack :Int = 0, //是否是黑名单用户
                val medal:String = "",//空:没有获得勋章   非空：获得了
                val id :Int = 0, //用户id
                val vip :Int = 0,//是否是超级vip
                val email :String = "",//用户邮箱
                val username :String = ""//用户昵称
)
