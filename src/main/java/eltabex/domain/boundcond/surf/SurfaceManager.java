/*
 * Keeps a model's named surfaces as a composite of Surface objects and fills it with the fixed
 * predefined boundary surfaces. A separate default surface is held outside the composite, and its
 * domain link is kept in step with the manager's own. Reading a stream whose version is below 140
 * adds the periodic flow-only surface after the normal fields are restored.
 */
package eltabex.domain.boundcond.surf;

import java.awt.Color;
import java.io.IOException;
import java.io.ObjectInputStream;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.io.EltaBexObjectInputStream;

public class SurfaceManager extends Composite<Surface> {
	static final long serialVersionUID = 1L;

	/**
	 * Not added to the composite, so it is not one of the listed surfaces. It stays null until
	 * addPredefined or refreshDefaultSurface runs, which is why the domain methods check for null.
	 */
	private DefaultSurface d_defaultSurfaceObj;

	public SurfaceManager() {
		this(Intl.intl("Surfaces"));
	}

	public SurfaceManager(String name) {
		super(name, Surface.class);
	}

	public void addPredefined() {
		addDefault(new Surface(PredefSurf.INERT.name, new Color(255, 204, 102), null,
				new SurfDescStatic.Inert()));
		addDefault(new Surface(PredefSurf.ADIABATIC.name, new Color(0.8f, 0.8f, 0.8f), null,
				new SurfDescStatic.Adiabatic()));
		addDefault(new Surface(PredefSurf.OPEN.name, new Color(0f, 1f, 1f), null, new SurfDescStatic.Open()));
		addDefault(new Surface(PredefSurf.MIRROR.name, new Color(0f, 1f, 1f), null,
				new SurfDescStatic.Mirror()));
		addDefault(new Surface(PredefSurf.HVAC.name, new Color(0.75f, 0.58f, 0.89f), null,
				new SurfDescStatic.Hvac()));
		addDefault(new Surface(PredefSurf.PERIODIC.name, new Color(0, 255, 105), null,
				new SurfDescStatic.Periodic()));
		addDefault(new Surface(PredefSurf.PERIODIC_FLOW_ONLY.name, new Color(0, 200, 200), null,
				new SurfDescStatic.PeriodicFlowOnly()));

		d_defaultSurfaceObj = new DefaultSurface(new SurfDescStatic.Default());
	}

	@Override
	protected void addToDomain(PyroMod domain, IPyroObject parent) {
		super.addToDomain(domain, parent);
		// The default surface is not a child in the composite, so it is given this manager and
		// domain here explicitly.
		if (d_defaultSurfaceObj != null) d_defaultSurfaceObj.setDomain(domain, this);
	}

	@Override
	public void setDomain(PyroMod domain, IPyroObject parent) {
		super.setDomain(domain, parent);
		// Same explicit step as in addToDomain, so both paths that attach a domain also reach the
		// default surface.
		if (d_defaultSurfaceObj != null) d_defaultSurfaceObj.setDomain(domain, this);
	}

	public DefaultSurface getDefaultSurfaceObj() {
		return d_defaultSurfaceObj;
	}

	public void refreshDefaultSurface(PyroMod domain) {
		// Rebuilds only when the given domain is this manager's own and uses this manager as its
		// surface manager; otherwise the call does nothing. A new DefaultSurface replaces the old
		// object rather than updating it.
		if (domain == this.getDomain() && domain.getSurfaceMgr() == this) {
			d_defaultSurfaceObj = new DefaultSurface(new SurfDescStatic.Default());
			d_defaultSurfaceObj.setDomain(domain, this);
		}
	}

	/**
	 * Gets the predefined surface with the given name.
	 * 
	 * @param pSurf
	 *            the predefined surface
	 * @return the surface
	 */
	public Surface get(PredefSurf pSurf) {
		return get(pSurf.name);
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		if (in instanceof EltaBexObjectInputStream) {
			// Only an EltaBexObjectInputStream carries a version, so plain streams are left as
			// read.
			if (((EltaBexObjectInputStream) in).getVersion() < 140)
				addDefault(new Surface(PredefSurf.PERIODIC_FLOW_ONLY.name, new Color(0, 200, 200), null,
						new SurfDescStatic.PeriodicFlowOnly()));
		}
	}
}
