package com.evdanix.note.mvp.data

/**
 * One search hit: a notebook (dataType 1: name, author, publisher, bgPicUrl) or a note (dataType 2:
 * content, digest, picUrl, pageNo, bookName, noteBookId, updateTime).
 */
data class SearchBean(
    var dataType: Int = 0,
    var id: Long = 0,
    var name: String = "",
    var author: String = "",
    var publisher: String = "",
    var bgPicUrl: String = "",
    var content: String = "",
    var digest: String = "",
    var picUrl: String = "",
    var pageNo: Int = 0,
    var bookName: String = "",
    var noteBookId: Int = 0,
    var updateTime: Long = 0
) {
    fun searchBean2NoteBean(): NoteBean = NoteBean(
        picUrl = picUrl,
        pageNo = pageNo,
        id = id.toInt(),
        content = content,
        noteBookId = noteBookId,
        updateTime = updateTime,
        bookName = bookName,
        digest = digest
    )
}
