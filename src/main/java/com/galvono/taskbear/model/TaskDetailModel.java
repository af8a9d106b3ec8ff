/*
 * Holds an audit task's submission form: titled groups of text inputs and a list of screenshots to
 * upload. Only the answer fields, text and imgurl, have setters. Prompts and titles therefore stay
 * as received, while the user's input is written back into these same objects before the whole
 * tree is turned back into JSON.
 */
package com.galvono.taskbear.model;

import java.util.List;

/**
 * 功能：审核任务要提交的内容（ExamineDetailsModle.tdetail 的 JSON），
 * 填好后整体转回 JSON 提交。text、imgurl 默认是空字符串。
 */
public class TaskDetailModel {
    private List<EditsBean> edits;
    private List<ImgsBean> imgs;

    public List<EditsBean> getEdits() {
        return edits;
    }

    public List<ImgsBean> getImgs() {
        return imgs;
    }

    /**
     * 一组文字输入
     */
    public static class EditsBean {
        private String title;
        private List<TextsBean> texts;

        public String getTitle() {
            return title;
        }

        public List<TextsBean> getTexts() {
            return texts;
        }

        /**
         * 一个输入框：提示和用户填的文字
         */
        public static class TextsBean {
            private String prompt;
            /**
             * Starts as "" so an input the user never touches reads as empty text rather than
             * null.
             */
            private String text = "";

            public String getPrompt() {
                return prompt;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }
        }
    }

    /**
     * 一张要上传的截图：标题和上传后的地址
     */
    public static class ImgsBean {
        private String title;
        private String imgurl = "";

        public String getTitle() {
            return title;
        }

        public String getImgurl() {
            return imgurl;
        }

        public void setImgurl(String imgurl) {
            this.imgurl = imgurl;
        }
    }
}
