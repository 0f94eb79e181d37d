/*
 * Holds one page of messages together with its unread count. ListBean is one message, read-only
 * apart from read_status. It is Parcelable so a message can be passed between Android components,
 * and writeToParcel and the Parcel constructor, reached through CREATOR, move its seven strings in
 * one fixed order.
 */
package com.belrimex.drink.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One page of site messages (sitemessage/clientlist) with the unread count as text.
 */
public class SiteMessage {

    /**
     * Kept as the text the server sent; it is not recomputed here from the read_status values in
     * list.
     */
    private String unread_amount;
    private List<ListBean> list;

    public String getUnread_amount() {
        return unread_amount;
    }

    public List<ListBean> getList() {
        return list;
    }

    /**
     * One message; read_status "0" = unread. jump_type/jump_value give its link.
     */
    public static class ListBean implements Parcelable {
        private String id;
        private String title;
        private String content;
        private String created_time;
        private String read_status;
        private String jump_type;
        private String jump_value;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_time() {
            return created_time;
        }

        public String getRead_status() {
            return read_status;
        }

        /**
         * read_status is the one field that can change after parsing; changing it here updates
         * only this object, not the unread_amount of the page.
         */
        public void setRead_status(String read_status) {
            this.read_status = read_status;
        }

        public String getJump_type() {
            return jump_type;
        }

        public String getJump_value() {
            return jump_value;
        }

        /**
         * Must mirror writeToParcel line for line: seven unnamed strings, so reordering one side
         * swaps values, for example title and content.
         */
        protected ListBean(Parcel in) {
            this.id = in.readString();
            this.title = in.readString();
            this.content = in.readString();
            this.created_time = in.readString();
            this.read_status = in.readString();
            this.jump_type = in.readString();
            this.jump_value = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.id);
            dest.writeString(this.title);
            dest.writeString(this.content);
            dest.writeString(this.created_time);
            dest.writeString(this.read_status);
            dest.writeString(this.jump_type);
            dest.writeString(this.jump_value);
        }

        /**
         * Lets Parcel and Intent extras rebuild a ListBean, and arrays of them, from the stored
         * strings.
         */
        public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
            @Override
            public ListBean createFromParcel(Parcel source) {
                return new ListBean(source);
            }

            @Override
            public ListBean[] newArray(int size) {
                return new ListBean[size];
            }
        };
    }
}
