/*
 * TextView whose constructors all call setLine, so the text is always drawn with a line through
 * it.
 */
package com.bellalia.kuaifen.tools.view;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * 带删除线的textview
 */

public class LineTextView extends TextView {

    public LineTextView(Context context) {
        super(context);
        setLine();
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setLine();
    }

    public LineTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setLine();
    }

    /**
     * setFlags replaces the paint's whole flag set rather than adding to it, so after these calls
     * only the last set remains: strike-through plus anti-alias. The method is public, so callers
     * can reapply it.
     */
    public void setLine(){
        getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); //下划线
        getPaint().setAntiAlias(true);// 抗锯齿
        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
    }


}
