/*
 * Holds a book record that Gson fills through the SerializedName keys, and turns it into a string
 * map of request parameters. Every field has a default, so a partial record can be built;
 * creatorId defaults to the logged-in user's id from LoginUserInfoHelper, converted to text.
 */
package com.evdanix.note.mvp.data

import com.google.gson.annotations.SerializedName
import duia.duiaapp.login.core.helper.LoginUserInfoHelper

data class BookResInfo(

        @SerializedName("isbnCode")
        val isbnCode: String = "",

        @SerializedName("bgPicUrl")
        val bgPicUrl: String = "",

        @SerializedName("author")
        val author: String = "",

        @SerializedName("name")
        val name: String = "",

        @SerializedName("publishDate")
        val publishDate: String = "",

        @SerializedName("creatorId")
        val creatorId: String = LoginUserInfoHelper.getInstance().userId.toString(),

        @SerializedName("publisher")
        val publisher: String = "",

        @SerializedName("id")
        val id: Int = 0
) {
    /**
     * The isbnCode parameter shadows the property, so the map's isbnCode comes from the argument,
     * and a null argument leaves that key out. The id is sent under bookLibBid as text, so 0
     * becomes "0".
     */
    fun bookInfo2RequestMap(isbnCode: String?): HashMap<String, String> {
        return HashMap<String, String>().apply {
            name?.let { put("name", it) }
            publisher?.let { put("publisher", it) }
            publishDate?.let { put("publishDate", it) }
            author?.let { put("author", it) }
            creatorId?.let { put("creatorId", it) }
            put("bookLibBid", id.toString())
            isbnCode?.let { put("isbnCode", it) }
        }
    }
}
