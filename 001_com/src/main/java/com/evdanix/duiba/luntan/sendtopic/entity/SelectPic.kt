/*
 * Serializable holder for a list of picture path strings plus recording state, verification flag
 * and picture size.
 */
package com.evdanix.duiba.luntan.sendtopic.entity

import com.evdanix.duiba.luntan.topiclist.ui.fragment.AudioFragment

import java.io.Serializable

class SelectPic (listm: ArrayList<String>) : Serializable {
    var list: ArrayList<String> = listm
    var recodeState: Int = AudioFragment.INITIAL
    var showVerify: Int = 0
    var picSize: Int = 0

}
