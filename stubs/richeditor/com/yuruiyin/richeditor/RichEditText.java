// Small stand-in for the RichEditor library (not served here), written from the app's callers:
// an EditText that takes image blocks (ImageSpans carrying the caller's object) between its text
// and gives its content back as a list of text and image blocks.
package com.yuruiyin.richeditor;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Spanned;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;

import com.yuruiyin.richeditor.callback.OnImageClickListener;
import com.yuruiyin.richeditor.model.BlockImageSpanVm;
import com.yuruiyin.richeditor.model.RichEditorBlock;
import com.yuruiyin.richeditor.span.BlockImageSpan;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RichEditText extends AppCompatEditText {
    private final Map<BlockImageSpan, OnImageClickListener> clickListeners = new HashMap<>();

    public RichEditText(Context context) {
        super(context);
    }

    public RichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Puts the image at the cursor on a line of its own, as wide as the editor at most. */
    public void insertBlockImage(String filePath, BlockImageSpanVm blockImageSpanVm, OnImageClickListener onImageClickListener) {
        int maxWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        if (maxWidth <= 0) {
            maxWidth = getResources().getDisplayMetrics().widthPixels;
        }
        Drawable drawable;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        options.inSampleSize = Math.max(1, options.outWidth / maxWidth);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(filePath, options);
        if (bitmap != null && bitmap.getWidth() > 0) {
            drawable = new BitmapDrawable(getResources(), bitmap);
            int width = Math.min(maxWidth, bitmap.getWidth());
            drawable.setBounds(0, 0, width, bitmap.getHeight() * width / bitmap.getWidth());
        } else {
            drawable = new ColorDrawable(Color.LTGRAY);
            drawable.setBounds(0, 0, maxWidth, maxWidth * 3 / 4);
        }
        BlockImageSpan span = new BlockImageSpan(drawable, blockImageSpanVm);
        clickListeners.put(span, onImageClickListener);
        Editable editable = getEditableText();
        int start = Math.max(0, getSelectionStart());
        StringBuilder insert = new StringBuilder();
        if (start > 0 && editable.charAt(start - 1) != '\n') {
            insert.append('\n');
        }
        int imageAt = start + insert.length();
        insert.append('\uFFFC').append('\n');
        editable.insert(start, insert);
        editable.setSpan(span, imageAt, imageAt + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        setSelection(imageAt + 2);
    }

    /** The text between images and the images themselves, in order. */
    public List<RichEditorBlock> getContent() {
        List<RichEditorBlock> blocks = new ArrayList<>();
        Editable editable = getEditableText();
        BlockImageSpan[] spans = editable.getSpans(0, editable.length(), BlockImageSpan.class);
        Arrays.sort(spans, (a, b) -> editable.getSpanStart(a) - editable.getSpanStart(b));
        int from = 0;
        for (BlockImageSpan span : spans) {
            int start = editable.getSpanStart(span);
            addText(blocks, editable.subSequence(from, start).toString(), from > 0, true);
            RichEditorBlock block = new RichEditorBlock();
            block.setBlockType(span.getBlockImageSpanVm().getSpanObject().getType());
            block.setBlockImageSpanObtainObject(span.getBlockImageSpanVm().getSpanObject());
            blocks.add(block);
            from = editable.getSpanEnd(span);
        }
        addText(blocks, editable.subSequence(from, editable.length()).toString(), from > 0, false);
        return blocks;
    }

    /** The line breaks that keep an image on its own line are not part of the text. */
    private static void addText(List<RichEditorBlock> blocks, String text, boolean afterImage, boolean beforeImage) {
        if (afterImage && text.startsWith("\n")) {
            text = text.substring(1);
        }
        if (beforeImage && text.endsWith("\n")) {
            text = text.substring(0, text.length() - 1);
        }
        if (text.isEmpty()) {
            return;
        }
        RichEditorBlock block = new RichEditorBlock();
        block.setBlockType(RichEditorBlock.BLOCK_NORMAL_TEXT);
        block.setText(text);
        blocks.add(block);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            int offset = getOffsetForPosition(event.getX(), event.getY());
            Editable editable = getEditableText();
            for (BlockImageSpan span : editable.getSpans(Math.max(0, offset - 1), offset, BlockImageSpan.class)) {
                OnImageClickListener listener = clickListeners.get(span);
                if (listener != null) {
                    listener.onClick(span);
                    return true;
                }
            }
        }
        return super.onTouchEvent(event);
    }
}
