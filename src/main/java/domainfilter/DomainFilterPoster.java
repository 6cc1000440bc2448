/*
 * Publishes a filter configuration as a sticky event on the default EventBus, picking the event
 * class by list type, so subscribers registering later still get the latest one.
 */
package domainfilter;

import com.welvavex.unity.json.config.formdefinition.FilterConfig;
import com.welvavex.unity.ui.DomainItemListType;

import filterevents.FilterConfigUpdatedEvent;

import events.FilterConfigEvent;

import org.greenrobot.eventbus.EventBus;

public class DomainFilterPoster {

    public static void postFilterEvent(final DomainItemListType domainItemListType, final FilterConfig filer){
        // Other list types, and null, post nothing.
        if (domainItemListType == DomainItemListType.DOMAIN_ITEM ) {
            EventBus.getDefault().postSticky(new FilterConfigUpdatedEvent(filer));
        }
        else if (domainItemListType == DomainItemListType.CHILD_DOMAIN_ITEM){
            EventBus.getDefault().postSticky(new FilterConfigEvent(filer));
        }
    }
}
