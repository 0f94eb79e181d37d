/*
 * Keeps the current user as a User wrapping one DataBean of session keys, a login flag and the
 * last known place. Both classes are Parcelable: User writes its DataBean as a nested Parcelable,
 * and DataBean flattens its own fields, so the user can be carried in Intents and rebuilt through
 * the two CREATOR objects. Fields are set through setters rather than through constructors.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The signed-in (or guest) user with its session keys and last location. The constants are the
 * keys of the "loginUser" preferences and of the request fields.
 */
public class User implements Parcelable {

    /**
     * Fixed key names; changing one breaks the reading of values saved earlier under the old key.
     */
    public static final String AK = "ak";
    public static final String SN = "sn";
    public static final String ID = "id";
    public static final String LAT = "lat";
    public static final String LNG = "lng";

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Parcelable {
        private String ak;
        private String sn;
        private int id;
        /**
         * Separates a signed-in user from a guest. It defaults to false, so a DataBean built with
         * the empty constructor counts as not logged in until setLogIn(true) is called.
         */
        private boolean logIn;
        private double lat;
        private double lng;
        private String city;
        private String locaInfo;

        public String getAk() {
            return ak;
        }

        public void setAk(String ak) {
            this.ak = ak;
        }

        public String getSn() {
            return sn;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public boolean isLogIn() {
            return logIn;
        }

        public void setLogIn(boolean logIn) {
            this.logIn = logIn;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getLocaInfo() {
            return locaInfo;
        }

        public void setLocaInfo(String locaInfo) {
            this.locaInfo = locaInfo;
        }

        public DataBean() {
        }

        /**
         * Field order must match writeToParcel exactly: ak, sn, id, logIn, lat, lng, city,
         * locaInfo. Mixing up the int, byte and double reads misaligns every later field.
         */
        protected DataBean(Parcel in) {
            this.ak = in.readString();
            this.sn = in.readString();
            this.id = in.readInt();
            // The boolean travels as one byte: writeToParcel puts 1 for true and 0 for false, and
            // any non-zero byte reads back as true.
            this.logIn = in.readByte() != 0;
            this.lat = in.readDouble();
            this.lng = in.readDouble();
            this.city = in.readString();
            this.locaInfo = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.ak);
            dest.writeString(this.sn);
            dest.writeInt(this.id);
            dest.writeByte(this.logIn ? (byte) 1 : (byte) 0);
            dest.writeDouble(this.lat);
            dest.writeDouble(this.lng);
            dest.writeString(this.city);
            dest.writeString(this.locaInfo);
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel source) {
                return new DataBean(source);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }

    public User() {
    }

    protected User(Parcel in) {
        // Uses the class loader of DataBean so the nested Parcelable can be found when it is
        // unparcelled; a null data written by writeParcelable comes back as null.
        this.data = in.readParcelable(DataBean.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.data, flags);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel source) {
            return new User(source);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };
}
