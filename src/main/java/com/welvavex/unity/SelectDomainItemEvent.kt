package com.welvavex.unity

/**
 * The sticky event that selects a domain item (ChildDomainItemListFragment posts it, the screens
 * that wait for a selection take it): it is [DomainItemRef].
 */
typealias SelectDomainItemEvent = DomainItemRef
