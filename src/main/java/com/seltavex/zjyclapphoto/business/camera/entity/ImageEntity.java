/*
 * Serializable holder for one image's file paths: the path before editing, the path after editing,
 * and a filter path. Each field starts null and is changed only through its setter.
 */
package com.seltavex.zjyclapphoto.business.camera.entity;

import java.io.Serializable;

public class ImageEntity implements Serializable {
    //编辑前路径
    private String path;
    //编辑后路径
    private String editPath;

    private String filterPath;

    public String getFilterPath() {
        return filterPath;
    }

    public void setFilterPath(String filterPath) {
        this.filterPath = filterPath;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getEditPath() {
        return editPath;
    }

    public void setEditPath(String editPath) {
        this.editPath = editPath;
    }
}
