/*
 * Wraps two NoteBookApi calls for the scan flow: fetching book data for an id via ScanBookData,
 * and adding a book from a caller-built parameter map via addScanBook.
 */
package com.evdanix.note.mvp.model

import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.ScanResultBean

import io.reactivex.Observable

import java.util.HashMap

import unnamed.NoteBookApi
import unnamed.ScanResultDataSource
import unnamed.ServiceManager

class ScanResultActivityModel : ScanResultDataSource {
    override fun addBook(parms: HashMap<String, String>): Observable<BaseNoteBean<BookBean>> {
        return service.addScanBook(parms)
    }

    /**
     * Created once by ServiceManager, on first use.
     */
    val service: NoteBookApi by lazy {
        ServiceManager.getNoteService()
    }

    override fun loadBookInfoByISBN(id: String): Observable<ScanResultBean> {
        return service.ScanBookData(id)
    }



}
