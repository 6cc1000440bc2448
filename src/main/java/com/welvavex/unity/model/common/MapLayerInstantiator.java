/*
 * Lets Jackson build MapLayer objects through MapLayer.create, so the factory given to
 * MapLayer.setFactory decides which instance is made. Returning true from canCreateUsingDefault
 * makes Jackson call createUsingDefault and then set the properties on the result.
 */
package com.welvavex.unity.model.common;

import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.StdValueInstantiator;
import com.fasterxml.jackson.databind.type.TypeFactory;

import java.io.IOException;

public class MapLayerInstantiator extends StdValueInstantiator {

  public MapLayerInstantiator() {
    super(null, TypeFactory.defaultInstance().constructType(MapLayer.class));
  }

  @Override
  public boolean canCreateUsingDefault() {
    return true;
  }

  private static final long serialVersionUID = -5663999978623288028L;

  @Override
  public Object createUsingDefault(DeserializationContext ctxt) throws IOException {
    return MapLayer.create();
  }
}
