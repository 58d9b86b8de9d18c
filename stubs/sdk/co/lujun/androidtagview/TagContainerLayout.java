/*
 * Stand-in for AndroidTagView's TagContainerLayout: a layout that shows one TagView per tag,
 * placed in rows that wrap at the layout's width. Taps and long presses on a tag go to the
 * OnTagClickListener with the tag's position and text. Border and background colours apply to
 * every tag, shown and later added.
 */
package co.lujun.androidtagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class TagContainerLayout extends ViewGroup {

    /**
     * Every tag's text colour is fixed in this stub, while AndroidTagView lets it be set with
     * setTagTextColor.
     */
    private static final int TEXT_COLOR = 0xFF666666;

    private int borderColor = 0xFFBBBBBB;
    private int backgroundColor = 0xFFF5F5F5;
    private TagView.OnTagClickListener listener;

    public TagContainerLayout(Context context) {
        this(context, null);
    }

    public TagContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Replaces all tags with these. */
    public void setTags(String... tags) {
        removeAllTags();
        if (tags != null) {
            for (String tag : tags) {
                addTag(tag);
            }
        }
    }

    public void addTag(String text) {
        final TagView tag = new TagView(getContext(), text);
        tag.applyColors(borderColor, backgroundColor, TEXT_COLOR);
        tag.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = indexOfChild(tag);
                if (listener != null && position >= 0) {
                    listener.onTagClick(position, tag.getText().toString());
                }
            }
        });
        tag.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = indexOfChild(tag);
                if (listener != null && position >= 0) {
                    listener.onTagLongClick(position, tag.getText().toString());
                    return true;
                }
                return false;
            }
        });
        addView(tag);
    }

    /** Removes the tag at this position; a position with no tag changes nothing. */
    public void removeTag(int position) {
        // AndroidTagView's own removeTag throws a RuntimeException for a position out of range
        // instead of ignoring it.
        if (position >= 0 && position < getChildCount()) {
            removeViewAt(position);
        }
    }

    public void removeAllTags() {
        removeAllViews();
    }

    /** The texts of the tags shown, in order (a copy). */
    public List<String> getTags() {
        List<String> tags = new ArrayList<String>();
        for (int i = 0; i < getChildCount(); i++) {
            tags.add(((TagView) getChildAt(i)).getText().toString());
        }
        return tags;
    }

    public void setOnTagClickListener(TagView.OnTagClickListener listener) {
        this.listener = listener;
    }

    public void setTagBorderColor(int color) {
        borderColor = color;
        recolor();
    }

    public void setTagBackgroundColor(int color) {
        backgroundColor = color;
        recolor();
    }

    private void recolor() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TagView) getChildAt(i)).applyColors(borderColor, backgroundColor, TEXT_COLOR);
        }
    }

    private int gap() {
        // The gap between tags and between rows is fixed at 6 dp in this stub; AndroidTagView
        // takes them from its horizontal and vertical interval settings.
        return Math.round(6 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int maxWidth = widthMode == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE
                : MeasureSpec.getSize(widthMeasureSpec);
        int inner = maxWidth == Integer.MAX_VALUE ? Integer.MAX_VALUE
                : maxWidth - getPaddingLeft() - getPaddingRight();
        int gap = gap();
        int x = 0;
        int rowHeight = 0;
        int height = 0;
        int widest = 0;
        int childWidthSpec = inner == Integer.MAX_VALUE
                ? MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED)
                : MeasureSpec.makeMeasureSpec(Math.max(0, inner), MeasureSpec.AT_MOST);
        int childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            child.measure(childWidthSpec, childHeightSpec);
            int w = child.getMeasuredWidth();
            if (x > 0 && x + w > inner) {
                height += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            x += w + gap;
            widest = Math.max(widest, x - gap);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        height += rowHeight + getPaddingTop() + getPaddingBottom();
        int width = widthMode == MeasureSpec.EXACTLY ? maxWidth
                : Math.min(maxWidth, widest + getPaddingLeft() + getPaddingRight());
        setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int inner = r - l - getPaddingLeft() - getPaddingRight();
        int gap = gap();
        int x = 0;
        int y = getPaddingTop();
        int rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (x > 0 && x + w > inner) {
                y += rowHeight + gap;
                x = 0;
                rowHeight = 0;
            }
            int left = getPaddingLeft() + x;
            child.layout(left, y, left + w, y + h);
            x += w + gap;
            rowHeight = Math.max(rowHeight, h);
        }
    }
}
