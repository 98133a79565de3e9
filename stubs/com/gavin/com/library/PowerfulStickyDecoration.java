/*
 * Stand-in for com.gavin.com.library.PowerfulStickyDecoration (the StickyDecoration library, not
 * served by any registry here). A RecyclerView ItemDecoration that leaves room above the first item
 * of each group (consecutive positions with the same getGroupName) and draws that group's header
 * view there; the header of the topmost group sticks to the top of the list until the next group's
 * header pushes it up. Built as in the library: Builder.init(listener).setGroupHeight(..)
 * .setGroupBackground(..).build().
 */
package com.gavin.com.library;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.gavin.com.library.listener.PowerGroupListener;

public class PowerfulStickyDecoration extends RecyclerView.ItemDecoration {

    private final PowerGroupListener listener;
    private int groupHeight = 120;
    private final Paint groupPaint = new Paint();

    private PowerfulStickyDecoration(PowerGroupListener listener) {
        this.listener = listener;
        groupPaint.setColor(0xFF48BDFF);
    }

    private String groupName(int position) {
        return position < 0 ? null : listener.getGroupName(position);
    }

    private boolean isFirstInGroup(int position) {
        if (position <= 0) {
            return position == 0;
        }
        String name = groupName(position);
        return name != null && !name.equals(groupName(position - 1));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.set(0, isFirstInGroup(position) && groupName(position) != null ? groupHeight : 0, 0, 0);
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int itemCount = state.getItemCount();
        String drawnGroup = null;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            String name = groupName(position);
            if (name == null || name.equals(drawnGroup) || !(i == 0 || isFirstInGroup(position))) {
                continue;
            }
            drawnGroup = name;
            int bottom = Math.max(groupHeight, child.getTop());
            if (i == 0) {
                // the sticky header is pushed up by the last item of its group
                int next = position + 1;
                while (next < itemCount && name.equals(groupName(next))) {
                    next++;
                }
                View lastOfGroup = next - 1 == position ? child : null;
                for (int j = i + 1; j < parent.getChildCount() && lastOfGroup == null; j++) {
                    if (parent.getChildAdapterPosition(parent.getChildAt(j)) == next - 1) {
                        lastOfGroup = parent.getChildAt(j);
                    }
                }
                if (next < itemCount && lastOfGroup != null) {
                    bottom = Math.min(bottom, lastOfGroup.getBottom());
                }
            }
            drawHeader(c, position, left, right, bottom);
        }
    }

    private void drawHeader(Canvas c, int position, int left, int right, int bottom) {
        int top = bottom - groupHeight;
        c.drawRect(left, top, right, bottom, groupPaint);
        View header = listener.getGroupView(position);
        if (header == null) {
            return;
        }
        header.measure(View.MeasureSpec.makeMeasureSpec(right - left, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(groupHeight, View.MeasureSpec.EXACTLY));
        header.layout(0, 0, right - left, groupHeight);
        c.save();
        c.translate(left, top);
        header.draw(c);
        c.restore();
    }

    public static class Builder {
        private final PowerfulStickyDecoration decoration;

        private Builder(PowerGroupListener listener) {
            decoration = new PowerfulStickyDecoration(listener);
        }

        public static Builder init(PowerGroupListener listener) {
            return new Builder(listener);
        }

        /** Header height in pixels. */
        public Builder setGroupHeight(int groupHeight) {
            decoration.groupHeight = groupHeight;
            return this;
        }

        /** Colour behind each header. */
        public Builder setGroupBackground(int background) {
            decoration.groupPaint.setColor(background);
            return this;
        }

        public PowerfulStickyDecoration build() {
            return decoration;
        }
    }
}
