/*
 * Holds two String parameters, bizId and delTyp, with plain accessors; both are null until set,
 * and delTyp is kept as raw text.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ParamDelCircle implements Serializable {
    private String bizId;
    private String delTyp;

    public String getBizId() {
        return bizId;
    }

    public void setBizId(String bizId) {
        this.bizId = bizId;
    }

    public String getDelTyp() {
        return delTyp;
    }

    public void setDelTyp(String delTyp) {
        this.delTyp = delTyp;
    }
}
