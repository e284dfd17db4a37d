/*
 * Declares an empty public class with no fields or methods.
 */
package com.android.duia.flash.model;

public class FlashGoodsBean_$$ExternalSynthetic0 {
}
