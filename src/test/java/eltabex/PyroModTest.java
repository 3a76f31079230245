/*
 * Checks that a new model holds the predefined surfaces in a fixed order plus a default surface,
 * and that both survive a save and a load. It also checks that a file in the older layout gains
 * the PERIODIC FLOW ONLY surface on load, and that a file holding plain text fails to load with an
 * IOException.
 */
package eltabex;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;

class PyroModTest {

	@TempDir
	Path dir;

	@Test
	void newModelHoldsPredefinedAndDefaultSurfacesAndKeepsThemThroughSaveAndOpen() throws IOException {
		PyroMod model = new PyroMod();
		File file = dir.resolve("m.psm").toFile();
		model.save(file);
		// The same checks run on the in-memory model and on its reloaded copy, so a surface lost
		// or reordered by saving fails here.
		for (PyroMod m : List.of(model, PyroMod.load(file))) {
			assertEquals(List.of("INERT", "ADIABATIC", "OPEN", "MIRROR", "HVAC", "PERIODIC", "PERIODIC FLOW ONLY"),
					m.getSurfaceMgr().getMembers().stream().map(Surface::getName).collect(Collectors.toList()));
			assertNotNull(m.getSurfaceMgr().getDefaultSurfaceObj());
			// The INERT surface's domain must be the model that holds it, so a loaded surface has
			// to point at the new copy.
			assertEquals(m, m.getSurfaceMgr().get(PredefSurf.INERT).getDomain());
		}
		model.getSurfaceMgr().refreshDefaultSurface(model);
		assertEquals(model, model.getSurfaceMgr().getDefaultSurfaceObj().getDomain());
	}

	@Test
	void version139FileGainsPeriodicFlowOnly() throws IOException {
		PyroMod model = new PyroMod();
		SurfaceManager mgr = model.getSurfaceMgr();
		// The surface is removed before writing, so only the load step can put it back.
		mgr.remove(mgr.get(PredefSurf.PERIODIC_FLOW_ONLY));
		File file = dir.resolve("old.psm").toFile();
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
			// Writes the int header 139 and then the serialized model, the layout that load is
			// expected to read for this case.
			out.writeInt(139);
			out.writeObject(model);
		}
		assertNotNull(PyroMod.load(file).getSurfaceMgr().get(PredefSurf.PERIODIC_FLOW_ONLY));

		File text = dir.resolve("notes.psm").toFile();
		Files.writeString(text.toPath(), "not a model");
		assertThrows(IOException.class, () -> PyroMod.load(text));
	}
}
