package com.lorrerel;

/**
 * Stand-in for the start call of the geometry engine that the code imports as com.lorrerel.
 * The geometry work is done by the served esri-geometry-api (com.esri.core.geometry), which needs
 * no start, so init() has nothing to hand on to.
 */
public final class EditorApi {
	private EditorApi() {
	}

	public static void init() {
	}
}
