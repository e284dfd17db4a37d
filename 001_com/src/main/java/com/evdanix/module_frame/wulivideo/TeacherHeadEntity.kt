/*
 * Mutable holder pairing a nullable image URL with a nullable id.
 */
package com.evdanix.module_frame.wulivideo

data class TeacherHeadEntity(
        var imageUrl:String?,
        var id:String?
)
