// Stand-in for the Gensee live/VOD SDK's ChatMsg (com.gensee, vendor jar, not served): a message of a recording's history.
package com.gensee.entity;

public class ChatMsg {
}
