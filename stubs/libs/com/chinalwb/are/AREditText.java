// Stand-in for the rich-text editor (com.chinalwb.are, not served on Maven Central): an EditText whose content goes to and from HTML through android.text.Html.
package com.chinalwb.are;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.chinalwb.are.spans.AreImageSpan;
import com.chinalwb.are.strategies.ImageStrategy;
import com.chinalwb.are.styles.toolbar.IARE_Toolbar;

public class AREditText extends AppCompatEditText {
    private ImageStrategy mImageStrategy;

    public AREditText(Context context) {
        super(context);
    }

    public AREditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setToolbar(IARE_Toolbar toolbar) {
        toolbar.setEditText(this);
    }

    public void setImageStrategy(ImageStrategy imageStrategy) {
        mImageStrategy = imageStrategy;
    }

    public ImageStrategy getImageStrategy() {
        return mImageStrategy;
    }

    public String getHtml() {
        return Html.toHtml(getEditableText(), Html.TO_HTML_PARAGRAPH_LINES_CONSECUTIVE);
    }

    public void fromHtml(String html) {
        setText(Html.fromHtml(html, Html.FROM_HTML_MODE_COMPACT, new Html.ImageGetter() {
            @Override
            public Drawable getDrawable(String source) {
                // Sources starting with http get no drawable here, so remote images stay blank;
                // the library fetches them with Glide.
                return source.startsWith("http") ? null : AreImageSpan.loadDrawable(getContext(), source);
            }
        }, null));
    }
}
