// Small stand-in for the RichEditor library (not served here), written from the app's callers:
// an EditText that takes image blocks (ImageSpans carrying the caller's object) between its text
// and gives its content back as a list of text and image blocks.
package com.yuruiyin.richeditor.span;

import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import com.yuruiyin.richeditor.model.BlockImageSpanVm;

public class BlockImageSpan extends ImageSpan {
    private final BlockImageSpanVm blockImageSpanVm;

    public BlockImageSpan(Drawable drawable, BlockImageSpanVm blockImageSpanVm) {
        super(drawable);
        this.blockImageSpanVm = blockImageSpanVm;
    }

    public BlockImageSpanVm getBlockImageSpanVm() {
        return blockImageSpanVm;
    }
}
