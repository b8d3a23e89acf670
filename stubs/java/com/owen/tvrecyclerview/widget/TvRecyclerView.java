// Stand-in for TvRecyclerView (com.owen.tvrecyclerview): a RecyclerView for the D-pad. Its items
// take focus; focus leaving an item, entering one and a click (CENTER) go to an OnItemListener, and
// focus entering or leaving the items to the list's OnFocusChangeListener.
package com.owen.tvrecyclerview.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

public class TvRecyclerView extends RecyclerView {
    private OnItemListener mItemListener;
    private OnInBorderKeyEventListener mInBorderListener;
    private boolean mSelectedItemCentered;
    private int mPendingSelection = NO_POSITION;
    private int mVerticalSpacing, mHorizontalSpacing;
    private ItemDecoration mSpacing;

    private final OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View item) {
            if (mItemListener != null) {
                mItemListener.onItemClick(TvRecyclerView.this, item, getChildLayoutPosition(item));
            }
        }
    };

    private final ViewTreeObserver.OnGlobalFocusChangeListener mFocusListener = new ViewTreeObserver.OnGlobalFocusChangeListener() {
        @Override
        public void onGlobalFocusChanged(View oldFocus, View newFocus) {
            View oldItem = oldFocus == null ? null : findContainingItemView(oldFocus);
            View newItem = newFocus == null ? null : findContainingItemView(newFocus);
            // Focus entering or leaving the items is the list's own focus change.
            if ((oldItem == null) != (newItem == null) && getOnFocusChangeListener() != null) {
                getOnFocusChangeListener().onFocusChange(TvRecyclerView.this, newItem != null);
            }
            if (mItemListener == null || oldItem == newItem) {
                return;
            }
            if (oldItem != null) {
                mItemListener.onItemPreSelected(TvRecyclerView.this, oldItem, getChildLayoutPosition(oldItem));
            }
            if (newItem != null) {
                mItemListener.onItemSelected(TvRecyclerView.this, newItem, getChildLayoutPosition(newItem));
            }
        }
    };

    private final Runnable mFocusPendingSelection = new Runnable() {
        @Override
        public void run() {
            ViewHolder holder = mPendingSelection == NO_POSITION ? null : findViewHolderForAdapterPosition(mPendingSelection);
            if (holder != null) {
                mPendingSelection = NO_POSITION;
                holder.itemView.requestFocus();
            }
        }
    };

    public TvRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemListener(OnItemListener listener) {
        mItemListener = listener;
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        mInBorderListener = listener;
    }

    /** An item that takes focus is scrolled to the middle of the list. */
    public void setSelectedItemAtCentered(boolean centered) {
        mSelectedItemCentered = centered;
    }

    /** Half the spacing on each side of every item, so neighbours sit the whole spacing apart. */
    public void setSpacingWithMargins(int verticalSpacing, int horizontalSpacing) {
        mVerticalSpacing = verticalSpacing;
        mHorizontalSpacing = horizontalSpacing;
        if (mSpacing == null) {
            mSpacing = new ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
                    outRect.set(mHorizontalSpacing / 2, mVerticalSpacing / 2,
                            mHorizontalSpacing - mHorizontalSpacing / 2, mVerticalSpacing - mVerticalSpacing / 2);
                }
            };
            addItemDecoration(mSpacing);
        } else {
            invalidateItemDecorations();
        }
    }

    /** Scrolls to the item and focuses it once it is laid out, after the layout pass. */
    public void setSelection(int position) {
        mPendingSelection = position;
        scrollToPosition(position);
        post(mFocusPendingSelection);
    }

    public int getItemCount() {
        return getAdapter() == null ? 0 : getAdapter().getItemCount();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mPendingSelection != NO_POSITION) {
            post(mFocusPendingSelection);
        }
    }

    /** Items are focusable unless their layout says otherwise or something inside them takes focus. */
    @Override
    public void onChildAttachedToWindow(View child) {
        super.onChildAttachedToWindow(child);
        if (child.getFocusable() == FOCUSABLE_AUTO && !child.hasFocusable()) {
            child.setFocusable(true);
        }
        if (child.isFocusable() && !child.hasOnClickListeners()) {
            child.setOnClickListener(mClickListener);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalFocusChangeListener(mFocusListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnGlobalFocusChangeListener(mFocusListener);
        super.onDetachedFromWindow();
    }

    @Override
    public void requestChildFocus(View child, View focused) {
        super.requestChildFocus(child, focused);
        if (mSelectedItemCentered) {
            smoothScrollBy((child.getLeft() + child.getRight() - getWidth()) / 2,
                    (child.getTop() + child.getBottom() - getHeight()) / 2);
        }
    }

    /** A D-pad key that finds no next item inside the list goes to the in-border listener first. */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (mInBorderListener != null && event.getAction() == KeyEvent.ACTION_DOWN) {
            int direction = direction(event.getKeyCode());
            View focused = findFocus();
            if (direction != 0 && focused != null) {
                View next = focusSearch(focused, direction);
                if ((next == null || findContainingItemView(next) == null)
                        && mInBorderListener.onInBorderKeyEvent(direction, focused)) {
                    return true;
                }
            }
        }
        return super.dispatchKeyEvent(event);
    }

    private static int direction(int keyCode) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                return FOCUS_UP;
            case KeyEvent.KEYCODE_DPAD_DOWN:
                return FOCUS_DOWN;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return FOCUS_LEFT;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return FOCUS_RIGHT;
            default:
                return 0;
        }
    }

    public interface OnItemListener {
        /** Focus leaves this item. */
        void onItemPreSelected(TvRecyclerView parent, View itemView, int position);

        /** This item takes focus. */
        void onItemSelected(TvRecyclerView parent, View itemView, int position);

        void onItemClick(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /** direction is a View.FOCUS_* value; true consumes the key. */
        boolean onInBorderKeyEvent(int direction, View focused);
    }
}
