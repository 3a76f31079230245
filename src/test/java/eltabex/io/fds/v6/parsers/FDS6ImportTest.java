package eltabex.io.fds.v6.parsers;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.AGeomObject;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;

class FDS6ImportTest {
	static final String FDS = String.join("\n", "&HEAD CHID='t' /",
			"&MESH ID='M1', IJK=10,10,10, XB=0,1,0,1,0,1, MPI_PROCESS=0 /", "&MESH IJK=5,5,5", "   XB=1,2,0,1,0,1 /",
			"&SURF ID='FIRE', HRRPUA=500., RGB=255,0,0 /", "&SURF ID='WALL', COLOR='GRAY' /", "&RAMP ID='R', T=0, F=0 /", "&RAMP ID='R', T=9, F=1 /",
			"&OBST ID='Box', XB=0,.1,0,.1,0,.1, SURF_ID='FIRE' /", "&OBST ID='Box', XB=.2,.3,0,.1,0,.1 /",
			"&OBST XB=.4,.5,0,.1,0,.1, SURF_ID='INERT' / Table top", "&VENT ID='Door', XB=0,0,0,1,0,1, SURF_ID='OPEN' /",
			"&VENT XB=0,1,0,1,0,0, SURF_ID='FIRE', MESH_ID='M1' /", "&SLCF PBY=0.5, QUANTITY='TEMPERATURE' /",
			"&SLCF XB=0,1,0,1,0,1, QUANTITY='VELOCITY', VECTOR=.TRUE. /", "&TAIL /");

	@TempDir
	Path dir;

	private static List<String> dump(PyroMod mod) {
		return Stream.of(mod.getGridManager(), mod.getObstructions(), mod.getSlcfList(),
				mod.getSlcf3dList()).flatMap(c -> c.flatten(IPyroObject.class, null).stream()).map(o -> o.getClass()
						.getSimpleName() + " " + o.getName() + (o instanceof AGeomObject
								? " " + ((AGeomObject) o).getSurface().getName() : "")).collect(Collectors.toList());
	}

	@Test
	void importsEachRecordAndKeepsTheRestThroughSaveAndOpen() throws IOException {
		PyroMod mod = new PyroMod();
		FDS6ParsingInfo info = FDS6Import.importFDS(mod, new StringReader(FDS));
		assertEquals(List.of(), info.getWarnings());
		assertArrayEquals(new int[] { 10, 10, 10 }, mod.getGridManager().get("M1").getIJK());
		assertEquals(0, mod.getGridManager().get("M1").getMPIProcess());
		Surface fire = mod.getSurfaceMgr().get("FIRE");
		assertEquals(500.0, fire.getHRRPUA());
		assertEquals(List.of(Color.RED, Color.GRAY), List.of(fire.getColor(), mod.getSurfaceMgr().get("WALL").getColor()));
		assertArrayEquals(new double[] { .2, .3, 0, .1, 0, .1 },
				((AGeomObject) ((Composite<?>) mod.getObstructions().get("Box")).getMembers().get(1)).getXB());
		assertEquals(1, mod.getSlcfList().get("TEMPERATURE").getAxis());
		assertEquals("VELOCITY", mod.getSlcf3dList().getMembers().get(0).getQuantity());
		Ramp.Entry point = info.getRamp("R", new IRampInput() {
			public String getName() {
				return "";
			}

			public int getUnitType() {
				return 28;
			}

			public String getTVar() {
				return "T";
			}
		}, 28, false).getRecords().get(1);
		assertEquals(List.of(9.0, 1.0), List.of(point.t.getValueNoUnit(), point.f.getValueNoUnit()));
		assertEquals(List.of("&HEAD CHID='t' /", "&RAMP ID='R', T=0, F=0 /", "&RAMP ID='R', T=9, F=1 /", "&TAIL /"),
				mod.getAdditionalRecords());

		File file = dir.resolve("m.psm").toFile();
		mod.save(file);
		PyroMod opened = PyroMod.load(file);
		List<String> objs = dump(opened);
		assertEquals(dump(mod), objs);
		assertEquals(List.of("Grid M1", "Grid Mesh #1", "ModelComposite Box",
				"Obstruction Box FIRE", "Obstruction Box Default", "Obstruction Table top INERT", "Vent Door OPEN",
				"Vent Vent #1 FIRE", "PlanarSlice TEMPERATURE", "VolumeSlice VELOCITY"),
				objs);
		assertEquals(mod.getAdditionalRecords(), opened.getAdditionalRecords());
	}

	@Test
	void warnsAndKeepsRecordsNoParserTakes() throws IOException {
		PyroMod mod = new PyroMod();
		String kept = String.join("\n", "&OBST XB=0,1,0,1,0,1, SURF_ID='NONE' /", "&OBST XB=0,1,0,1,0,1, SURF_ID='OPEN' /",
				"&OBST XB=0,1,0,1 /", "&ZONE XB=0,1,0,1,0,1 /");
		FDS6ParsingInfo info = FDS6Import.importFDS(mod, new StringReader(String.join("\n",
				"&SURF ID='S', COLOR='NO SUCH' /", "&SURF ID='S' /", "&OBST XB=0,1,0,1,0,1, SURF_ID='S' /", kept)));
		assertEquals(List.of("Line 1, SURF: Unknown COLOR NO SUCH. Using the default.",
				"Line 2, SURF: S is already in the model. Ignoring the record.",
				"Line 4, OBST: The SURF, NONE, does not exist in the model. Adding it to the additional records.",
				"Line 5, OBST: The SURF, OPEN, cannot be applied to the OBST. Adding it to the additional records.",
				"Line 6, OBST: XB needs 6 numbers. Adding it to the additional records."), info.getWarnings());
		assertEquals(List.of(kept.split("\n")), mod.getAdditionalRecords());
		assertEquals(8, mod.getSurfaceMgr().getMembers().size());
		assertEquals(1, mod.getObstructions().getMembers().size());
	}
}
