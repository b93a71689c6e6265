package com.dalroren.app.streaming.constant;

import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Clickable "View More" / "View Less" label: drawn in the link colour, underlined only when the
 * constructor asks for it. Callers override onClick; the default does nothing.
 */
public class MySpannable extends ClickableSpan {

    private boolean isUnderline = true;

    public MySpannable(boolean isUnderline) {
        this.isUnderline = isUnderline;
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(isUnderline);
        ds.setColor(Color.parseColor("#1b76d3"));
    }

    @Override
    public void onClick(View widget) {
    }
}
