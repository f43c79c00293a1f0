/*
 * Pairs the String shareItem with the int shareIcon through plain accessors; shareIcon is 0 until
 * set, and nothing here checks either value.
 */
package com.seltavex.topeducation.business.communitycircle.bean;

import java.io.Serializable;

public class ShareItemEntity implements Serializable {
    private String shareItem;
    private int shareIcon;

    public String getShareItem() {
        return shareItem;
    }

    public void setShareItem(String shareItem) {
        this.shareItem = shareItem;
    }

    public int getShareIcon() {
        return shareIcon;
    }

    public void setShareIcon(int shareIcon) {
        this.shareIcon = shareIcon;
    }
}
