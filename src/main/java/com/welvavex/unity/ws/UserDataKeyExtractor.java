/*
 * Keys each loaded UserData row by its id, so that StoreUsersCallable can build an id-to-user map
 * of the existing table.
 */
package com.welvavex.unity.ws;

import com.welvavex.common.db.KeyedCollector;
import com.welvavex.unity.db.config.UserData;

class UserDataKeyExtractor extends KeyedCollector<Long, UserData>
{
    final StoreUsersCallable storeUsersCallable;

    UserDataKeyExtractor(StoreUsersCallable storeUsersCallable)
    {
        this.storeUsersCallable = storeUsersCallable;
    }

    @Override
    protected Long getKey(UserData value)
    {
        return value.getId();
    }
}
