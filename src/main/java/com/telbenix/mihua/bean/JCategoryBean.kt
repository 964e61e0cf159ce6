package com.telbenix.mihua.bean

import android.os.Parcel
import android.os.Parcelable

/**
 * One category of the catalogue: list_id is the id the API and the blacklist use, list_name the
 * label shown on its tab.
 */
class JCategoryBean() : Parcelable {
    var list_id: Int = 0
    var list_name: String? = null

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    constructor(parcel: Parcel) : this() {
        list_id = parcel.readInt()
        list_name = parcel.readString()
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(list_id)
        parcel.writeString(list_name)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR, the static field Android looks up to rebuild a parcelled JCategoryBean.
     */
    companion object CREATOR : Parcelable.Creator<JCategoryBean> {
        override fun createFromParcel(parcel: Parcel): JCategoryBean {
            return JCategoryBean(parcel)
        }

        override fun newArray(size: Int): Array<JCategoryBean?> {
            return arrayOfNulls(size)
        }
    }
}
