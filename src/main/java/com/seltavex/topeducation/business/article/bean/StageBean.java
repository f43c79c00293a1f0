/*
 * Holds a stage name, its id string and a checked flag, with plain accessors.
 */
package com.seltavex.topeducation.business.article.bean;

public class StageBean {
    private String stage;
    private String stageId;
    /**
     * Defaults to false; its accessors are isCheck and setCheck, not setIsCheck.
     */
    private boolean isCheck;

    public String getStage() {
        return stage;
    }

    public void setStage(String stage) {
        this.stage = stage;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getStageId() {
        return stageId;
    }

    public void setStageId(String stageId) {
        this.stageId = stageId;
    }
}
