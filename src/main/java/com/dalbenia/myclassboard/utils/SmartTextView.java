/*
 * Turns a plain string into TextView text where web URLs and email addresses become tappable links
 * and @word and #word runs can be tinted blue. Every setter stores its value and calls apply.
 * apply rebuilds the whole spannable from mText and both flags, so the setters may come in any
 * order and the view always reflects the latest value of each.
 */
package com.dalbenia.myclassboard.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.util.Linkify;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// Shows text with web links, and optionally @mentions and #hashtags, highlighted.
public class SmartTextView extends AppCompatTextView {

    private static final int LINK_COLOR = Color.rgb(0x1E, 0x88, 0xE5);
    private static final Pattern MENTION = Pattern.compile("@\\w+");
    private static final Pattern HASHTAG = Pattern.compile("#\\w+");

    private String mText = "";
    private boolean mDetectMentions = true;
    private boolean mDetectHashTags = true;

    public SmartTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSmartText(String text) {
        // Null is stored as an empty string, so apply never sees null.
        mText = text == null ? "" : text;
        apply();
    }

    public void setDetectMentions(boolean detect) {
        mDetectMentions = detect;
        apply();
    }

    public void setDetectHashTags(boolean detect) {
        mDetectHashTags = detect;
        apply();
    }

    private void apply() {
        // A new spannable each time drops every span from the previous text or flag setting.
        SpannableString span = new SpannableString(mText);
        Linkify.addLinks(span, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES);
        if (mDetectMentions) highlight(span, MENTION);
        if (mDetectHashTags) highlight(span, HASHTAG);
        setText(span);
        // Without LinkMovementMethod the URL spans are drawn but taps on them do nothing.
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void highlight(SpannableString span, Pattern pattern) {
        // Matching mText, the same string the spannable was built from, keeps match offsets
        // aligned with span positions.
        Matcher m = pattern.matcher(mText);
        while (m.find()) {
            // A new span object per match is required, because setting the same span object again
            // would move it rather than add a second one.
            span.setSpan(new ForegroundColorSpan(LINK_COLOR), m.start(), m.end(), 0);
        }
    }
}
