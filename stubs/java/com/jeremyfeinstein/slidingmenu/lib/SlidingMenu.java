// Stand-in for the SlidingMenu library's com.jeremyfeinstein.slidingmenu.lib.SlidingMenu, which is
// not served. Only the members the app calls: it wraps the activity's content and a left menu that
// toggle() shows beside the content (content shifted right) or hides again.
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int LEFT = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int SLIDING_CONTENT = 1;

    private final FrameLayout mContent;
    private View mMenu;
    private int mMode = LEFT;
    private int mTouchModeAbove = TOUCHMODE_FULLSCREEN;
    private int mBehindOffset;
    private float mFadeDegree;
    private boolean mShowing;

    public SlidingMenu(Activity activity) {
        super(activity);
        mContent = new FrameLayout(activity);
        addView(mContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMode(int mode) {
        // Ignored: the menu is always on the left, though SlidingMenu also offers RIGHT.
        mMode = mode;
    }

    public void setTouchModeAbove(int touchMode) {
        // Stored only: nothing opens by dragging, unlike SlidingMenu in full-screen touch mode.
        mTouchModeAbove = touchMode;
    }

    public void setBehindOffsetRes(int dimenRes) {
        mBehindOffset = getResources().getDimensionPixelSize(dimenRes);
        if (mMenu != null) {
            mMenu.getLayoutParams().width = menuWidth();
            mMenu.requestLayout();
        }
    }

    /** How far the content fades while the menu shows beside it. */
    public void setFadeDegree(float degree) {
        mFadeDegree = degree;
    }

    /** Moves the activity's content view into this view and puts this view in its place. */
    public void attachToActivity(Activity activity, int slideStyle) {
        ViewGroup root = (ViewGroup) activity.findViewById(android.R.id.content);
        while (root.getChildCount() > 0) {
            View child = root.getChildAt(0);
            root.removeViewAt(0);
            mContent.addView(child);
        }
        root.addView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setMenu(int layoutRes) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = LayoutInflater.from(getContext()).inflate(layoutRes, this, false);
        addView(mMenu, new LayoutParams(menuWidth(), LayoutParams.MATCH_PARENT, Gravity.LEFT));
        show(mShowing);
    }

    public View getMenu() {
        return mMenu;
    }

    public void toggle() {
        show(!mShowing);
    }

    private void show(boolean showing) {
        mShowing = showing && mMenu != null;
        if (mMenu != null) {
            mMenu.setVisibility(mShowing ? View.VISIBLE : View.GONE);
        }
        mContent.setTranslationX(mShowing ? menuWidth() : 0);
        mContent.setAlpha(mShowing ? 1f - mFadeDegree : 1f);
    }

    private int menuWidth() {
        int width = getWidth() > 0 ? getWidth() : getResources().getDisplayMetrics().widthPixels;
        return Math.max(0, width - mBehindOffset);
    }
}
