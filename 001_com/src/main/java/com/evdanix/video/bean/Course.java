package com.evdanix.video.bean;

import java.io.Serializable;

/**
 * A video course (the player's course argument).
 */
public class Course implements Serializable {
}
