/*
 * Mutable bean for one column label: int ids, a name, a display order, a keyword, int flags for
 * deletion and type, and a localChoose flag. Unlike the article beans it is not Serializable.
 */
package com.seltavex.topeducation.business.article.bean;

public class ColumnLabel {
    private int id;
    private int uid;
    private int cid;
    private String column;
    /**
     * Stored as given; this class does no sorting, so ordering by it is left to callers.
     */
    private int displayOrder;
    private String keyWord;
    /**
     * An int flag returned as stored, with no mapping to true or false.
     */
    private int hasDel;
    private int ctype;
    /**
     * False until setLocalChoose is called.
     */
    private boolean localChoose;

    public boolean isLocalChoose() {
        return localChoose;
    }

    public void setLocalChoose(boolean localChoose) {
        this.localChoose = localChoose;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getCid() {
        return cid;
    }

    public void setCid(int cid) {
        this.cid = cid;
    }

    public String getColumn() {
        return column;
    }

    public void setColumn(String column) {
        this.column = column;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public void setDisplayOrder(int displayOrder) {
        this.displayOrder = displayOrder;
    }

    public String getKeyWord() {
        return keyWord;
    }

    public void setKeyWord(String keyWord) {
        this.keyWord = keyWord;
    }

    public int getHasDel() {
        return hasDel;
    }

    public void setHasDel(int hasDel) {
        this.hasDel = hasDel;
    }

    public int getCtype() {
        return ctype;
    }

    public void setCtype(int ctype) {
        this.ctype = ctype;
    }
}
