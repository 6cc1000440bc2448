package com.welvavex.unity.util;

import com.welvavex.unity.data.DomainItemDetail;
import com.welvavex.unity.data.FeatureDetail;
import com.welvavex.unity.data.FormDetail;

/**
 * Utility methods for working with feature ids.
 */
public class FeatureIds
{

    /**
     * Returns the feature id for the specified feature.  If the feature is not a {@link FormDetail}
     * or a {@link DomainItemDetail} this method returns {@link Long#MIN_VALUE}.
     * @param feature The feature for which to return the id.
     * @return The feature id.
     */
    public static long getFeatureId(FeatureDetail feature)
    {
        if(feature instanceof FormDetail)
        {
            return ((FormDetail) feature).getFormDefinitionId();
        }
        else if(feature instanceof DomainItemDetail)
        {
            // For a DomainItemDetail, its form definition id serves as the feature id.
            return ((DomainItemDetail)feature).getFormDefinitionId();
        }
        else
        {
            // Also returned for null, since instanceof is false for null.
            return Long.MIN_VALUE;
        }
    }

}
