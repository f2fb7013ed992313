/*
 * Plain data holders written only through setters or a constructor: the outer object pairs a
 * function name with a data string, and the nested classes hold the outcome of stopping a
 * recording (message, format, error text, id) and of starting one (error text, id).
 */
package com.wy.audio.bean;

public class AudioBean {
    private String func_name;
    private String data;

    public void setFunc_name(String func_name) {
        this.func_name = func_name;
    }

    public void setData(String data) {
        this.data = data;
    }

    public static class StopRecordBean {
        private String byteMessage;
        private String format;
        private String errMsg;
        private int id;

        public void setByteMessage(String byteMessage) {
            this.byteMessage = byteMessage;
        }

        public void setFormat(String format) {
            this.format = format;
        }

        public void setErrMsg(String errMsg) {
            this.errMsg = errMsg;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public static class StartRecordBean {
        private String errMsg;
        private int id;

        public StartRecordBean(String errMsg, int id) {
            this.errMsg = errMsg;
            this.id = id;
        }
    }
}
