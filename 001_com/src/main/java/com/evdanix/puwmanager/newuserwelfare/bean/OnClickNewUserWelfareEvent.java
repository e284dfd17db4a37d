package com.evdanix.puwmanager.newuserwelfare.bean;

/**
 * Posted when the user taps the new-user welfare dialog's consult button.
 */
public class OnClickNewUserWelfareEvent {
}
