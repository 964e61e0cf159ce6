/*
 * Generic answer wrapper holding a result code, a timestamp and a typed payload, made Parcelable
 * so it can travel in Bundles and Intents. Only result and timestamp cross the parcel.
 */
package com.telbenix.mihua.net.repository

import android.os.Parcel
import android.os.Parcelable

open class BaseModel<T> : Parcelable {
    /**
     * Stays -1 until an answer sets it.
     */
    var result = -1
    var timestamp: Long = 0
    // The answer's payload; not parcelled.
    var data: T? = null
    constructor()
    /**
     * Reads fields in the same order writeToParcel writes them; changing one side without the
     * other corrupts the values.
     */
    constructor(`in`: Parcel) {
        result = `in`.readInt()
        timestamp = `in`.readLong()
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(result)
        dest.writeLong(timestamp)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        /**
         * Rebuilds through the Parcel constructor, typed BaseModel<Any> because the payload type
         * is not carried.
         */
        @JvmField val CREATOR: Parcelable.Creator<BaseModel<Any>> = object : Parcelable.Creator<BaseModel<Any>> {
            override fun createFromParcel(`in`: Parcel): BaseModel<Any> {
                return BaseModel(`in`)
            }

            override fun newArray(size: Int): Array<BaseModel<Any>?> {
                return arrayOfNulls(size)
            }
        }
    }
}
