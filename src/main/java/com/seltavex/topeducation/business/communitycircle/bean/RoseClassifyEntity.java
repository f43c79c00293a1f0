/*
 * Describes one roster type: an int code, its description text, a RosterEntity held in
 * firstDefault, and a check flag, all with plain accessors.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class RoseClassifyEntity implements Serializable {
    private int rosterType;
    private String rosterTypeDesc;
    private RosterEntity firstDefault;
    /**
     * Named isCheck, so its accessors are isCheck and setCheck, which JavaBeans introspection
     * reports as a property called check, not isCheck.
     */
    private boolean isCheck;

    public int getRosterType() {
        return rosterType;
    }

    public void setRosterType(int rosterType) {
        this.rosterType = rosterType;
    }

    public String getRosterTypeDesc() {
        return rosterTypeDesc;
    }

    public void setRosterTypeDesc(String rosterTypeDesc) {
        this.rosterTypeDesc = rosterTypeDesc;
    }

    public RosterEntity getFirstDefault() {
        return firstDefault;
    }

    public void setFirstDefault(RosterEntity firstDefault) {
        this.firstDefault = firstDefault;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }
}
