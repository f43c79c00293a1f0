/*
 * Holds request parameters made of four String ids and a list of pcId strings, each with a plain
 * getter and setter. The single pcId and the pcIds list are independent fields: setting one does
 * not touch the other, and both start as null.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;
import java.util.List;

public class ParamCirclePrivateId implements Serializable {
    private String uid;
    private String beUid;
    private String zuUid;
    private String pcId;
    private List<String> pcIds;

    public String getUid() {
        return uid;
    }

    public List<String> getPcIds() {
        return pcIds;
    }

    public void setPcIds(List<String> pcIds) {
        this.pcIds = pcIds;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getBeUid() {
        return beUid;
    }

    public void setBeUid(String beUid) {
        this.beUid = beUid;
    }

    public String getZuUid() {
        return zuUid;
    }

    public void setZuUid(String zuUid) {
        this.zuUid = zuUid;
    }

    public String getPcId() {
        return pcId;
    }

    public void setPcId(String pcId) {
        this.pcId = pcId;
    }
}
