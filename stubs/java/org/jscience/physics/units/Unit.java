// Stand-in for JScience's old units package, which JScience 4.x moved to javax.measure: a unit named by its symbol.
package org.jscience.physics.units;

import java.io.Serializable;

/** A unit of measure, known by its symbol. */
public class Unit implements Serializable {
	private static final long serialVersionUID = 1L;

	/** The unit of a pure number. */
	public static final Unit ONE = new Unit("");

	private final String d_symbol;

	public Unit(String symbol) {
		d_symbol = symbol;
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Unit && ((Unit) obj).d_symbol.equals(d_symbol);
	}

	@Override
	public int hashCode() {
		return d_symbol.hashCode();
	}

	@Override
	public String toString() {
		return d_symbol;
	}
}
