package com.evdanix.tool_core.entity;

import java.io.Serializable;

/**
 * A banner ad entry handed from the banner views to the ad-jump handlers.
 */
public class BannerEntity implements Serializable {
}
