/*
 * Parcelable with no fields: it writes nothing and reads nothing back, so unparceling through
 * CREATOR yields a new empty instance.
 */
package com.telbenix.mihua.download

import android.os.Parcel
import android.os.Parcelable

class PlayBeanListEntity : Parcelable {
    constructor()

    constructor(parcel: Parcel) {

    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {

    }

    override fun describeContents(): Int {
        return 0
    }

    class PlayBeanListEntityCreator : Parcelable.Creator<PlayBeanListEntity> {
        override fun createFromParcel(parcel: Parcel): PlayBeanListEntity {
            return PlayBeanListEntity(parcel)
        }

        override fun newArray(size: Int): Array<PlayBeanListEntity?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = PlayBeanListEntityCreator()
    }
}
