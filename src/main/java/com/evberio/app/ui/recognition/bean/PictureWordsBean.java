/*
 * Plain data holder for a word recognition result: a log id, a result count and a list of entries,
 * each holding one string of words.
 */
package com.evberio.app.ui.recognition.bean;

import java.util.List;

public class PictureWordsBean {

    private long log_id;
    /**
     * Kept separately from words_result; nothing here ties it to the list's size.
     */
    private int words_result_num;
    private List<WordsResultBean> words_result;

    public long getLog_id() {
        return log_id;
    }

    public void setLog_id(long log_id) {
        this.log_id = log_id;
    }

    public int getWords_result_num() {
        return words_result_num;
    }

    public void setWords_result_num(int words_result_num) {
        this.words_result_num = words_result_num;
    }

    public List<WordsResultBean> getWords_result() {
        return words_result;
    }

    public void setWords_result(List<WordsResultBean> words_result) {
        this.words_result = words_result;
    }

    public static class WordsResultBean {

        private String words;

        public String getWords() {
            return words;
        }

        public void setWords(String words) {
            this.words = words;
        }
    }
}
