package eltabex.domain.ramp;

import java.io.Serializable;

/** What drives a ramp: its name, the unit type of the t values and the RAMP field that holds them. */
public interface IRampInput extends Serializable {

	String getName();

	int getUnitType();

	String getTVar();
}
