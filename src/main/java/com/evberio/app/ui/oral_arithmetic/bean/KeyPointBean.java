/*
 * Mutable record for one key point of a course section: an int id, name, tag, sample text with an
 * optional sample image URL and height, inspiration text, a rank string and practice and question
 * counts, all exposed through bare getters and setters.
 */
package com.evberio.app.ui.oral_arithmetic.bean;

public class KeyPointBean {
    /**
     * Reads 0 until set, and nothing here checks that ids are unique across sections.
     */
    private int id;
    private String inspiration;
    private String keypointCityRank;
    /**
     * The rank is kept as text, so callers that need to compare ranks must parse it themselves.
     */
    private String name;
    private int practiceCnt;
    private int questionCnt;
    private String sample;
    /**
     * A bare int with no unit attached here, and no link to sampleImageUrl is enforced; either may
     * be set without the other.
     */
    private int sampleImageHeight;
    private String sampleImageUrl;
    private String tag;

    public int getId() {
        return this.id;
    }

    public String getInspiration() {
        return this.inspiration;
    }

    public String getKeypointCityRank() {
        return this.keypointCityRank;
    }

    public String getName() {
        return this.name;
    }

    public int getPracticeCnt() {
        return this.practiceCnt;
    }

    public int getQuestionCnt() {
        return this.questionCnt;
    }

    public String getSample() {
        return this.sample;
    }

    public int getSampleImageHeight() {
        return this.sampleImageHeight;
    }

    public String getSampleImageUrl() {
        return this.sampleImageUrl;
    }

    public String getTag() {
        return this.tag;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInspiration(String inspiration) {
        this.inspiration = inspiration;
    }

    public void setKeypointCityRank(String keypointCityRank) {
        this.keypointCityRank = keypointCityRank;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPracticeCnt(int practiceCnt) {
        this.practiceCnt = practiceCnt;
    }

    public void setQuestionCnt(int questionCnt) {
        this.questionCnt = questionCnt;
    }

    public void setSample(String sample) {
        this.sample = sample;
    }

    public void setSampleImageHeight(int sampleImageHeight) {
        this.sampleImageHeight = sampleImageHeight;
    }

    public void setSampleImageUrl(String sampleImageUrl) {
        this.sampleImageUrl = sampleImageUrl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
