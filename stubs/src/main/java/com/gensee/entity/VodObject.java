// Stand-in for the Gensee live/VOD SDK's VodObject (com.gensee, vendor jar, not served): the details of a VOD.
package com.gensee.entity;

public class VodObject {
}
