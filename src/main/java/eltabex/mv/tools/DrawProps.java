package eltabex.mv.tools;

import java.util.HashMap;
import java.util.Map;

import eltabex.geom.Geometry;

import thunderheadeng.units.UnitDouble;

/** A tool's drawing properties, by key. */
public class DrawProps {
	/** The height of the working plane. */
	public static final String LOCATION = "LOCATION";

	private final Map<String, UnitDouble> d_values = new HashMap<>(Map.of(LOCATION, new UnitDouble(0, Geometry.LU)));

	public UnitDouble get(String key) {
		return d_values.get(key);
	}

	public void set(String key, UnitDouble value) {
		d_values.put(key, value);
	}
}
