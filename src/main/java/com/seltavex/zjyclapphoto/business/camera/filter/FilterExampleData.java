/*
 * Puts an extra "original image" template in front of a list of filter models.
 */
package com.seltavex.zjyclapphoto.business.camera.filter;

import java.util.ArrayList;
import java.util.List;

public class FilterExampleData {


    /**
     * 转换滤镜，加入原图效果模版
     */
    public static List<FilterModel> transform(int originSavePicId, List<FilterModel> data) {
        List<FilterModel> filterEntities = new ArrayList<>();
        // The original-image entry always sits at index 0, and the caller's filters follow in
        // their order. Three filters give four entries. The list is new, so the input list is left
        // as it was.
        filterEntities.add(new FilterModel(originSavePicId));
        filterEntities.addAll(data);
        return filterEntities;
    }
}
