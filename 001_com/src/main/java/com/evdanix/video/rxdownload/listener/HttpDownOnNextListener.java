/*
 * Declares a generic abstract listener type that adds no members to HttpDownListener.
 */
package com.evdanix.video.rxdownload.listener;

import unnamed.HttpDownListener;

public abstract class HttpDownOnNextListener<T> extends HttpDownListener {



}
