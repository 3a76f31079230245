package eltabex.domain;

import thunderheadeng.geometry.AABox;

/** A mesh (FDS MESH): a box (XB) of IJK cells, run by an MPI process (or null). */
public class Grid extends APyroObject implements IPyroGeomSrc {
	static final long serialVersionUID = 1L;

	private final int[] d_ijk;
	private final double[] d_xb;
	private final Integer d_mpiProcess;

	public Grid(String name, int[] ijk, double[] xb, Integer mpiProcess) {
		super(name);
		d_ijk = ijk;
		d_xb = xb;
		d_mpiProcess = mpiProcess;
	}

	public int[] getIJK() {
		return d_ijk;
	}

	public double[] getXB() {
		return d_xb;
	}

	public AABox getBounds() {
		return GeomUtil.box(d_xb);
	}

	public Integer getMPIProcess() {
		return d_mpiProcess;
	}
}
