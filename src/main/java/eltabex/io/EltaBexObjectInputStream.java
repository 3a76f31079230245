package eltabex.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;

/** Reads a model file: the format version, then the objects, which migrate older files. */
public class EltaBexObjectInputStream extends ObjectInputStream {

	private final int d_version;

	public EltaBexObjectInputStream(InputStream in) throws IOException {
		super(in);
		d_version = readInt();
	}

	/** The format version of the file. */
	public int getVersion() {
		return d_version;
	}
}
