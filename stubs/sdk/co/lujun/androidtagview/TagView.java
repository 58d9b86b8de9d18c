/*
 * Stand-in for AndroidTagView's TagView: one tag of a TagContainerLayout, a TextView with a
 * rounded, bordered background. A tap or a long press is reported to the container's
 * OnTagClickListener with the tag's position and text.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;

import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {
        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);
    }

    TagView(Context context, String text) {
        super(context);
        setText(text);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        int h = dp(10);
        int v = dp(5);
        setPadding(h, v, h, v);
    }

    void applyColors(int borderColor, int backgroundColor, int textColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setCornerRadius(dp(15));
        shape.setColor(backgroundColor);
        shape.setStroke(Math.max(1, dp(1) / 2), borderColor);
        setBackground(shape);
        setTextColor(textColor);
    }

    int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
