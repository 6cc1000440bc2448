package com.welvavex.unity.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.welvavex.common.util.AppLog;
import com.welvavex.unity.R;
import com.welvavex.unity.data.CopyrightListItem;
import com.welvavex.util.android.data.FilterableListAdapter;

import java.util.ArrayList;

public class CopyrightListScreen extends BaseFragmentActivity {

    private ArrayList<CopyrightListItem> copyrightListItems;
    private ListView listView;

    /**
     * Returns null before onCreate sets listView or after onDestroy clears it. The cast relies on
     * the adapter installed in onCreate.
     */
    private FilterableListAdapter<CopyrightListItem> getListAdapter(){
        return (listView == null) ? null : (FilterableListAdapter<CopyrightListItem>)listView.getAdapter();
    }

    private void displayCopyrights(){
        FilterableListAdapter<CopyrightListItem> listAdapter = getListAdapter();
        if (listAdapter != null){
            // The message is only built when debug logging is enabled.
            if (AppLog.isLoggable(Log.DEBUG)){
                AppLog.logDebug("Displaying " + copyrightListItems.size() + " copyrights(s)");
            }
            listAdapter.setItems(copyrightListItems);
        }
    }

    @SuppressWarnings({ "unchecked" })
    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        setContentView(R.layout.copyright_list_screen);

        listView = (ListView)this.findViewById(android.R.id.list);
        FilterableListAdapter<CopyrightListItem> listAdapter = new FilterableListAdapter<CopyrightListItem>(this,
                new ArrayList<CopyrightListItem>(),
                R.layout.copyright_list_item,
                new int[] { R.id.copyright_item_title, R.id.copyright_item_author, R.id.copyright_item_copyright_text });
        // Returns true for the three ids it fills itself. Any other view returns false, so the
        // adapter's default binding handles it.
        listAdapter.setViewBinder(new SimpleAdapter.ViewBinder() {
            @Override
            public boolean setViewValue(View view, Object data, String textRepresentation) {
                CopyrightListItem item = (CopyrightListItem)data;
                switch (view.getId()){
                    case R.id.copyright_item_author:
                    {
                        String authorName = item.getAuthor();

                        // An empty or null author is shown as the unknown-author string inside the
                        // same author format.
                        if (TextUtils.isEmpty(authorName)){
                            authorName = getString(R.string.copyright_unknown_author);
                        }

                        ((TextView)view).setText(getString(R.string.copyright_author, authorName));
                        return true;
                    }
                    case R.id.copyright_item_copyright_text:
                        ((TextView)view).setText(item.getCopyrightText());
                        return true;
                    case R.id.copyright_item_title:
                    {
                        String title = item.getTitle();
                        if (TextUtils.isEmpty(title)){
                            title = getString(R.string.copyright_unknown_title);
                        }
                        ((TextView)view).setText(title);
                        return true;
                    }
                }

                return false;
            }
        });
        listView.setAdapter(listAdapter);
        listView.setEmptyView(findViewById(android.R.id.empty));

        // Items are loaded only on a fresh start, because on recreation onRestoreInstanceState
        // supplies them. A missing extra would make the loop throw.
        if (icicle == null){
            ArrayList<CopyrightListItem> extraItems = (ArrayList<CopyrightListItem>)getIntent().getSerializableExtra("EXTRA_COPYRIGHTS");
            copyrightListItems = new ArrayList<CopyrightListItem>();
            for (CopyrightListItem item : extraItems) {
                copyrightListItems.add(item);
            }
            displayCopyrights();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the references so the destroyed activity no longer holds the list or the view.
        copyrightListItems = null;
        listView = null;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    @SuppressWarnings({ "unchecked" })
    protected void onRestoreInstanceState(Bundle icicle) {
        super.onRestoreInstanceState(icicle);

        copyrightListItems = (ArrayList<CopyrightListItem>)icicle.getSerializable("ICICLE_LIST_ITEMS");
        displayCopyrights();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The list is stored under the same key that onRestoreInstanceState reads back.
        outState.putSerializable("ICICLE_LIST_ITEMS", copyrightListItems);
        super.onSaveInstanceState(outState);
    }
}
