/*
 * Holds four String parameters, roseId, uid, rosterType and roesImg, with plain accessors.
 * rosterType is text here while RoseClassifyEntity keeps its rosterType as an int, so a value
 * passed between them needs converting.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ParamRoseChoose implements Serializable {
    private String roseId;
    private String uid;
    private String rosterType;
    private String roesImg;

    public String getRoseId() {
        return roseId;
    }

    public void setRoseId(String roseId) {
        this.roseId = roseId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getRosterType() {
        return rosterType;
    }

    public void setRosterType(String rosterType) {
        this.rosterType = rosterType;
    }

    public String getRoesImg() {
        return roesImg;
    }

    public void setRoesImg(String roesImg) {
        this.roesImg = roesImg;
    }
}
