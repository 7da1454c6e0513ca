/*
 * Holds one page of point records: a total page count plus a list of ListBean entries, each read
 * and written only through plain getters and setters. Both toString methods build their text by
 * joining decrypted label pieces with field values, and the outer one prints each list entry
 * through ListBean.toString.
 */
package com.lorvevia.magictalk.data;

import app.StringDecryptor;

import java.util.List;

//数据模型
public class IntegralRecord {
    /**
     * Stays 0 until setAll_page is called; nothing here checks that it is positive.
     */
    private int all_page;
    /**
     * Null until setList runs, and getList hands back this same reference, so changes a caller
     * makes to the returned list show up in this record.
     */
    private List<ListBean> list;

    public int getAll_page() {
        return all_page;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setAll_page(int all_page) {
        this.all_page = all_page;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    @Override
    public String toString() {
        // Adding list to the string calls List.toString, which calls each ListBean.toString in
        // turn; a null list prints as "null", and the literal brace closes the text.
        return StringDecryptor.decrypt("") + all_page +
                StringDecryptor.decrypt("") + list +
                "}";
    }

    /**
     * Static nested, so an entry can be created and filled without an enclosing IntegralRecord.
     */
    public static class ListBean {


        private String created_at;
        /**
         * Read through isEnd rather than a get method, and left out of toString.
         */
        private boolean end;
        private String icon;
        private int point;
        private int record_type;
        private int task_id;
        private String title;
        private int user_id;

        public String getCreated_at() {
            return created_at;
        }

        public String getIcon() {
            return icon;
        }

        public int getPoint() {
            return point;
        }

        public int getRecord_type() {
            return record_type;
        }

        public int getTask_id() {
            return task_id;
        }

        public String getTitle() {
            return title;
        }

        public int getUser_id() {
            return user_id;
        }

        public boolean isEnd() {
            return end;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public void setEnd(boolean end) {
            this.end = end;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setRecord_type(int record_type) {
            this.record_type = record_type;
        }

        public void setTask_id(int task_id) {
            this.task_id = task_id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        @Override
        public String toString() {
            // Prints user_id, task_id, record_type, title, point, created_at and icon in that
            // order, with a quote after each string value; a null string prints as "null".
            return StringDecryptor.decrypt("") + user_id +
                    StringDecryptor.decrypt("") + task_id +
                    StringDecryptor.decrypt("") + record_type +
                    StringDecryptor.decrypt("") + title + "'" +
                    StringDecryptor.decrypt("") + point +
                    StringDecryptor.decrypt("") + created_at + "'" +
                    StringDecryptor.decrypt("") + icon + "'}";
        }
    }
}
