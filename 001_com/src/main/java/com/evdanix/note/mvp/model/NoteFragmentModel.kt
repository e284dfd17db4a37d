/*
 * Loads the user's book lists through a lazily created NoteBookApi service and passes each result
 * through RxCacheProvider. The cache key includes the logged-in user id, so cached lists of
 * different users stay apart. Both loaders read hasSpecification from a preference and pass it
 * into the request.
 */
package com.evdanix.note.mvp.model

import com.evdanix.duiba.base_core.global.config.ApplicationHelper
import com.evdanix.duiba.base_core.kt.ext.Preference
import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BookBean

import com.google.gson.reflect.TypeToken

import duia.duiaapp.login.core.helper.LoginUserInfoHelper

import io.reactivex.Observable

import unnamed.CacheStrategies
import unnamed.NoteBookApi
import unnamed.NoteFragmentDataSource
import unnamed.RxCacheProvider
import unnamed.ServiceManager

/**
 * 数据获取，数据缓存，数据处理
 */
class NoteFragmentModel : NoteFragmentDataSource {
    val service: NoteBookApi by lazy {
        ServiceManager.getNoteService()
    }

    /**
     * Backed by the Preference delegate under the key note_hasspecification, with true passed in.
     * Every read goes through the delegate, so each request sees the stored value.
     */
    var hasSpecification by Preference(ApplicationHelper.mAppContext,
        "note_hasspecification", true)


    override fun getBookDataByIndex(index: Int, size: Int): Observable<BaseNoteBean<List<BookBean>>> {
        val originalObservable = service.getAllBookByUid(index = index, size = size, hasSpecification = hasSpecification)
        // For index 0, size 20 and user id 7 the key is
        // getBookDataByIndex#index={0}size={20}userid={7}. The braces are literal text.
        val cacheKey =
            "getBookDataByIndex#index={$index}size={$size}userid={${LoginUserInfoHelper.getInstance()
                .userId}}"
        val tranformObservable =
            RxCacheProvider.getDefault().transformObservable(cacheKey,
                object : TypeToken<BaseNoteBean<List<BookBean>>>() {}.type,
                CacheStrategies.firstRemote<BaseNoteBean<List<BookBean>>>())
        return originalObservable.compose(tranformObservable).map { iResponse -> iResponse.data }
    }

    override fun getBookDataFromNet(page: Int): Observable<BaseNoteBean<List<BookBean>>> {
        val originalObservable = service.getAllBookByUserId(index = page, hasSpecification = hasSpecification)
        // Unlike getBookDataByIndex, this key also carries hasSpecification, for example
        // getBookDataFromNet#page=1hasSpecification={true}userid={7}.
        val cacheKey =
            "getBookDataFromNet#page=$page" + "hasSpecification={$hasSpecification}userid={${LoginUserInfoHelper.getInstance()
                .userId}}"
        val tranformObservable =
            RxCacheProvider.getDefault().transformObservable(cacheKey,
                object : TypeToken<BaseNoteBean<List<BookBean>>>() {}.type,
                CacheStrategies.firstRemote<BaseNoteBean<List<BookBean>>>())
        // The cache wrapper is unwrapped through data, so callers get the plain BaseNoteBean list
        // response.
        return originalObservable.compose(tranformObservable).map { iResponse -> iResponse.data }
    }


    override fun downAndSaveBookData() {

    }


}
