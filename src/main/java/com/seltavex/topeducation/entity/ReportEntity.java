package com.seltavex.topeducation.entity;

import java.io.Serializable;

/**
 * A report reason and whether it is the chosen one.
 */
public class ReportEntity implements Serializable {
    private String reason;
    private boolean select;

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
