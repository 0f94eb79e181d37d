package com.belrimex.drink.data.bean;

/**
 * Answer of upload/upload-single-file: data.tmp_name is the stored file name.
 */
public class MySetGetPhotoName extends BaseEntity<MySetGetPhotoName.DataBean> {

    public static class DataBean {
        private String tmp_name;

        public String getTmp_name() {
            return tmp_name;
        }
    }
}
