// Small stand-in for the RichEditor library (not served here), written from the app's callers:
// an EditText that takes image blocks (ImageSpans carrying the caller's object) between its text
// and gives its content back as a list of text and image blocks.
package com.yuruiyin.richeditor.model;

import java.util.List;

/** One block of the content: text ("normal_text") or an image block (the type of its object). */
public class RichEditorBlock {
    public static final String BLOCK_NORMAL_TEXT = "normal_text";
    private String blockType;
    private String text;
    private IBlockImageSpanObtainObject blockImageSpanObtainObject;
    private List<InlineStyleEntity> inlineStyleEntityList;

    public String getBlockType() {
        return blockType;
    }

    public void setBlockType(String blockType) {
        this.blockType = blockType;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public IBlockImageSpanObtainObject getBlockImageSpanObtainObject() {
        return blockImageSpanObtainObject;
    }

    public void setBlockImageSpanObtainObject(IBlockImageSpanObtainObject object) {
        this.blockImageSpanObtainObject = object;
    }

    public List<InlineStyleEntity> getInlineStyleEntityList() {
        return inlineStyleEntityList;
    }

    public void setInlineStyleEntityList(List<InlineStyleEntity> inlineStyleEntityList) {
        this.inlineStyleEntityList = inlineStyleEntityList;
    }

    /** A styled range (bold, italic...) inside a text block. */
    public static class InlineStyleEntity {
        private String inlineType;
        private int start;
        private int end;

        public String getInlineType() {
            return inlineType;
        }

        public void setInlineType(String inlineType) {
            this.inlineType = inlineType;
        }

        public int getStart() {
            return start;
        }

        public void setStart(int start) {
            this.start = start;
        }

        public int getEnd() {
            return end;
        }

        public void setEnd(int end) {
            this.end = end;
        }
    }
}
