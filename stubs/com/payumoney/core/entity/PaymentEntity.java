/*
 * Stand-in for the core SDK's PaymentEntity (com.payumoney.core is not part of this repository):
 * a payment option, such as a bank, by its title.
 */
package com.payumoney.core.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class PaymentEntity implements Parcelable {

    private final String title;

    public PaymentEntity(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
    }

    public static final Creator<PaymentEntity> CREATOR = new Creator<PaymentEntity>() {
        @Override
        public PaymentEntity createFromParcel(Parcel source) {
            return new PaymentEntity(source.readString());
        }

        @Override
        public PaymentEntity[] newArray(int size) {
            return new PaymentEntity[size];
        }
    };
}
