package com.evdanix.duiba.luntan.topiclist.ui.collect.fragment

import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectExerciseFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectNewsFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectPostFragment
import com.evdanix.duiabang.mainpage.ui.maintabfragments.CollectRadioFragment
import com.evdanix.duiba.duiabang_core.baseui.BaseFragment

/*
 * “我的收藏”四个分页（帖子、活动、辅材、电台）的页面；收藏列表的用户取 UserHelper.POST_PERSON_UID
 */

fun buildCollectPostFragment(): BaseFragment = CollectPostFragment()

fun buildCollectExerciseFragment(): CollectExerciseFragment = CollectExerciseFragment()

fun buildCollectNewsFragment(): CollectNewsFragment = CollectNewsFragment()

fun buildCollectRadioFragment(): CollectRadioFragment = CollectRadioFragment()
