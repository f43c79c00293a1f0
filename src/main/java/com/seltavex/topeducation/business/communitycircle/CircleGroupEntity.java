/*
 * Holds one group's data as a mutable bean: id and name, images and avatar, member count, display
 * text, owner and membership flags, review and dynamic-display switches, and paid-access settings.
 * Every field is private and has its own getter and setter that read or write it directly, with no
 * checks and no values derived from other fields, so a reader gets back exactly what was last set.
 * Unset fields keep Java defaults: 0 for the ints, 0.0 for payAmount, false for the flags and null
 * for the strings. Implementing Serializable lets a whole instance go through Java serialization.
 */
package com.seltavex.topeducation.business.communitycircle;

import java.io.Serializable;

public class CircleGroupEntity implements Serializable {
    private int groupId;
    private String groupName;
    private String groupImg;//群组照片
    /**
     * Stored as given; nothing here keeps it non-negative or matches it to any member list.
     */
    private int groupPeopleTotal; //群组里的人数

    /**
     * Only setHeight changes it; no method in this class computes it from other fields.
     */
    private int height;

    private String title;
    private String roseName;
    private String roseUrl;
    /**
     * Both switches are ints rather than booleans, so any number a caller sets is kept, and this
     * class gives no meaning to particular values.
     */
    private int showDynamic;//动态显示控制
    private int memberReview;//成员审核控制

    private String nickName;

    private String avatarUrl;//头像地址
    private String summary;   //简介
    /**
     * Boolean accessors follow the isXxx pattern, so hasAdmin is read with isHasAdmin and written
     * with setHasAdmin, and JavaBeans introspection sees a property named hasAdmin; hasOwner and
     * hasJoin work the same way.
     */
    private boolean hasAdmin;  //是否有管理模块
    private String groupAvatar;  //群头像
    private boolean hasOwner;  //是否是创建者

    private boolean hasJoin;//是否加入 群

    /**
     * A String, unlike the int counters here, so it is neither parsed nor range-checked; code
     * needing a number must convert it.
     */
    private String dynamicCnt;
    private String announcement;//公告内容
    /**
     * Text, whereas groupId is an int, so the two are compared in different ways.
     */
    private String creatorId;//群主ID

    /**
     * The paid-access fields are independent: setting hasPay does not change payAmount or payMode,
     * and payAmount is a double, so an amount such as 0.1 is held as a binary approximation.
     */
    private boolean hasPay;

    private double payAmount;
    private boolean hasBuy;
    private int localType;
    private int payMode;//收费方式
    private boolean expired;//是否过期

    public int getPayMode() {
        return payMode;
    }

    public void setPayMode(int payMode) {
        this.payMode = payMode;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public int getLocalType() {
        return localType;
    }

    public void setLocalType(int localType) {
        this.localType = localType;
    }

    public boolean isHasBuy() {
        return hasBuy;
    }

    public void setHasBuy(boolean hasBuy) {
        this.hasBuy = hasBuy;
    }

    public double getPayAmount() {
        return payAmount;
    }

    public void setPayAmount(double payAmount) {
        this.payAmount = payAmount;
    }

    public boolean isHasPay() {
        return hasPay;
    }

    public void setHasPay(boolean hasPay) {
        this.hasPay = hasPay;
    }

    public String getCreatorId() {
        return creatorId;
    }

    public void setCreatorId(String creatorId) {
        this.creatorId = creatorId;
    }

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public String getDynamicCnt() {
        return dynamicCnt;
    }

    public void setDynamicCnt(String dynamicCnt) {
        this.dynamicCnt = dynamicCnt;
    }

    public boolean isHasAdmin() {
        return hasAdmin;
    }

    public void setHasAdmin(boolean hasAdmin) {
        this.hasAdmin = hasAdmin;
    }

    public String getGroupAvatar() {
        return groupAvatar;
    }

    public void setGroupAvatar(String groupAvatar) {
        this.groupAvatar = groupAvatar;
    }

    public boolean isHasOwner() {
        return hasOwner;
    }

    public void setHasOwner(boolean hasOwner) {
        this.hasOwner = hasOwner;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isHasJoin() {
        return hasJoin;
    }

    public void setHasJoin(boolean hasJoin) {
        this.hasJoin = hasJoin;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public int getMemberReview() {
        return memberReview;
    }

    public void setMemberReview(int memberReview) {
        this.memberReview = memberReview;
    }

    public String getRoseName() {
        return roseName;
    }

    public void setRoseName(String roseName) {
        this.roseName = roseName;
    }

    public String getRoseUrl() {
        return roseUrl;
    }

    public void setRoseUrl(String roseUrl) {
        this.roseUrl = roseUrl;
    }

    public int getShowDynamic() {
        return showDynamic;
    }

    public void setShowDynamic(int showDynamic) {
        this.showDynamic = showDynamic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupImg() {
        return groupImg;
    }

    public void setGroupImg(String groupImg) {
        this.groupImg = groupImg;
    }

    public int getGroupPeopleTotal() {
        return groupPeopleTotal;
    }

    public void setGroupPeopleTotal(int groupPeopleTotal) {
        this.groupPeopleTotal = groupPeopleTotal;
    }
}
