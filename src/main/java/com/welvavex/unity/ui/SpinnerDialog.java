/*
 * Full-screen dialog for picking one or several values of a form attribute from a searchable list.
 * The caller creates it with newInstance, then supplies items, initially selected indexes and a
 * listener before the view is built. onCreate restores the attribute, the mode, the items and the
 * checked items from the arguments and saved state. checkedItems is the selection of record: the
 * list's check marks are rebuilt from it after each search filter. The selection reaches the
 * SelectionListener on a single-select tap or, through isDismissible, on back or navigation, with
 * indexes into the unfiltered items.
 */
package com.welvavex.unity.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ListView;
import android.widget.SearchView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.welvavex.unity.R;
import com.welvavex.unity.model.forms.AttributeDefinition;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;

public class SpinnerDialog<T> extends ButtonDialogFragment {
	private static final String ARG_ATTRIBUTE_DEFINITION = "ARG_ATTRIBUTE_DEFINITION";
	/**
	 * Under this key the bundle holds the multi-select flag, not a count.
	 */
	private static final String ARG_MAX_ITEMS = "ARG_MAX_ITEMS";
	private static final String ICICLE_CHECKED_ITEMS = "ICICLE_CHECKED_ITEMS";
	private static final String ICICLE_ITEMS = "ICICLE_ITEMS";
	private static final String ICICLE_SELECTED_INDEXES = "ICICLE_SELECTED_INDEXES";
	
	private ListView listView;
	private boolean multiSelect;
	private ArrayList<T> items;
	/**
	 * Keys are positions in items, read once in onCreateView to pre-check rows.
	 */
	private SparseBooleanArray selectedIndexes;
	/**
	 * The set is insertion-ordered and keyed by item rather than by row, so it stays correct while
	 * a search filter shifts row positions.
	 */
	private LinkedHashSet<T> checkedItems;
	/**
	 * Cleared while the view is built and set once onViewStateRestored has run.
	 */
	private boolean viewStateRestored;
	private AttributeDefinition attributeDefinition;
	private Toolbar toolbar;
	
	// listens for items selected/unselected
	private SelectionListener<T> listener;

	public static <T> SpinnerDialog<T> newInstance(AttributeDefinition attributeDefinition, boolean multiSelect) {
		SpinnerDialog<T> dialog = new SpinnerDialog<T>();
		Bundle args = new Bundle();
		// The definition is wrapped in its serializable form because Bundle arguments must be
		// Serializable.
		args.putSerializable(ARG_ATTRIBUTE_DEFINITION, new AttributeDefinition.SerializedAttributeDefinition(attributeDefinition));
		args.putBoolean(ARG_MAX_ITEMS, multiSelect);
		dialog.setArguments(args);
		return dialog;
	}
	
	private void updateTitle() {
		String title;
		if (multiSelect) {
			// The multi-select title includes the current checked count, so it is recomputed after
			// every tap and reset.
			title = getString(R.string.spinner_dialog_multi_select_title, checkedItems.size(), attributeDefinition.getAliasName());
		}
		else {
			title = getString(R.string.spinner_dialog_single_select_title, attributeDefinition.getAliasName());
		}
		toolbar.setTitle(title);
	}
	
	@Override
	public boolean isDismissible() {
		// With a view present, the selection is reported and the dialog dismissed when a listener
		// is set; the return value still comes from the superclass.
		View view = getView();
		if (view != null) {
			notifySelection(view);
		}

		return super.isDismissible();
	}
	
	private void notifySelection(View v) {
		if (listener != null) {
			SparseBooleanArray newSelectedIndexes = new SparseBooleanArray();
			Iterator<T> itr = checkedItems.iterator();
			while (itr.hasNext()) {
				T item = itr.next();
				// Indexes are looked up in the full items list, not in the filtered adapter. An
				// item that is missing from items gives -1, which is stored as key -1.
				int index = items.indexOf(item);
				newSelectedIndexes.put(index, true);
			}
			listener.onSelectionChanged(attributeDefinition.getColumnName(), checkedItems, newSelectedIndexes);
			// Dismissal happens only when a listener is set; with no listener, nothing is reported
			// or closed here.
			dismiss();
		}
	}
	
	public String getColumnName() {
		return attributeDefinition.getColumnName();
	}
	
	/**
	 * Must be called with non-null items before onCreateView, which copies items into the adapter.
	 */
	public void setItemsAndSelection(ArrayList<T> items, SparseBooleanArray selectedIndexes) {
		this.items = items;
		this.selectedIndexes = selectedIndexes;
	}
	
	protected SparseBooleanArray getCheckedItemPositions() {
		// Returns null until the view has been created.
		return listView != null ? listView.getCheckedItemPositions() : null; 
	}

	public void setSelectionListener(SelectionListener<T> listener) {
		this.listener = listener;
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			if (getArguments().containsKey(ARG_ATTRIBUTE_DEFINITION)) {
				AttributeDefinition.SerializedAttributeDefinition serializedAttributeDefinition = (AttributeDefinition.SerializedAttributeDefinition)getArguments().getSerializable(ARG_ATTRIBUTE_DEFINITION);
				if (serializedAttributeDefinition != null) {
					attributeDefinition = serializedAttributeDefinition.getAttributeDefinition();
				}
			}
			multiSelect = getArguments().getBoolean(ARG_MAX_ITEMS);
		}
		
		// Saved state replaces whatever items and indexes the caller supplied; defaults are
		// created below when nothing was restored.
		if (savedInstanceState != null) {
			items = (ArrayList<T>)savedInstanceState.getSerializable(ICICLE_ITEMS);
			selectedIndexes = (SparseBooleanArray)savedInstanceState.getSerializable(ICICLE_SELECTED_INDEXES);
		}

		if (selectedIndexes == null) {
			selectedIndexes = new SparseBooleanArray();
		}
		
		if (savedInstanceState != null) {
			checkedItems = (LinkedHashSet<T>)savedInstanceState.getSerializable(ICICLE_CHECKED_ITEMS);
		}

		if (checkedItems == null) {
			checkedItems = new LinkedHashSet<T>();
		}
		
		// Theme is full screen; the style argument 0 is DialogFragment's STYLE_NORMAL.
		setStyle(0, R.style.FullScreen);
	}

	@SuppressWarnings("unchecked")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewStateRestored = false;
		final View v = inflater.inflate(R.layout.spinner_dialog_screen, container, false);
		TextView application = (TextView) v.findViewById(R.id.application);
		if(application != null){
			application.setVisibility(View.GONE);
		}
		
		SearchView searchView = (SearchView) v.findViewById(R.id.search_view);
		if (searchView != null) {
			searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
				
				@Override
				public boolean onQueryTextSubmit(String query) {
					return false;
				}
				
				@Override
				public boolean onQueryTextChange(String newText) {
					Filterable f = (Filterable)listView.getAdapter();
					// Filtering finishes asynchronously. On completion, all checks are cleared and
					// re-applied at each checked item's filtered position, and items hidden by the
					// filter (position -1) are skipped.
					f.getFilter().filter(newText, new Filter.FilterListener() {
						
						@Override
						public void onFilterComplete(int count) {
							if (checkedItems != null) {
								listView.clearChoices();
								FilterableArrayAdapter adapter = (FilterableArrayAdapter)listView.getAdapter();
								Iterator<T> itr = checkedItems.iterator();
								while (itr.hasNext()) {
									int po = adapter.getFilteredPosition(itr.next());
									if (po != -1) {
										listView.setItemChecked(po, true);
									}
								}
							}
						}
					});

					FilterableArrayAdapter adapter = (FilterableArrayAdapter)listView.getAdapter();
					adapter.setSearchQuery(newText);
					adapter.notifyDataSetInvalidated();

					return true;
				}
			});
		}
		
		toolbar = (Toolbar) v.findViewById(R.id.feature_detail_toolbar);
		toolbar.inflateMenu(R.menu.spinner_dialog_menu);
		toolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isDismissible may already report the selection and dismiss before this dismiss
				// runs.
				if (isDismissible()) {
					dismiss();
				}
			}
		});
		
		MenuItem menuItem = toolbar.getMenu().findItem(R.id.filter_reset);
		
		listView = (ListView) v.findViewById(R.id.list);
		listView.setFastScrollEnabled(true);
		
		final ArrayAdapter arrayAdapter;
		
		if (multiSelect) {
			listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
			// The adapter gets a copy of items, so filtering never changes the list that selection
			// indexes are computed against.
			arrayAdapter = new FilterableArrayAdapter<T>(getActivity(), R.layout.spinner_item_checkbox, 0, new ArrayList<T>(items));
			menuItem.setVisible(true);
			toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
				@Override
				public boolean onMenuItemClick(MenuItem item) {
					if (item.getItemId() == R.id.filter_reset) {
						listView.clearChoices();
						// Reset empties both the list's checks and the set, then redraws and
						// updates the title to a count of zero.
						checkedItems.clear();
						FilterableArrayAdapter adapter = (FilterableArrayAdapter)listView.getAdapter();
						Iterator<T> itr = checkedItems.iterator();
						while (itr.hasNext()) {
							int po = adapter.getPosition(itr.next());
							if (po != -1) {
								listView.setItemChecked(po, false);
							}
						}
						adapter.notifyDataSetInvalidated();
						updateTitle();
					}
					return true;
				}
			});
			
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// ListView has already toggled the row's check state before this callback
					// runs, so isItemChecked reflects the new state.
					if (listView.isItemChecked(position)) {
						checkedItems.add((T)arrayAdapter.getItem(position));
					}
					else {
						checkedItems.remove(arrayAdapter.getItem(position));	
					}
					updateTitle();
				}
			});
		}
		else {
			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			arrayAdapter = new FilterableArrayAdapter<T>(getActivity(), R.layout.spinner_item_text, 0, new ArrayList<T>(items));
			menuItem.setVisible(false);
			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// Single-select replaces the selection with the tapped item and reports it
					// immediately.
					checkedItems.clear();
					checkedItems.add((T)arrayAdapter.getItem(position));
					notifySelection(v);
				}
			});
		}
		
		listView.setAdapter(arrayAdapter);

		// Caller-supplied positions are checked against the unfiltered adapter, because no search
		// has run yet.
		for (int i = 0; i < selectedIndexes.size(); i++) {
			if (selectedIndexes.valueAt(i)) {
			    listView.setItemChecked(selectedIndexes.keyAt(i), true);
			}
		}
		
		// restore selected items
		for (int i = 0; i < selectedIndexes.size(); i++) {
			int index = selectedIndexes.keyAt(i);
			if (selectedIndexes.get(index)) {
				listView.setItemChecked(index, true);
				// Restored items are also added to checkedItems; the set ignores duplicates of
				// items restored from saved state.
				checkedItems.add((T)arrayAdapter.getItem(index));
			}
		}
		
		updateTitle();
		
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Saving items keeps them available after recreation, since onCreate reads them back
		// before the view is rebuilt.
		outState.putSerializable(ICICLE_ITEMS, items);

		outState.putSerializable(ICICLE_CHECKED_ITEMS, checkedItems);
	}

	@Override
	public void onStart() {
		super.onStart();

		Dialog dialog = getDialog();
		if (dialog != null) {
			// The window is stretched to the full screen in onStart, once the dialog window
			// exists.
			dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		}
	}
	
	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		
        final SearchView searchView = (SearchView) getView().findViewById(R.id.search_view);
       
        final View searchCloseButton = getView().findViewById(R.id.search_view_close);
        if (searchView != null && searchCloseButton != null) {
        	// An expanded search view after restore keeps its close button visible.
        	if (searchView.isIconified() == false) {
        		searchCloseButton.setVisibility(View.VISIBLE);
            }
        }
        
		viewStateRestored = true;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(), getTheme()) {
			@Override
			public void onBackPressed() {
				// Back is handled through isDismissible, which may report the selection and
				// dismiss on its own.
				if (isDismissible()) {
					super.onBackPressed();
				}
			}
		};
	}
	
	/**
	 * Receives the attribute's column name, the checked items in insertion order, and their
	 * indexes in the full items list.
	 */
	public interface SelectionListener<T> {
		public void onSelectionChanged(String columnName, LinkedHashSet<T> checkedItems, SparseBooleanArray selectedIndexes);
	}
}
