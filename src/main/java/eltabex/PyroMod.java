package eltabex;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.io.EltaBexObjectInputStream;

/**
 * A fire model: the managers of its objects.
 */
public class PyroMod implements Serializable {
	static final long serialVersionUID = 1L;

	/** The format version of the model files this program writes. */
	public static final int VERSION = 140;

	private final SurfaceManager d_surfMgr = new SurfaceManager();

	public PyroMod() {
		d_surfMgr.addPredefined();
		d_surfMgr.setDomain(this, null);
	}

	public SurfaceManager getSurfaceMgr() {
		return d_surfMgr;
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
