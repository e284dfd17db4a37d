/*
 * Parcelable book record. The Parcel constructor reads fields in exactly the order writeToParcel
 * writes them, so the two must change together.
 */
package com.evdanix.note.mvp.data

import android.os.Parcel
import android.os.Parcelable

data class BookBean(
        val bgPicUrl: String = "",
        val author: String = "",
        val name: String = "",
        val publishDate: String = "",
        val publisher: String = "",
        /**
         * 笔记总页数
         */
        var noteTotalPage: Int = 0,
        val type: Int = 1,
        val id: Long = 0
) : Parcelable {

    /**
     * The !! throws if a string read back is null. The non-null defaults make a normal round trip
     * succeed.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readLong()
    ) {
    }

    /**
     * Copies only name and id into a new NoteDetailBean; every other field keeps that bean's
     * defaults.
     */
    fun convert2NoteDetailBean(): NoteDetailBean {
        return NoteDetailBean().apply {
            bookName = name
            noteBookId = id
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(bgPicUrl)
        writeString(author)
        writeString(name)
        writeString(publishDate)
        writeString(publisher)
        writeInt(noteTotalPage)
        writeInt(type)
        writeLong(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BookBean> = object :
                Parcelable.Creator<BookBean> {
            override fun createFromParcel(source: Parcel): BookBean = BookBean(source)
            override fun newArray(size: Int): Array<BookBean?> = arrayOfNulls(size)
        }
    }
}
