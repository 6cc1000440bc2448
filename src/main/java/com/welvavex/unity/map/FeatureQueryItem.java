/*
 * Pairs one feature lookup's result with its layer, feature info and spatial reference, and
 * inherits the status holding from EsriErrorStatusHolder so the same object can serve as a
 * callback while the task waits.
 */
package com.welvavex.unity.map;

import com.esri.core.geometry.SpatialReference;
import com.welvavex.unity.data.FeatureInfo;
import com.welvavex.unity.model.common.MapLayer;

/**
 * Holds the result and status of a single feature query.
 * @param <T> the feature query result type
 */
public class FeatureQueryItem<T>
       extends EsriErrorStatusHolder
{
  protected final String taskName;
  protected final MapLayer mapLayer;
  protected final FeatureInfo featureInfo;
  /**
   * Not final: it stays null until setFeatureResult is called.
   */
  protected T featureResult;
  protected final SpatialReference spatialReference;

  public FeatureQueryItem(String taskName,
                          MapLayer mapLayer,
                          FeatureInfo featureInfo,
                          SpatialReference spatialReference)
  {
    this.taskName = taskName;
    this.mapLayer = mapLayer;
    this.featureInfo = featureInfo;
    this.spatialReference = spatialReference;
  }

  public FeatureInfo getFeatureInfo() {
    return featureInfo;
  }

  public T getFeatureResult() {
    return featureResult;
  }

  public SpatialReference getSpatialReference() {
    return spatialReference;
  }

  /**
   * Returns this so setting the result can be chained; the raw return type drops T.
   */
  public FeatureQueryItem setFeatureResult(T featureResult) {
    this.featureResult = featureResult;
    return this;
  }

}
