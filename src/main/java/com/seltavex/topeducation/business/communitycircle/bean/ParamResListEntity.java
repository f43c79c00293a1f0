/*
 * Holds list-query parameters: group id, uid, resource type, page number and size, a buffer time,
 * pack id and keyword, each stored exactly as given.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ParamResListEntity implements Serializable {
    private String groupId;
    private String uid;
    private int resType;
    /**
     * Both default to 0 and are not range-checked; for example pageNum 2 with pageSize 20 is
     * stored as just those two numbers, and no offset is computed here.
     */
    private int pageNum;
    private int pageSize;
    /**
     * Text, not parsed; no time format is enforced.
     */
    private String bufferTime;
    private String packId;
    /**
     * Null until set; null and an empty string are kept as distinct values.
     */
    private String keyWord;

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public String getPackId() {
        return packId;
    }

    public void setPackId(String packId) {
        this.packId = packId;
    }

    public String getBufferTime() {
        return bufferTime;
    }

    public void setBufferTime(String bufferTime) {
        this.bufferTime = bufferTime;
    }

    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getResType() {
        return resType;
    }

    public void setResType(int resType) {
        this.resType = resType;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
