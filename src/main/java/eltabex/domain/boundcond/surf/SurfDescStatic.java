/*
 * Marker types with no fields or behaviour, one per kind of predefined surface. A Surface given
 * any of them counts as predefined, because isPredefined only checks its description for null, so
 * the class chosen is what tells the kinds apart.
 */
package eltabex.domain.boundcond.surf;

import java.io.Serializable;

/** Descriptions of the surfaces FDS predefines. */
public abstract class SurfDescStatic implements Serializable {
	/**
	 * A fixed serialVersionUID lets saved models holding these descriptions deserialize without
	 * Java computing an id from the class shape.
	 */
	static final long serialVersionUID = 1L;

	public static class Inert extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Adiabatic extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Open extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Mirror extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Hvac extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Periodic extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class PeriodicFlowOnly extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}

	public static class Default extends SurfDescStatic {
		static final long serialVersionUID = 1L;
	}
}
