/*
 * Declares an empty final class that has no fields, methods or state of its own.
 */
package com.welvavex.unity.model.common;

public final class ModelCommonMarker {}
