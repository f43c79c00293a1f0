/*
 * Holds one user's profile: text fields, counters, flags and a balance, each reached only through
 * its own plain getter and setter, with no checks or conversion. Implementing Serializable lets an
 * instance be written and restored with Java serialization, which covers every non-transient field
 * declared here. No field is final, so any holder of a reference can change any value at any time.
 */
package com.seltavex.topeducation.business.login.bean;

import java.io.Serializable;

public class UserInfoEntity implements Serializable {
    /**
     * Strings start as null until a setter runs, and no getter supplies a default, so callers must
     * allow for null.
     */
    private String userSign;
    private String nickName;
    private String avatarUrl;
    /**
     * Counts are plain ints that start at 0, and setters accept any value, negative included,
     * without bounds checks.
     */
    private int  forkCnt;
    private int  fansCnt;
    private int  goodCnt;
    /**
     * type is an int code stored as given; this class attaches no range or meaning to it.
     */
    private int  type;
    private String  groupId;
    /**
     * uid is an int while groupId is a String, so comparing the two ids needs a conversion first.
     */
    private int  uid;
    private String mobile;
    private String elibom;
    private String identity;
    private int auditStatus;
    /**
     * createTime is kept as raw text and never parsed here.
     */
    private String createTime;
    /**
     * The explicit false matches the Java default for boolean, so hasNew and every uninitialised
     * flag below start false.
     */
    private boolean hasNew  = false;
    private boolean todayHasWd;
    /**
     * balance is a double stored exactly as set; no rounding or fixed scale is applied here.
     */
    private double balance;
    private boolean hasNickName;// 是否有昵称  true:有
    private  boolean  hasFork;

    private String remarkName;
    private String roseName;

    private String roseUrl;

    private  boolean  hasPwd;

    private String sysRole;//md:MD , fxs:KOL , dy:KOC;

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public boolean isHasNickName() {
        return hasNickName;
    }

    public void setHasNickName(boolean hasNickName) {
        this.hasNickName = hasNickName;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public boolean isTodayHasWd() {
        return todayHasWd;
    }

    public void setTodayHasWd(boolean todayHasWd) {
        this.todayHasWd = todayHasWd;
    }

    public boolean isHasNew() {
        return hasNew;
    }

    public void setHasNew(boolean hasNew) {
        this.hasNew = hasNew;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }



    public int getAuditStatus() {
        return auditStatus;
    }

    public void setAuditStatus(int auditStatus) {
        this.auditStatus = auditStatus;
    }

    public String getElibom() {
        return elibom;
    }

    public void setElibom(String elibom) {
        this.elibom = elibom;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public boolean isHasPwd() {
        return hasPwd;
    }

    public void setHasPwd(boolean hasPwd) {
        this.hasPwd = hasPwd;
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

    public String getSysRole() {
        return sysRole;
    }

    public void setSysRole(String sysRole) {
        this.sysRole = sysRole;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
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

    public int getForkCnt() {
        return forkCnt;
    }

    public void setForkCnt(int forkCnt) {
        this.forkCnt = forkCnt;
    }

    public int getFansCnt() {
        return fansCnt;
    }

    public void setFansCnt(int fansCnt) {
        this.fansCnt = fansCnt;
    }

    public String getUserSign() {
        return userSign;
    }

    public void setUserSign(String userSign) {
        this.userSign = userSign;
    }

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /**
     * Prints only the nine fields from userSign to uid, so mobile, elibom, identity, balance, the
     * flags, the other names and sysRole never appear in log output.
     */
    @Override
    public String toString() {
        // Strings are wrapped in single quotes and numbers are not, so a null nickName prints as
        // nickName='null'.
        return "UserInfoEntity{" +
                "userSign='" + userSign + '\'' +
                ", nickName='" + nickName + '\'' +
                ", avatarUrl='" + avatarUrl + '\'' +
                ", forkCnt=" + forkCnt +
                ", fansCnt=" + fansCnt +
                ", goodCnt=" + goodCnt +
                ", type=" + type +
                ", groupId='" + groupId + '\'' +
                ", uid=" + uid +
                '}';
    }
}
