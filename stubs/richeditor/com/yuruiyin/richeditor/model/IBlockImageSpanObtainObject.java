// Small stand-in for the RichEditor library (not served here), written from the app's callers:
// an EditText that takes image blocks (ImageSpans carrying the caller's object) between its text
// and gives its content back as a list of text and image blocks.
package com.yuruiyin.richeditor.model;

public interface IBlockImageSpanObtainObject {
    String getType();
}
