/*
 * Stand-in for bingoogolapple's BGATitleBar: a horizontal bar with a left, a title, a
 * right-secondary and a right TextView; a tap on each goes to the Delegate. It reads no layout
 * attributes, so its texts start empty.
 */
package cn.bingoogolapple.titlebar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class BGATitleBar extends LinearLayout {

    /** Receives the taps on the bar's four TextViews. */
    public interface Delegate {
        void onClickLeftCtv();

        void onClickTitleCtv();

        void onClickRightCtv();

        void onClickRightSecondaryCtv();
    }

    private final TextView leftCtv;
    private final TextView titleCtv;
    private final TextView rightSecondaryCtv;
    private final TextView rightCtv;
    private Delegate delegate;
    private final View.OnClickListener cellClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            onCellClick(v);
        }
    };

    public BGATitleBar(Context context) {
        this(context, null);
    }

    public BGATitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        leftCtv = addCell(context, 0);
        titleCtv = addCell(context, 1);
        titleCtv.setGravity(Gravity.CENTER);
        rightSecondaryCtv = addCell(context, 0);
        rightCtv = addCell(context, 0);
    }

    public void setDelegate(Delegate delegate) {
        this.delegate = delegate;
    }

    private void onCellClick(View v) {
        Delegate d = delegate;
        if (d == null) {
            return;
        }
        if (v == leftCtv) {
            d.onClickLeftCtv();
        } else if (v == titleCtv) {
            d.onClickTitleCtv();
        } else if (v == rightSecondaryCtv) {
            d.onClickRightSecondaryCtv();
        } else if (v == rightCtv) {
            d.onClickRightCtv();
        }
    }

    /** Test-facing: the four TextViews, e.g. to performClick() them. */
    public TextView getLeftCtv() {
        return leftCtv;
    }

    public TextView getTitleCtv() {
        return titleCtv;
    }

    public TextView getRightSecondaryCtv() {
        return rightSecondaryCtv;
    }

    public TextView getRightCtv() {
        return rightCtv;
    }

    private TextView addCell(Context context, float weight) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER_VERTICAL);
        tv.setClickable(true);
        tv.setOnClickListener(cellClick);
        LayoutParams lp = weight > 0
                ? new LayoutParams(0, LayoutParams.WRAP_CONTENT, weight)
                : new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        addView(tv, lp);
        return tv;
    }
}
