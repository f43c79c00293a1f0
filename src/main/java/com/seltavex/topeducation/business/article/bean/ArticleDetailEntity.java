/*
 * Serializable data holder for an article's detail: identifiers, title and content, counters,
 * source and image strings, flags, a URL and a video list. Each field has a getter and a setter,
 * and nothing is checked or derived, so every value is exactly what was last set.
 */
package com.seltavex.topeducation.business.article.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Fields start at Java defaults until set: strings and videoList null, ints 0, booleans false.
 */
public class ArticleDetailEntity implements Serializable {
    /**
     * id and newsId are two separate strings; neither getter falls back to the other.
     */
    private String id;
    private String newsId;
    private String title;
    private String content;
    /**
     * Plain ints with no bounds; callers that change a count must set the new value themselves,
     * for example from 5 to 6.
     */
    private int goodCnt;
    private int commentCnt;
    private String articleSource;
    private String newsImg;
    private String similarId;
    private String secondClass;
    /**
     * isCheck and hasSelf are ints while hasGood and hasCollect are booleans; the ints come back
     * as stored, with no mapping to true or false.
     */
    private int isCheck;
    private int hasSelf;
    /**
     * Kept as raw text, with no parsing or format check.
     */
    private String createTime;
    private boolean hasGood;
    private boolean hasCollect;

    /**
     * Null until set, so callers must handle null as well as an empty list.
     */
    private List<ArticleVideoEntity> videoList;
    private String url;

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    public List<ArticleVideoEntity> getVideoList() {
        return videoList;
    }

    public void setVideoList(List<ArticleVideoEntity> videoList) {
        this.videoList = videoList;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getNewsId() {
        return newsId;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getArticleSource() {
        return articleSource;
    }

    public void setArticleSource(String articleSource) {
        this.articleSource = articleSource;
    }

    public String getNewsImg() {
        return newsImg;
    }

    public void setNewsImg(String newsImg) {
        this.newsImg = newsImg;
    }

    public boolean isHasGood() {
        return hasGood;
    }

    public void setHasGood(boolean hasGood) {
        this.hasGood = hasGood;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSimilarId() {
        return similarId;
    }

    public void setSimilarId(String similarId) {
        this.similarId = similarId;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public void setIsCheck(int isCheck) {
        this.isCheck = isCheck;
    }

    public String getSecondClass() {
        return secondClass;
    }

    public void setSecondClass(String secondClass) {
        this.secondClass = secondClass;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getHasSelf() {
        return hasSelf;
    }

    public void setHasSelf(int hasSelf) {
        this.hasSelf = hasSelf;
    }

    public boolean isHasCollect() {
        return hasCollect;
    }

    public void setHasCollect(boolean hasCollect) {
        this.hasCollect = hasCollect;
    }
}
