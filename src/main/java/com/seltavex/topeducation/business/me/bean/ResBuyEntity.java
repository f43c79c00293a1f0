/*
 * Describes one resource entry, such as a video, image set or article chosen by bizType, with its
 * ids, file data and engagement counts, for a multi-type list adapter. Through MultiItemEntity,
 * getItemType returns bizType unchanged, so the adapter picks a layout per item from that code and
 * needs a layout registered for each value that can arrive. Serializable lets the item pass
 * through Java serialization.
 */
package com.seltavex.topeducation.business.me.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class ResBuyEntity implements MultiItemEntity,Serializable {
    private int bizType;//0，视频； 1，图集； 2，文章；
    private int bizId;// 文章或视频等的ID
    /**
     * fileSize is a long, so sizes above the int limit of 2147483647 are kept without overflow.
     */
    private long fileSize;

    private String title;// 文章标题
    private String content;//  圈子内容
    private String resName;// 图集图片路径
    private String extName;
    private String fileImg;// 视频封面地址

    /**
     * cdnUrl and extName are stored as given; nothing here joins them with resName or fileImg into
     * a full path.
     */
    private String cdnUrl;
    private int uid;// 作者UID

    private int goodCnt;//文章-圈子 点赞数
    private int clickCnt;//文章-圈子 阅读数

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCdnUrl() {
        return cdnUrl;
    }

    public void setCdnUrl(String cdnUrl) {
        this.cdnUrl = cdnUrl;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getBizType() {
        return bizType;
    }

    public void setBizType(int bizType) {
        this.bizType = bizType;
    }

    public int getBizId() {
        return bizId;
    }

    public void setBizId(int bizId) {
        this.bizId = bizId;
    }

    public String getResName() {
        return resName;
    }

    public void setResName(String resName) {
        this.resName = resName;
    }

    public String getFileImg() {
        return fileImg;
    }

    public void setFileImg(String fileImg) {
        this.fileImg = fileImg;
    }

    public int getGoodCnt() {
        return goodCnt;
    }

    public void setGoodCnt(int goodCnt) {
        this.goodCnt = goodCnt;
    }

    public int getClickCnt() {
        return clickCnt;
    }

    public void setClickCnt(int clickCnt) {
        this.clickCnt = clickCnt;
    }

    @Override
    public int getItemType() { return bizType; }
}
