package com.evdanix.qbankbase.bean;

import java.io.Serializable;

/**
 * Body of a reply that carries no data.
 */
public class EmptyVo implements Serializable {
}
