/*
 * Fetches book details and a book's notes through a lazily created NoteBookApi service, and routes
 * both reads through RxCacheProvider under a key built from the method name and its arguments.
 * deleteBook goes straight to the service.
 */
package com.evdanix.note.mvp.model

import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BaseResponse
import com.evdanix.note.mvp.data.BookBean
import com.evdanix.note.mvp.data.NoteBean

import com.google.gson.reflect.TypeToken

import io.reactivex.Observable

import unnamed.BookDetailDataSource
import unnamed.CacheStrategies
import unnamed.NoteBookApi
import unnamed.RxCacheProvider
import unnamed.ServiceManager

class BookDetailModel : BookDetailDataSource {
    val service: NoteBookApi by lazy {
        ServiceManager.getNoteService()
    }

    override fun deleteBook(id: String): Observable<BaseResponse> {
        return service.deleteBook(id)
    }

    override fun loadBookInfoById(id: String): Observable<BaseNoteBean<BookBean>> {
        val originalObservable = service.bookDetail(id)
        // For id 42 the key is BookDetailModelloadBookInfoById#id={42}. The braces are literal
        // text around the value, so each id gets its own cache entry.
        val cacheKey = "BookDetailModel" + "loadBookInfoById#" + "id={$id}"
        val tranformObservable =
            RxCacheProvider.getDefault().transformObservable(cacheKey,
                object : TypeToken<BaseNoteBean<BookBean>>() {}.type,
                CacheStrategies.firstRemote<BaseNoteBean<BookBean>>())
        // The composed stream emits a wrapper whose data field is mapped back out, so callers see
        // the plain BaseNoteBean.
        return originalObservable.compose(tranformObservable).map { iResponse -> iResponse.data }
    }

    override fun loadbookNoteByPage(id: String, page: Int): Observable<BaseNoteBean<List<NoteBean>>> {
        val originalObservable = service.noteList(id, page)
        // The page is part of the key, so each page is cached separately: id 42, page 2 gives
        // BookDetailModelloadbookNoteByPage#id={42}?page={2}.
        val cacheKey = "BookDetailModel" + "loadbookNoteByPage#" + "id={$id}?page={$page}"
        val tranformObservable =
            RxCacheProvider.getDefault().transformObservable(cacheKey,
                object : TypeToken<BaseNoteBean<List<NoteBean>>>() {}.type,
                CacheStrategies.firstRemote<BaseNoteBean<List<NoteBean>>>())
        return originalObservable.compose(tranformObservable).map { iResponse -> iResponse.data }
    }
}
