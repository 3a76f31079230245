package eltabex.domain.ramp;

import java.io.Serializable;

/** What drives a ramp: its name, the unit type of t and the RAMP field holding t. */
public interface IRampInput extends Serializable {

	String getName();

	int getUnitType();

	String getTVar();
}
