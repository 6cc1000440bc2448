package com.welvavex.unity.settings;

import com.welvavex.common.Platform;
import com.welvavex.unity.StringResources;
import com.welvavex.unity.data.FormDefinitionStore;
import com.welvavex.unity.data.CopyrightListItem;
import com.welvavex.unity.db.config.BasemapDefinitionData;

import text.StringUtils2;

import java.util.ArrayList;

public class CopyrightListBuilder {
	
	/**
	 * Returns a new list each call. Basemaps come first, in the order findAllBasemapDefinitions
	 * gives them, and the three fixed entries are always last.
	 */
	public static ArrayList<CopyrightListItem> buildCopyrightList() {
		ArrayList<CopyrightListItem> list = new ArrayList<CopyrightListItem>();
		
		// add any/all basemap definitions with copyright text
		for(BasemapDefinitionData basemapDef : FormDefinitionStore.findAllBasemapDefinitions(false)){
			String copyrightText = basemapDef.getCopyrightText();
			if(StringUtils2.isEmpty(copyrightText)){
				continue;
			}
			
			list.add(new CopyrightListItem(Platform.getInstance().getFormattedString(StringResources.copyright_basemap_title, basemapDef.getTitle()), basemapDef.getAuthor(), copyrightText));
		}
		
		// add the fixed entries
		list.add(new CopyrightListItem(Platform.getInstance().getStringById(StringResources.first_copyright_title), 
				Platform.getInstance().getStringById(StringResources.first_copyright_author), 
				Platform.getInstance().getStringById(StringResources.first_copyright_text)));
		
		list.add(new CopyrightListItem(Platform.getInstance().getStringById(StringResources.second_copyright_title), 
				Platform.getInstance().getStringById(StringResources.second_copyright_author), 
				Platform.getInstance().getStringById(StringResources.second_copyright_text)));

		list.add(new CopyrightListItem(Platform.getInstance().getStringById(StringResources.third_copyright_title), 
				Platform.getInstance().getStringById(StringResources.third_copyright_author), 
				Platform.getInstance().getStringById(StringResources.third_copyright_text)));
		
		return list;
	}
}
