package com.welvavex.unity.ui.sync

import android.view.View

abstract class DebouncedClickListener constructor(private val debounceTime: Long = 3000) : View.OnClickListener {

    private var viewAlpha = 1.0f

    companion object {
        /**
         * Held in the companion, so this flag is shared by every listener instance, not kept per
         * view.
         */
        private var clickEnabled = true
    }

    /**
     * modify view alpha along with button
     *
     * @param view  - view this is a button
     * @param value - whether the view gets enabled
     */
    protected fun setEnabledWithAlpha(view: View, value : Boolean){
        view.setEnabled(value)
        // a disabled view is dimmed; its alpha is kept to restore it when enabled again
        val alpha = if(value){
            viewAlpha
        } else {
            viewAlpha = view.alpha
            0.3f
        }
        view.setAlpha(alpha)
    }

    /**
     * this accepts any action listeners and implement method to provide any additional functionality
     * this also provides a way to disable the clicks temporarily
     */
    override fun onClick(view: View?) {
        view?.let{
            if (clickEnabled) {
                onDebouncedClick(it)
                setEnabledWithAlpha(it, false)
                // The view stays disabled for debounceTime milliseconds (3000 by default);
                // re-enabling is posted to the view's own message queue.
                it.postDelayed({ setEnabledWithAlpha(it, true) }, debounceTime)

            }
        }
    }

    /**
     * this method should be implemented to provide the functionality when a click event occurs
     */
    abstract fun onDebouncedClick(view: View)
}
