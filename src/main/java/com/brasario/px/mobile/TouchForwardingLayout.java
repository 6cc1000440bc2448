/*
 * Frame layout that first dispatches touches to its children as usual, then lets a weakly held
 * ContainerListener decide the returned result.
 */
package com.brasario.px.mobile;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

class TouchForwardingLayout extends FrameLayout {

    /**
     * Weak reference, so the layout does not keep the listener alive; once the listener is
     * collected, the children's result is returned.
     */
    private WeakReference<ContainerListener> listener;

    TouchForwardingLayout(Context context) {
        super(context);
        setId(ViewIds.TOUCH_FORWARDING_LAYOUT);
    }

    void setTouchListener(ContainerListener listener) {
        this.listener = null;
        if (listener != null) {
            this.listener = new WeakReference<ContainerListener>(listener);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean handled = super.dispatchTouchEvent(ev);
        if (listener != null && listener.get() != null) {
            // The children have already received the event; only the return value comes from the
            // listener.
            return listener.get().onTouch(ev);
        }
        return handled;
    }
}
