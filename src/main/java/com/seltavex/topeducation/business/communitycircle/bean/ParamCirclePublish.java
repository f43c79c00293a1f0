/*
 * Collects the values describing a group to publish: uid, summary, fileId, avatar, name, location,
 * category, the review and dynamic-display switches, and paid-access settings. Each field is
 * written and read as-is through its accessors, with no validation.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ParamCirclePublish implements Serializable {
    private String uid;
    private String summary;
    private String fileId;
    /**
     * Independent of fileId; setting one does not fill the other.
     */
    private String groupAvatar;
    private String groupName;//群组名字
    private String groupLocation;   //群归属
    private String categoryId;//种类
    /**
     * Both are ints, matching the fields of the same names and types in CircleGroupEntity, so
     * values copy across without conversion.
     */
    private int memberReview;//成员审核控制
    private int showDynamic;//动态显示控制

    /**
     * hasPay, payMode and payAmount use the same types as in CircleGroupEntity (boolean, int,
     * double); nothing here requires payAmount to be set when hasPay is true or to be 0 otherwise.
     */
    private boolean hasPay;

    private int payMode;

    private double payAmount;

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public String getGroupLocation() {
        return groupLocation;
    }

    public void setGroupLocation(String groupLocation) {
        this.groupLocation = groupLocation;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getMemberReview() {
        return memberReview;
    }

    public void setMemberReview(int memberReview) {
        this.memberReview = memberReview;
    }

    public int getShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(int showDynamic) {
        this.showDynamic = showDynamic;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isHasPay() {
        return hasPay;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }
}
