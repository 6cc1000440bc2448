/*
 * Holds one page of results with their links, linked data and paging, all null until set.
 */
package com.welvavex.unity.json

import kotlinx.serialization.Serializable

/**
 * Response holding the requested data together with its links, linked data and paging.
 */
@Serializable
class UnityIncludeResponse<T>{
    var data: ArrayList<T>? = null
    var links: List<UnityLink?>? = null
    var linked: UnityLinkedData? = null
    var paging: UnityPaging? = null

    /**
     * Each setter assigns its field and returns this so calls can be chained. Only setData rejects
     * null.
     */
    fun setData(data:ArrayList<T>):UnityIncludeResponse<T>{
        this.data = data
        return this
    }

    fun setLinks(links:List<UnityLink?>?):UnityIncludeResponse<T>{
        this.links = links
        return this
    }

    fun setLinked(linked:UnityLinkedData?):UnityIncludeResponse<T>{
        this.linked = linked
        return this
    }

    fun setPaging(paging:UnityPaging?):UnityIncludeResponse<T>{
        this.paging = paging
        return this
    }
}
