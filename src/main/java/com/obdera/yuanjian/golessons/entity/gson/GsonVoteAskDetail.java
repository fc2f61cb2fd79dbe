/*
 * Holds a vote or question sheet: a result code and message, a theme, instructions, a time limit,
 * a submit count, a show flag, and a list of questions, each with its own list of options. Values
 * are stored as the Strings set, except that getInstructions rewrites its text on the way out.
 * Both nested types are Serializable, so the whole tree can go through Java serialization as long
 * as the lists themselves are serializable.
 */
package com.obdera.yuanjian.golessons.entity.gson;

import java.io.Serializable;
import java.util.List;

public class GsonVoteAskDetail implements Serializable {

    private String code;
    private String msg;
    private String theme;
    private String instructions;
    private String limitTime;
    private String submitNumber;
    private String isShow;
    /**
     * Stored by reference and null until set. Question order is the list order; the sequence
     * values inside each question are not used to sort it here.
     */
    private List<QuestionsEntity> questions;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getTheme() {
        return theme;
    }

    /**
     * Returns instructions with each literal "<br/>" turned into a line break, so
     * "Read<br/>Answer" becomes Read, a newline, then Answer. Other spellings such as "<br>" or
     * "<br />" are left unchanged.
     */
    public String getInstructions() {
        // A null field is replaced by "" and saved, so this getter never returns null, and later
        // reads of the field see the empty string.
        if (instructions == null) {
            instructions = "";
        }
        // The stored field keeps the original markup. The replacement is redone on every call and
        // never written back.
        return instructions.replace("<br/>", "\n");
    }

    public String getLimitTime() {
        return limitTime;
    }

    public String getSubmitNumber() {
        return submitNumber;
    }

    public String getIsShow() {
        return isShow;
    }

    public List<QuestionsEntity> getQuestions() {
        return questions;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setTheme(String theme) {
        this.theme = theme;
    }

    public void setInstructions(String instructions) {
        this.instructions = instructions;
    }

    public void setLimitTime(String limitTime) {
        this.limitTime = limitTime;
    }

    public void setSubmitNumber(String submitNumber) {
        this.submitNumber = submitNumber;
    }

    public void setIsShow(String isShow) {
        this.isShow = isShow;
    }

    public void setQuestions(List<QuestionsEntity> questions) {
        this.questions = questions;
    }

    public static class QuestionsEntity implements Serializable {

        private String content;
        private String quesTypeID;
        private String quesTypeName;
        private String questionID;
        /**
         * Kept as text, not a number; nothing here sorts by it or checks it against the question's
         * position in the list.
         */
        private String sequence;
        /**
         * Each question's options, kept in the order set. Null until setOptions runs.
         */
        private List<OptionsEntity> options;

        public String getContent() {
            return content;
        }

        public String getQuesTypeID() {
            return quesTypeID;
        }

        public String getQuesTypeName() {
            return quesTypeName;
        }

        public String getQuestionID() {
            return questionID;
        }

        public String getSequence() {
            return sequence;
        }

        public List<OptionsEntity> getOptions() {
            return options;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setQuesTypeID(String quesTypeID) {
            this.quesTypeID = quesTypeID;
        }

        public void setQuesTypeName(String quesTypeName) {
            this.quesTypeName = quesTypeName;
        }

        public void setQuestionID(String questionID) {
            this.questionID = questionID;
        }

        public void setSequence(String sequence) {
            this.sequence = sequence;
        }

        public void setOptions(List<OptionsEntity> options) {
            this.options = options;
        }

        public static class OptionsEntity implements Serializable {

            private String quesOption;
            private String quesValue;
            private String numberSelect;
            /**
             * Kept as text as supplied. Nothing here computes it from numberSelect or checks that
             * it adds up across options.
             */
            private String percentSelect;
            private String sequence;

            public String getQuesOption() {
                return quesOption;
            }

            public String getQuesValue() {
                return quesValue;
            }

            public String getNumberSelect() {
                return numberSelect;
            }

            public String getPercentSelect() {
                return percentSelect;
            }

            public String getSequence() {
                return sequence;
            }

            public void setQuesOption(String quesOption) {
                this.quesOption = quesOption;
            }

            public void setQuesValue(String quesValue) {
                this.quesValue = quesValue;
            }

            public void setNumberSelect(String numberSelect) {
                this.numberSelect = numberSelect;
            }

            public void setPercentSelect(String percentSelect) {
                this.percentSelect = percentSelect;
            }

            public void setSequence(String sequence) {
                this.sequence = sequence;
            }
        }
    }
}
