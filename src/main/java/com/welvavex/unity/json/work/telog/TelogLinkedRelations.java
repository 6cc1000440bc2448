/*
 * Holds one kind of linked model: a map from string key to model M, a list of relation keys, and a
 * map from string to lists of strings. Each getter returns the stored collection itself, null
 * until set.
 */
package com.welvavex.unity.json.work.telog;

import java.util.List;
import java.util.Map;

public class TelogLinkedRelations<M>
{
    private Map<String, M> models;
    private List<String> relationKeys;
    private Map<String, List<String>> relations;

    public Map<String, M> getModels() { return models; }
    public List<String> getRelationKeys() { return relationKeys; }
    public Map<String, List<String>> getRelations() { return relations; }

    /**
     * Setters return the raw type, so chaining loses M.
     */
    public TelogLinkedRelations setModels(Map<String, M> models) { this.models = models; return this; }
    public TelogLinkedRelations setRelationKeys(List<String> relationKeys) { this.relationKeys = relationKeys; return this; }
    public TelogLinkedRelations setRelations(Map<String, List<String>> relations) { this.relations = relations; return this; }
}
