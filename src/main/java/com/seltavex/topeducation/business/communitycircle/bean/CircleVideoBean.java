/*
 * Pairs two lists of the same element type, resPacks and resInfos, each with a plain getter and
 * setter; both stay null until set, and neither is copied on the way in or out.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;
import java.util.List;

public class CircleVideoBean implements Serializable {
    private List<ResInfosBean> resPacks;
    private List<ResInfosBean> resInfos;

    public List<ResInfosBean> getResPacks() {
        return resPacks;
    }

    public void setResPacks(List<ResInfosBean> resPacks) {
        this.resPacks = resPacks;
    }

    public List<ResInfosBean> getResInfos() {
        return resInfos;
    }

    public void setResInfos(List<ResInfosBean> resInfos) {
        this.resInfos = resInfos;
    }
}
