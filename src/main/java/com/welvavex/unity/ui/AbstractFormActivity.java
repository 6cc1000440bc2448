package com.welvavex.unity.ui;

import android.view.View;

import com.google.android.material.tabs.TabLayout;
import com.welvavex.unity.R;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.forms.AndroidFormManager;
import com.welvavex.unity.forms.CustomFieldData;
import com.welvavex.unity.json.formsummary.AttributeValue;
import com.welvavex.unity.json.formsummary.CategorySummary;
import com.welvavex.unity.json.formsummary.Summary;
import com.welvavex.unity.script.json.OnAttributeChangedScriptResult;

/**
 * Base for form screens. The form state lives in formController, and subclasses render it through
 * the abstract show and update callbacks.
 */
public abstract class AbstractFormActivity extends BaseFragmentActivity
{
	public abstract void updateFeature(FeatureDetail newFeatureDetailState, boolean finishedEditing);
	public abstract void showSummary(Summary summary);
	public abstract void onAttributeValueChanged(AttributeValue attributeValue, CustomFieldData customFieldData);
	public abstract void onCustomFieldSelected(CustomFieldData customFieldData);
	public abstract void onAttributeChangedScript(OnAttributeChangedScriptResult result);
	public abstract void showCategory(int page, boolean progressCompleted, String completedString, boolean scoreDefined, String scoreString, CategorySummary ragCategory);
	
	/**
	 * Must be assigned before getFeatureDetail, reloadForm or withFeatureDetail is called, since
	 * each one dereferences it.
	 */
	public AndroidFormManager formController;

	public FeatureDetail getFeatureDetail() 
	{
		return formController.getFeatureDetail();
	}

	/**
	 * Returns a boolean value indicating whether the form category and
	 * details screen has pages or not. Use this to determine whether or not to
	 * display the tab strips
	 *
	 * @return true to show tabs, false otherwise
	 */
	protected boolean shouldShowTabs() 
	{
		return true;
	}

	/**
	 * Call this method to refresh the form screen.
	 */
	public void reloadForm() 
	{
		// Redraws from whatever detail the controller currently holds. It does not fetch a new
		// one.
		showFeatureDetail(getFeatureDetail());
	}

	public void selectFirstTab() 
	{
		// Select the first tab whenever the feature has a page list.
		TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
		if (tabs != null) 
		{
			if (getFeatureDetail().getPages() != null 
				&& (getFeatureDetail().getPages().size() >= 0)) 
			{
				tabs.getTabAt(0).select();
			}
		}
	}

	protected abstract void showFeatureDetail(FeatureDetail fd);

	/**
	 * Returns this so that setting the detail can be chained with further calls.
	 */
	protected AbstractFormActivity withFeatureDetail(FeatureDetail featureDetail) 
	{
		formController.setFeatureDetail(featureDetail);
		return this;
	}

	public void setNavTickEnabled(boolean enabled) 
	{
		// Layouts without a nav_tick view make this a no-op.
		View next = findViewById(R.id.nav_tick);
		if (next != null) 
		{
			next.setEnabled(enabled);
		}
	}
}
