/*
 * Groups CircleGroupEntity records into two lists, myGroups and relatedGroups, each set and read
 * as a whole. Either is null until its setter runs, and the setters keep the given list reference
 * rather than a copy.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import com.seltavex.topeducation.business.communitycircle.CircleGroupEntity;

import java.io.Serializable;
import java.util.List;

public class MineCircleBean implements Serializable {

    private List<CircleGroupEntity> myGroups;
    private List<CircleGroupEntity> relatedGroups;

    public void setMyGroups(List<CircleGroupEntity> myGroups) {
        this.myGroups = myGroups;
    }

    public void setRelatedGroups(List<CircleGroupEntity> relatedGroups) {
        this.relatedGroups = relatedGroups;
    }

    public List<CircleGroupEntity> getMyGroups() {
        return myGroups;
    }

    public List<CircleGroupEntity> getRelatedGroups() {
        return relatedGroups;
    }
}
