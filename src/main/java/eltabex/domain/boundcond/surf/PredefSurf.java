package eltabex.domain.boundcond.surf;

/** The surfaces FDS predefines, named as FDS input files spell them. */
public enum PredefSurf {
	INERT("INERT"), ADIABATIC("ADIABATIC"), OPEN("OPEN"), MIRROR("MIRROR"), HVAC("HVAC"), PERIODIC("PERIODIC"),
	PERIODIC_FLOW_ONLY("PERIODIC FLOW ONLY");

	public final String name;

	PredefSurf(String name) {
		this.name = name;
	}
}
