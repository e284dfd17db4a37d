/*
 * A plain enum with no fields; each constant is only a name, and ordinal() follows the order
 * shown.
 */
package com.evdanix.duiba.duiabang_core.bean

/**
 * 占位页的种类（BaseOuterLayer.showEmptyUi）
 */
enum class BaseSubstituteEnum {
    noCollect,
    noCache,
    noNet,
    loading,
    loadingFail,
    searchEmpty,
    topicEmpty,
    medalEmpty,
    personTopicEmpty,
    dataEmpty,
    personCollectEmpty,
    everyPractiseEmpty,
    loadingwithpage
}
