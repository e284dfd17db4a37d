/*
 * A note record that Android can pass between components as a Parcelable. writeToParcel writes the
 * nine fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads them
 * back in that same order.
 */
package com.evdanix.note.mvp.data

import android.os.Parcel
import android.os.Parcelable

data class NoteBean(
    var picUrl: String="",
    var pageNo: Int=0,
    val id: Int=0,
    var content: String="",
    val noteBookId: Int=0,
    var updateTime: Long=0,
    var isexpand: Boolean =false,
    var bookName:String="",
    var digest:String=""
) : Parcelable {

    /**
     * Reads must match writeToParcel's order and types exactly. A string that comes back null
     * throws at its !!.
     */
    constructor(source: Parcel) : this(
            source.readString()!!,
            source.readInt(),
            source.readInt(),
            source.readString()!!,
            source.readInt(),
            source.readLong(),
            1 == source.readInt(),
            source.readString()!!,
            source.readString()!!
    )

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(picUrl)
        writeInt(pageNo)
        writeInt(id)
        writeString(content)
        writeInt(noteBookId)
        writeLong(updateTime)
        // The Boolean is written as an Int, 1 for true and 0 otherwise, and the constructor's 1 ==
        // check turns it back.
        writeInt((if (isexpand) 1 else 0))
        writeString(bookName)
        writeString(digest)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NoteBean> = object : Parcelable.Creator<NoteBean> {
            override fun createFromParcel(source: Parcel): NoteBean = NoteBean(source)
            override fun newArray(size: Int): Array<NoteBean?> = arrayOfNulls(size)
        }
    }
}
