/*
 * Binds a list of PhotoAttachmentInfo rows to a row layout. It passes the key and field id maps
 * straight to FilterableListAdapter and adds no behaviour of its own.
 */
package com.welvavex.unity.data;

import android.content.Context;

import com.welvavex.util.android.data.FilterableListAdapter;

import java.util.List;

public class PhotoAttachmentListAdapter extends FilterableListAdapter<PhotoAttachmentInfo> {
    public PhotoAttachmentListAdapter(Context context, List<PhotoAttachmentInfo> data, int rowLayoutId, int[] primaryKeyMap, int[] fieldMap) {
        super(context, data, rowLayoutId, primaryKeyMap, fieldMap);
    }
}
