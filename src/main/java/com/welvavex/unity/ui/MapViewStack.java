/*
 * Keeps weak references to recent map activities, newest first, so the stack does not keep
 * collected activities alive. push adds at the head and then trims, and remove drops one matching
 * or cleared entry.
 */
package com.welvavex.unity.ui;

import android.util.Log;
import com.welvavex.common.util.AppLog;

import java.lang.ref.WeakReference;
import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;

public class MapViewStack<T extends BaseMapActivity>
{
    private final Deque<WeakReference<T>> deque;
    private final int limit;

    public MapViewStack(int size)
    {
        limit = size;
        deque = new LinkedList();
    }

    public void push(T view)
    {
        deque.push(new WeakReference(view));
        trimViews(view);
    }

    public void remove(T view)
    {
        Iterator<WeakReference<T>> it = deque.iterator();
        while (it.hasNext())
        {
            WeakReference<T> ref = it.next();
            // Walks from newest to oldest and stops after the first entry that is either cleared
            // or refers to view.
            if (ref.get() == null || ref.get() == view)
            {
                it.remove();
                return;
            }
        }
    }

    /**
     * While the stack exceeds its limit, removes garbage-collected entries starting from the oldest.
     */
    protected void trimViews(T justAdded)
    {
        // Walks the oldest count entries: cleared ones are removed, live ones are only logged and
        // still counted, and the just-added view is skipped without being counted. Example: limit
        // 3 and five entries give count 2; if only the oldest was collected, the size ends at
        // four.
        int count = deque.size() - limit;
        if (count <= 0)
        {
            return;
        }

        AppLog.ignore(justAdded, String.format("Trimming map views. size [%1$d] limit [%2$d]", deque.size(), limit));
        boolean loggable = AppLog.isLoggable(Log.VERBOSE);
        Iterator<WeakReference<T>> desc = deque.descendingIterator();
        int c = 0;
        while (desc.hasNext() && c < count)
        {
            T view = desc.next().get();
            if (view != null)
            {
                if (view == justAdded)
                {
                    continue;
                }

                if (loggable)
                {
                    AppLog.ignore(view, this.getClass().getSimpleName() + ".trim()");
                }
            }
            else if (view == null)
            {
                if (loggable)
                {
                    AppLog.ignore(null, this.getClass().getSimpleName() + " removing GC'd mapscreen.");
                }
                desc.remove();
            }
            c++;
        }

        AppLog.ignore(justAdded, String.format("Trimming map views complete. size [%1$d] limit [%2$d]", deque.size(), limit));
    }
}
