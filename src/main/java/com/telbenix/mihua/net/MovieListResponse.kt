/*
 * Defines a paged video-list response that can travel inside a Parcel. The Parcel constructor
 * reads the six fields in exactly the order writeToParcel writes them, and CREATOR rebuilds
 * instances through that constructor. Only the fields declared here are written to the Parcel.
 */
package com.telbenix.mihua.net

import android.os.Parcel
import android.os.Parcelable
import com.telbenix.mihua.bean.JCategoryBean
import com.telbenix.mihua.bean.VideoEntity
import com.telbenix.mihua.net.repository.BaseModel

class MovieListResponse : BaseModel<Any>, Parcelable {
    private var categories: List<JCategoryBean>? = null
    private var title: String? = null
    private var videos: List<VideoEntity>? = null
    private var pageIndex = 0
    private var pageSize = 0
    private var totalPages = 0

    constructor()

    /**
     * The reads must keep the same order as the writes in writeToParcel, because a mismatch would
     * shift every later field.
     */
    constructor(parcel: Parcel) {
        // createTypedArrayList returns null when writeTypedList was given null, so a null list
        // comes back as null.
        categories = parcel.createTypedArrayList(JCategoryBean.CREATOR)
        title = parcel.readString()
        videos = parcel.createTypedArrayList(VideoEntity.CREATOR)
        pageIndex = parcel.readInt()
        pageSize = parcel.readInt()
        totalPages = parcel.readInt()
    }


    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeTypedList(categories)
        parcel.writeString(title)
        parcel.writeTypedList(videos)
        parcel.writeInt(pageIndex)
        parcel.writeInt(pageSize)
        parcel.writeInt(totalPages)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = MovieListCreator()
    }

    class MovieListCreator : Parcelable.Creator<MovieListResponse> {
        override fun createFromParcel(parcel: Parcel): MovieListResponse {
            return MovieListResponse(parcel)
        }

        override fun newArray(size: Int): Array<MovieListResponse?> {
            return arrayOfNulls(size)
        }
    }
}
