/*
 * Forwards a keyword search and its page number to getSearchByKeyWord as named arguments, through
 * a service created lazily on first use.
 */
package com.evdanix.note.mvp.model

import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BaseSearchBean

import io.reactivex.Observable

import unnamed.NoteBookApi
import unnamed.SearchResultDataSource
import unnamed.ServiceManager

class SearchResultActivityModel : SearchResultDataSource {

    val service: NoteBookApi by lazy {
        ServiceManager.getNoteService()
    }

    override fun searchByKeyWord(key: String, page: Int): Observable<BaseNoteBean<BaseSearchBean>> {
        return service.getSearchByKeyWord(page = page, key = key)
    }
}
