package eltabex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import eltabex.domain.Composite;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.dependencies.Dependencies;
import eltabex.domain.devices.IDevice;
import eltabex.domain.Grid;
import eltabex.domain.geom.ModelComposite;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.VolumeSlice;
import eltabex.io.EltaBexObjectInputStream;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.util.Events;

/** A fire model: the managers of its objects. */
public class PyroMod implements Serializable {
	static final long serialVersionUID = 1L;

	/** The format version of the model files written. */
	public static final int VERSION = 140;
	/** Event types: an object's looks, selection, visibility or holder changed. */
	public static final String EVT_APPEARANCE = "look", EVT_SEL = "sel", EVT_VISIBILITY_CHANGED = "vis",
			EVT_PARENT_CHANGED = "parent";

	private final SurfaceManager d_surfMgr = new SurfaceManager();
	private final Composite<IDevice> d_devices = new Composite<>(Intl.intl("Devices"), IDevice.class);
	private final Composite<ControlBridge> d_controls = new Composite<>(Intl.intl("Controls"), ControlBridge.class);
	private transient int d_pausedUpdates;
	private transient Set<IPyroObject> d_selection;
	private transient List<Consumer<Events>> d_listeners;
	private transient Events d_events;
	private final Composite<IPyroObject> d_zoneMgr = new Composite<>(Intl.intl("Zones"), IPyroObject.class);
	private final Composite<IPyroObject> d_msrStatMgr = new Composite<>(Intl.intl("Stations"), IPyroObject.class);
	private final Composite<IPyroObject> d_views = new Composite<>(Intl.intl("Views"), IPyroObject.class);
	private final Composite<Grid> d_gridMgr = new Composite<>(Intl.intl("Meshes"), Grid.class);
	private final ModelComposite d_obstructions = new ModelComposite(Intl.intl("Model"));
	private final Composite<PlanarSlice> d_slcfList = new Composite<>(Intl.intl("2D Slices"), PlanarSlice.class);
	private final Composite<VolumeSlice> d_slcf3dList = new Composite<>(Intl.intl("3D Slices"), VolumeSlice.class);
	private final List<String> d_additionalRecords = new ArrayList<>();
	private final List<String> d_scenarios = new ArrayList<>();

	public PyroMod() {
		d_surfMgr.addPredefined();
		for (Composite<?> root : List.of(d_surfMgr, d_gridMgr, d_obstructions, d_slcfList, d_slcf3dList, d_devices,
				d_controls))
			root.setDomain(this, null);
	}

	public SurfaceManager getSurfaceMgr() {
		return d_surfMgr;
	}

	public Composite<IDevice> getDevices() {
		return d_devices;
	}

	public Composite<ControlBridge> getControls() {
		return d_controls;
	}

	/** The dependencies among the model's devices and controls. */
	public Dependencies getDependencies(Object obj) {
		return new Dependencies(d_devices.flatten(), d_controls.flatten());
	}

	/** Selects the objects, replacing the selection. */
	public void setSelection(Collection<? extends IPyroObject> objs) {
		Set<IPyroObject> old = d_selection;
		d_selection = Collections.newSetFromMap(new IdentityHashMap<>());
		d_selection.addAll(objs);
		pauseUpdates();
		objs.forEach(obj -> fireEvent(obj, EVT_SEL));
		if (old != null) old.forEach(obj -> fireEvent(obj, EVT_SEL));
		resumeUpdates();
	}

	/** Whether the object is selected. */
	public boolean isSelected(IPyroObject obj) {
		return d_selection != null && d_selection.contains(obj);
	}

	/** Holds back the model's events until the matching resumeUpdates. */
	public void pauseUpdates() {
		d_pausedUpdates++;
	}

	/** Ends a pauseUpdates. */
	public void resumeUpdates() {
		if (--d_pausedUpdates == 0) sendEvents();
	}

	/** Sends the model's events to the listener, in batches. */
	public void addListener(Consumer<Events> listener) {
		if (d_listeners == null) d_listeners = new ArrayList<>();
		d_listeners.add(listener);
	}

	/** Records an event of the object and its members, sent now or at the last resumeUpdates */
	public void fireEvent(Object obj, Object type) {
		if (d_events == null) d_events = new Events();
		d_events.add(obj, type);
		if (obj instanceof Composite)
			((Composite<?>) obj).flatten(Object.class, null).forEach(member -> d_events.add(member, type));
		if (d_pausedUpdates == 0) sendEvents();
	}

	private void sendEvents() {
		Events events = d_events;
		d_events = null;
		if (events != null && d_listeners != null) List.copyOf(d_listeners).forEach(l -> l.accept(events));
	}

	/** Finds the objects inside a region and, if intersecting, those it cuts. */
	public interface GeomLocator {
		void find(ConvexHull region, IResult<? super IPyroGeomSrc> result, boolean intersecting);
	}

	public GeomLocator getGeomLocator() {
		return (region, result, intersecting) -> {
			for (Composite<?> root : List.of(d_obstructions, d_devices, d_slcfList, d_slcf3dList))
				for (IPyroGeomSrc obj : root.flatten(IPyroGeomSrc.class, null)) {
					Containment ctmt = region.test(obj.getBounds());
					if (ctmt == Containment.INSIDE || intersecting && ctmt == Containment.INTERSECTS)
						result.found(obj, ctmt);
				}
		};
	}

	public Composite<IPyroObject> getZoneMgr() {
		return d_zoneMgr;
	}

	public Composite<IPyroObject> getMsrStatMgr() {
		return d_msrStatMgr;
	}

	public Composite<IPyroObject> getViews() {
		return d_views;
	}

	/** The meshes */
	public Composite<Grid> getGridManager() {
		return d_gridMgr;
	}

	/** The obstructions and vents, in groups */
	public ModelComposite getObstructions() {
		return d_obstructions;
	}

	/** The slices across the domain */
	public Composite<PlanarSlice> getSlcfList() {
		return d_slcfList;
	}

	/** The slices in boxes */
	public Composite<VolumeSlice> getSlcf3dList() {
		return d_slcf3dList;
	}

	/** The names of the model's scenarios */
	public List<String> getScenarios() {
		return d_scenarios;
	}

	public List<String> getAdditionalRecords() {
		return d_additionalRecords;
	}

	/** Writes the format version, then the model. */
	public void save(File file) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeInt(VERSION);
			out.writeObject(this);
		}
	}

	/** Reads a model file, migrating older versions; IOException when it is not one. */
	public static PyroMod load(File file) throws IOException {
		try (EltaBexObjectInputStream in = new EltaBexObjectInputStream(
				new BufferedInputStream(new FileInputStream(file)))) {
			return (PyroMod) in.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException(e);
		}
	}
}
