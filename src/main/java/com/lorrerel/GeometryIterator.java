/*
 * Serves one geometry as a cursor: next returns it once and then null, and getGeometryID reports
 * the current index.
 */
package com.lorrerel;

import com.esri.core.geometry.Geometry;
import com.esri.core.geometry.GeometryCursor;

import java.util.List;

public class GeometryIterator extends GeometryCursor {

	List<Geometry> m_geomArray;
	Geometry m_geom;
	int m_index;
	int m_count;
	
	public GeometryIterator(Geometry geom) {
		m_geom = geom;
		// Starting at -1 makes the first next call yield index 0, and getGeometryID returns -1
		// before any call.
		m_index = -1;
		m_count = 1;
	}

	@Override
	public int getGeometryID(){
		return m_index;
	}
	
	@Override
	public Geometry next() {
		if (m_index < m_count - 1) {
			m_index++;
			
			return m_geom == null ? m_geomArray.get(m_index) : m_geom;
		}
		
		return null;
	}
}
