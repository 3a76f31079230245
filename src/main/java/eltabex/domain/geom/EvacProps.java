package eltabex.domain.geom;

import java.io.Serializable;

import eltabex.domain.Grid;

/** The evacuation settings (options 0 not given, 1 not evacuation, 2 evacuation) and MESH_ID or null. */
public class EvacProps implements Serializable {
	static final long serialVersionUID = 1L;

	public static final EvacProps DEFAULT = new EvacProps(0, null);

	private final int d_options;
	private final Grid d_mesh;

	private EvacProps(int options, Grid mesh) {
		d_options = options;
		d_mesh = mesh;
	}

	public static EvacProps get(int options, Grid mesh) {
		return options == 0 && mesh == null ? DEFAULT : new EvacProps(options, mesh);
	}
}
