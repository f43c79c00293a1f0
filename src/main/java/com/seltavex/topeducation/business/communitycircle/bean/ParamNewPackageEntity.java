/*
 * Holds the String parameters groupId, packName and uid with plain accessors and no checks.
 * groupId is text here while CircleGroupEntity stores its groupId as an int, so callers convert
 * between them.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ParamNewPackageEntity implements Serializable {
    private String groupId;
    private String packName;
    private String uid;


    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPackName() {
        return packName;
    }

    public void setPackName(String packName) {
        this.packName = packName;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
