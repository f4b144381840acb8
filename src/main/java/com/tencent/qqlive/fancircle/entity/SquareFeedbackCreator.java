/*
 * Parcelable creator for SquareFeedback. It reads four strings and one int straight into the
 * object's package-private fields, and also builds typed arrays of the requested size.
 */
package com.tencent.qqlive.fancircle.entity;

import android.os.Parcel;
import android.os.Parcelable;

final class SquareFeedbackCreator implements Parcelable.Creator {

	
    @Override
    public Object createFromParcel(Parcel source) {
        return createSquareFeedback(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newSquareFeedbackArray(size);
    }

    public SquareFeedback createSquareFeedback(Parcel source) {
        SquareFeedback obj = new SquareFeedback();
        // The read order is contact, content, imageUrl, remark, type, which differs from field
        // declaration order; the writing side must follow this order exactly.
        obj.contact = source.readString();
        obj.content = source.readString();
        obj.imageUrl = source.readString();
        obj.remark = source.readString();
        obj.type = source.readInt();
        return obj;
    }

    public SquareFeedback[] newSquareFeedbackArray(int size) {
        return new SquareFeedback[size];
    }

}
