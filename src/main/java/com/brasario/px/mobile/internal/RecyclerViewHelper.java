/*
 * Resolves a RecyclerView class and two of its methods by reflection once, when DEFAULT is
 * created, so callers can ask whether a view is a RecyclerView, find the item view at a layout
 * position, and read a child's adapter position. The support-library class is tried first and the
 * AndroidX class is the fallback. If either needed method is missing, support is turned off. Every
 * query checks isSupported first and returns null or -1 instead of throwing.
 */
package com.brasario.px.mobile.internal;

import android.view.View;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Method;

/**
 * Abstraction for accessing RecyclerView.
 */
interface RecyclerViewHelper {

    /**
     * The final fields are assigned in the instance initializer from locals, so each one is set
     * exactly once, even when a lookup fails part way.
     */
    RecyclerViewHelper DEFAULT = new RecyclerViewHelper() {
        public final Class<?> recyclerViewClass;
        public final Class<?> viewHolderClass;
        public final Method getChildAdapterPositionMethod;
        public final Method findViewHolderForLayoutPositionMethod;

        {
            Class<?> recyclerViewClass = null;
            Class<?> viewHolderClass = null;
            Method getChildAdapterPositionMethod = null;
            Method findViewHolderForLayoutPositionMethod = null;
            try {
                try {
                    recyclerViewClass = Class.forName("android.support.v7.widget.RecyclerView");
                    // Nested class names use the binary form with '$', as Class.forName requires.
                    viewHolderClass = Class.forName("android.support.v7.widget.RecyclerView$ViewHolder");
                } catch (ClassNotFoundException e) {
                    // Fall back to the AndroidX RecyclerView.
                    recyclerViewClass = RecyclerView.class;
                    viewHolderClass = RecyclerView.ViewHolder.class;
                }
                try {
                    getChildAdapterPositionMethod = recyclerViewClass.getMethod("getChildAdapterPosition", View.class);
                } catch (NoSuchMethodException e) {
                    // A missing getChildAdapterPosition disables support, and nulling
                    // recyclerViewClass also skips the next lookup.
                    viewHolderClass = null;
                    recyclerViewClass = null;
                }
                if (recyclerViewClass != null) {
                    try {
                        findViewHolderForLayoutPositionMethod = recyclerViewClass.getMethod("findViewHolderForLayoutPosition", int.class);
                    } catch (NoSuchMethodException e) {
                        viewHolderClass = null;
                        recyclerViewClass = null;
                    }
                }
            } catch (Throwable ignored) {
                // Whatever could not be resolved stays null, so the helper reports no support.
            }
            // Any field left null here makes isSupported return false for every view.
            this.recyclerViewClass = recyclerViewClass;
            this.viewHolderClass = viewHolderClass;
            this.getChildAdapterPositionMethod = getChildAdapterPositionMethod;
            this.findViewHolderForLayoutPositionMethod = findViewHolderForLayoutPositionMethod;
        }

        @Override
        public boolean isSupported(Object view) {
            // The method checks come first. When the second lookup failed, recyclerViewClass is
            // null while getChildAdapterPositionMethod is set, and the short-circuit keeps
            // isInstance from being called on null.
            return findViewHolderForLayoutPositionMethod != null
                    && getChildAdapterPositionMethod != null
                    && recyclerViewClass.isInstance(view);
        }

        @Override
        public View findItemView(View recyclerView, int position) {
            if (isSupported(recyclerView)) {
                try {
                    // Yields null when no holder is laid out at that position, and the isInstance
                    // check below turns that into a null result.
                    Object viewHolder = findViewHolderForLayoutPositionMethod.invoke(recyclerView, position);
                    if (viewHolderClass.isInstance(viewHolder)) {
                        // itemView is read as a public field by reflection, and any reflection or
                        // invocation failure falls through to null.
                        return (View) viewHolderClass.getField("itemView").get(viewHolder);
                    }
                } catch (Exception ignored) {
                    // Ignore.
                }
            }
            return null;
        }

        @Override
        public int getChildPosition(ViewParent viewParent, View child) {
            if (isSupported(viewParent)) {
                Object position;
                try {
                    // The int result arrives boxed as an Integer. Anything else, or any exception,
                    // yields -1.
                    position = getChildAdapterPositionMethod.invoke(viewParent, child);
                    if (position instanceof Integer) {
                        return (Integer) position;
                    }
                } catch (Exception ignored) {
                    // Ignore.
                }

            }

            return -1;
        }
    };

    /**
     * @param viewParent the object to check
     * @return whether the object is a supported RecyclerView.
     */
    boolean isSupported(Object viewParent);

    /**
     * @param recyclerView a RecyclerView
     * @param position     layout position
     * @return the view matching position else null
     */
    View findItemView(View recyclerView, int position);

    /**
     * @param viewParent must be a RecyclerView
     * @param child      child view
     * @return the position of child in the RecyclerView else -1
     */
    int getChildPosition(ViewParent viewParent, View child);
}
