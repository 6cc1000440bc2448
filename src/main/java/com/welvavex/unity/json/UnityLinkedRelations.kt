/*
 * Holds string-keyed models of type M, a list of relation keys, and a string-keyed map of string
 * lists, all nullable and set through chainable setters.
 */
package com.welvavex.unity.json

class UnityLinkedRelations<M> {
    var models: Map<String, M>? = null
    var relationKeys: List<String>? = null
    var relations: Map<String, List<String>>? = null

    /**
     * Returns this star-projected, so chained setModels calls cannot pass typed models.
     */
    fun setModels(models: Map<String, M>?): UnityLinkedRelations<*> {
        this.models = models
        return this
    }
    fun setRelationKeys(relationKeys: List<String>?): UnityLinkedRelations<*> {
        this.relationKeys = relationKeys
        return this
    }
    fun setRelations(relations: Map<String, List<String>>?): UnityLinkedRelations<*> {
        this.relations = relations
        return this
    }

}
