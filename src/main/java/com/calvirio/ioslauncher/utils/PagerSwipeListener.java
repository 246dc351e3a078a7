/*
 * Fed by a GestureDetector, it reads each fling's direction and calls the PanelCallback: an upward
 * fling opens the panel and a downward one hides it. Mostly horizontal flings are passed on.
 */
package com.calvirio.ioslauncher.utils;

import android.view.GestureDetector;
import android.view.MotionEvent;

import callback.PanelCallback;

/**
 * Turns a fling up into opening the quick settings panel and a fling down into hiding it.
 */
public class PagerSwipeListener extends GestureDetector.SimpleOnGestureListener {
    private final PanelCallback callback;

    public PagerSwipeListener(PanelCallback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // e1 can be null when the down event was missed. A fling with velocityX 800 and velocityY
        // 300 returns false and is left for the pager.
        if (e1 == null || Math.abs(velocityY) < Math.abs(velocityX)) {
            return false;
        }
        // Screen y grows downward, so a smaller end y means an upward fling; an equal y counts as
        // down.
        if (e2.getY() < e1.getY()) {
            callback.onPanelExpanded();
        } else {
            callback.onPanelHidden();
        }
        return true;
    }
}
