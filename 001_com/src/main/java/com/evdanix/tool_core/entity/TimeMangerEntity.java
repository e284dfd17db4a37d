package com.evdanix.tool_core.entity;

import java.io.Serializable;

/**
 * The time tip of a course, as the ai_class module computes it.
 */
public class TimeMangerEntity implements Serializable {
}
