package eltabex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import eltabex.domain.Composite;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.dependencies.Dependencies;
import eltabex.domain.devices.IDevice;
import eltabex.io.EltaBexObjectInputStream;

/**
 * A fire model: the managers of its objects.
 */
public class PyroMod implements Serializable {
	static final long serialVersionUID = 1L;

	/** The format version of the model files this program writes. */
	public static final int VERSION = 140;

	private final SurfaceManager d_surfMgr = new SurfaceManager();
	private final Composite<IDevice> d_devices = new Composite<>(Intl.intl("Devices"), IDevice.class);
	private final Composite<ControlBridge> d_controls = new Composite<>(Intl.intl("Controls"), ControlBridge.class);
	private transient int d_pausedUpdates;

	public PyroMod() {
		d_surfMgr.addPredefined();
		d_surfMgr.setDomain(this, null);
		d_devices.setDomain(this, null);
		d_controls.setDomain(this, null);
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

	/** The dependencies among the model's devices and controls and the controls feeding them. */
	public Dependencies getDependencies(Object obj) {
		return new Dependencies(d_devices.flatten(), d_controls.flatten());
	}

	/** Holds back the model's updates until the matching resumeUpdates; calls nest. */
	public void pauseUpdates() {
		d_pausedUpdates++;
	}

	/** Ends a pauseUpdates. */
	public void resumeUpdates() {
		d_pausedUpdates--;
	}

	/**
	 * Writes the model to a model file: the format version, then the model.
	 */
	public void save(File file) throws IOException {
		try (ObjectOutputStream out = new ObjectOutputStream(new BufferedOutputStream(new FileOutputStream(file)))) {
			out.writeInt(VERSION);
			out.writeObject(this);
		}
	}

	/**
	 * Reads a model file, migrating older versions.
	 *
	 * @throws IOException when the file is not a model file
	 */
	public static PyroMod load(File file) throws IOException {
		try (EltaBexObjectInputStream in = new EltaBexObjectInputStream(
				new BufferedInputStream(new FileInputStream(file)))) {
			return (PyroMod) in.readObject();
		} catch (ClassNotFoundException | ClassCastException e) {
			throw new IOException(e);
		}
	}
}
