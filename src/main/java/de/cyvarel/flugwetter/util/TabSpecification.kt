/*
 * Parcelable pair of a tag and a title, written as two strings and read back by
 * TabSpecificationCreator in the same order, so both sides must change together.
 */
package de.cyvarel.flugwetter.util

import android.os.Parcel
import android.os.Parcelable

class TabSpecification(val tag: String, val title: String) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(tag)
        out.writeString(title)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<TabSpecification> = TabSpecificationCreator()
    }

    class TabSpecificationCreator : Parcelable.Creator<TabSpecification> {
        override fun createFromParcel(parcel: Parcel): TabSpecification {
            // Reads follow the write order of writeToParcel, tag first and then title; the !!
            // throws if the parcel holds a null at either position.
            val tag = parcel.readString()!!
            val title = parcel.readString()!!
            return TabSpecification(tag, title)
        }

        override fun newArray(size: Int): Array<TabSpecification?> {
            return arrayOfNulls(size)
        }
    }
}
