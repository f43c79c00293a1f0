/*
 * Carries one item with an author uid, nickname and avatar, a title and image, counters for
 * goodCnt, commentCnt, memberCnt and clickCnt, a createTime, the hasGood and hasVote flags, and a
 * list of CirclePkOperationEntity options. Setters store exactly what they receive with no checks,
 * and toString prints every field for logging.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;
import java.util.List;

public class CirclePkBean implements Serializable {
    private int id;
    private int uid;
    private String title;
    private int goodCnt;
    private int commentCnt;
    private int memberCnt;
    /**
     * Kept as text; no parsing or format check is done.
     */
    private String createTime;
    /**
     * An int here, unlike the boolean expired in CircleGroupEntity, so moving a value between the
     * two needs an explicit conversion.
     */
    private int expired;
    private int clickCnt;
    private boolean hasGood;
    private String fileImg;
    private boolean hasVote;
    /**
     * This single String is separate from the options list; nothing here keeps it in step with any
     * entry of that list.
     */
    private String option;
    private String avatarUrl;
    private String nickName;
    private List<CirclePkOperationEntity> options;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public boolean isHasVote() {
        return hasVote;
    }

    public void setHasVote(boolean hasVote) {
        this.hasVote = hasVote;
    }

    public String getFileImg() {
        return fileImg;
    }

    public void setFileImg(String fileImg) {
        this.fileImg = fileImg;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    public int getCommentCnt() {
        return commentCnt;
    }

    public void setCommentCnt(int commentCnt) {
        this.commentCnt = commentCnt;
    }

    public int getMemberCnt() {
        return memberCnt;
    }

    public void setMemberCnt(int memberCnt) {
        this.memberCnt = memberCnt;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getExpired() {
        return expired;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }

    public boolean isHasGood() {
        return hasGood;
    }

    public void setHasGood(boolean hasGood) {
        this.hasGood = hasGood;
    }

    public List<CirclePkOperationEntity> getOptions() {
        return options;
    }

    /**
     * Stores the caller's list reference itself, so later changes to that list show up through
     * getOptions.
     */
    public void setOptions(List<CirclePkOperationEntity> options) {
        this.options = options;
    }

    @Override
    public String toString() {
        return "CirclePkBean{" +
                "id=" + id +
                ", uid=" + uid +
                ", title='" + title + '\'' +
                ", goodCnt=" + goodCnt +
                ", commentCnt=" + commentCnt +
                ", memberCnt=" + memberCnt +
                ", createTime='" + createTime + '\'' +
                ", expired=" + expired +
                ", clickCnt=" + clickCnt +
                ", hasGood=" + hasGood +
                ", fileImg='" + fileImg + '\'' +
                ", hasVote=" + hasVote +
                ", option='" + option + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", nickName='" + nickName + '\'' +
                ", options=" + options +
                '}';
    }
}
