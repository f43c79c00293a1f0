/*
 * Serializable bean for one article in a list, with snake_case accessors that match its field
 * names as they stand. Every field has a getter and a setter with no checks; all start at Java
 * defaults except is_top.
 */
package com.seltavex.topeducation.business.article.bean;

import java.io.Serializable;

public class ArticleEntity implements Serializable {
    private String news_id;
    private String title;
    private String content;
    private String news_time;
    /**
     * A single string; this class does not split it into several images.
     */
    private String images;
    /**
     * False until set.
     */
    private boolean user_good_status;
    /**
     * A String, unlike the int clickCnt, so numeric use needs parsing and must allow for null or
     * empty text.
     */
    private String news_good_number;
    private String article_source;
    private String similar_id;
    private String second_class;
    /**
     * Returned as stored, with no mapping to true or false.
     */
    private int is_check;
    private int clickCnt;
    /**
     * Starts at -1, not 0, so getIs_top returns -1 until setIs_top is called; comparisons must
     * treat -1 apart from 0.
     */
    private int is_top = -1;

    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }

    public void setIs_top(int is_top) {
        this.is_top = is_top;
    }

    public int getIs_top() {
        return is_top;
    }

    public String getSimilar_id() {
        return similar_id;
    }

    public void setSimilar_id(String similar_id) {
        this.similar_id = similar_id;
    }

    public String getSecond_class() {
        return second_class;
    }

    public void setSecond_class(String second_class) {
        this.second_class = second_class;
    }

    public int getIs_check() {
        return is_check;
    }

    public void setIs_check(int is_check) {
        this.is_check = is_check;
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

    public String getArticle_source() {
        return article_source;
    }

    public void setArticle_source(String article_source) {
        this.article_source = article_source;
    }

    public String getImages() {
        return images;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public String getNews_time() {
        return news_time;
    }

    public void setNews_time(String news_time) {
        this.news_time = news_time;
    }

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_good_number() {
        return news_good_number;
    }

    public void setNews_good_number(String news_good_number) {
        this.news_good_number = news_good_number;
    }

    public boolean isUser_good_status() {
        return user_good_status;
    }

    public void setUser_good_status(boolean user_good_status) {
        this.user_good_status = user_good_status;
    }
}
