/*
 * Pairs a banner entity with its ad banner as one value.
 */
package com.evdanix.bang.entity.bean

import com.evdanix.tool_core.entity.BannerEntity
import com.example.ad_banner.ADBanner

data class BannerPostBean(
        val banner: BannerEntity,
        val ad: ADBanner
)
