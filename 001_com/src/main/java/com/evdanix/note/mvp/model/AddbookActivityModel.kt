/*
 * Sends book create and update requests through a lazily created NoteBookApi service shared by
 * both methods. Each method puts its non-null text arguments into a string map and, given a file,
 * wraps it as a multipart part; whether that part exists picks the endpoint.
 */
package com.evdanix.note.mvp.model

import com.evdanix.note.mvp.data.BaseNoteBean
import com.evdanix.note.mvp.data.BookBean

import io.reactivex.Observable

import java.io.File
import java.util.HashMap

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import unnamed.AddbookDataSource
import unnamed.NoteBookApi
import unnamed.ServiceManager

class AddbookActivityModel : AddbookDataSource {

    val service: NoteBookApi by lazy {
        ServiceManager.getNoteService()
    }

    override fun saveBookData(
        name: String?,
        publisher: String?,
        publishDate: String?,
        author: String?,
        creatorId: String?,
        file: File?
    ): Observable<BaseNoteBean<BookBean>> {
        // Only non-null arguments become entries: a null author sends no author key, while an
        // empty string is still sent.
        val parameterMap = HashMap<String, String>()
        name?.let { parameterMap["name"] = it }
        publisher?.let { parameterMap["publisher"] = it }
        publishDate?.let { parameterMap["publishDate"] = it }
        author?.let { parameterMap["author"] = it }
        creatorId?.let { parameterMap["creatorId"] = it }
        // The part is named file, carries the file's own name and is always labelled image/png; a
        // null file leaves part null.
        val part = file?.let {
            MultipartBody.Part.createFormData("file",
                it.name,
                RequestBody.create(MediaType.parse("image/png"), it))
        }

        // The let branch returns from the method, so run is reached only when part is null. With a
        // file the request goes to addBook; without one, addScanBook gets the map alone.
        part?.let {
            return service.addBook(parameterMap, it)
        } ?: run {
            return service.addScanBook(parameterMap)
        }

    }

    override fun updateBookData(
        id: String,
        name: String?,
        publisher: String?,
        publishDate: String?,
        author: String?,
        creatorId: String?,
        file: File?
    ): Observable<BaseNoteBean<BookBean>>{
        val parameterMap = HashMap<String, String>()
        name?.let { parameterMap["name"] = it }
        publisher?.let { parameterMap["publisher"] = it }
        publishDate?.let { parameterMap["publishDate"] = it }
        author?.let { parameterMap["author"] = it }
        creatorId?.let { parameterMap["creatorId"] = it }
        creatorId?.let { parameterMap["id"] = id }
        val part = file?.let {
            MultipartBody.Part.createFormData("file",
                it.name,
                RequestBody.create(MediaType.parse("image/png"), it))
        }
        // As in saveBookData, updateBook is used with a file part and updateFormBook with the map
        // alone.
        part?.let {
            return service.updateBook(parameterMap, it)
        } ?: run {
            return service.updateFormBook(parameterMap)
        }

    }


}
