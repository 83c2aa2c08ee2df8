// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): inserts an image span at the editor's cursor.
package com.chinalwb.are.styles.toolitems.styles;

import android.text.Editable;

import com.chinalwb.are.AREditText;
import com.chinalwb.are.spans.AreImageSpan;

public class ARE_Style_Image {
    public static final int REQUEST_CODE = 1;
    private final AREditText mEditText;

    public ARE_Style_Image(AREditText editText) {
        mEditText = editText;
    }

    public void insertImage(Object src, AreImageSpan.ImageType type) {
        String source = String.valueOf(src);
        Editable editable = mEditText.getEditableText();
        int start = Math.max(mEditText.getSelectionStart(), 0), end = Math.max(mEditText.getSelectionEnd(), start);
        editable.replace(start, end, "\uFFFC");
        editable.setSpan(new AreImageSpan(AreImageSpan.loadDrawable(mEditText.getContext(), source), source),
                start, start + 1, Editable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
