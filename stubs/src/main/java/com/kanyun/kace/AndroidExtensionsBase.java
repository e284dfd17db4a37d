// Stand-in for KACE's runtime (com.kanyun.kace:kace-runtime, not served): the type of an owner of views
// (an Activity, Fragment, Dialog or View) that cached view look-ups are made on.
package com.kanyun.kace;

public interface AndroidExtensionsBase {
}
