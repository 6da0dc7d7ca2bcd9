package com.lorvilor.ihackernews.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view of titles and texts that come as HTML.
 */
public class TextViewX extends TextView {

    /**
     * Only the constructor that layouts use is declared.
     */
    public TextViewX(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
