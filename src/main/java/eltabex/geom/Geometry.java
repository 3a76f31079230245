package eltabex.geom;

import org.jscience.physics.units.Unit;

/** The units of the model's geometry. */
public class Geometry {
	/** The length unit: metres. */
	public static final Unit LU = new Unit("m");
}
