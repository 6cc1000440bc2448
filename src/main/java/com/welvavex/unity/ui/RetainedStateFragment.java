package com.welvavex.unity.ui;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

/**
 * 
 * The fragment should be created with RetainedStateFragment.newInstance rather than a constructor.
 */
public class RetainedStateFragment extends Fragment
{
    private Map<String, Object> state = new HashMap();
    
    public static RetainedStateFragment newInstance()
    {
        RetainedStateFragment fragment = new RetainedStateFragment();
        // Retaining the instance keeps the map alive across configuration changes. It is never
        // written to a Bundle, so process death loses it.
        fragment.setRetainInstance(true);
        return fragment;
    }
    
    public Object getValue(String tag)
    {
        // Returns null for a tag that was never stored.
        return state.get(tag);
    }
    
    public void putValue(String tag, Object value)
    {
        state.put(tag, value);
    }
}
