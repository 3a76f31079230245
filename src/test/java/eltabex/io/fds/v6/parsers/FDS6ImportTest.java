/*
 * Tests the FDS 6 importer end to end. The first test imports records of most kinds without
 * warnings, then saves and reloads the model. It checks both copies for surfaces, geometry,
 * slices, kept records, devices and control chains, comparing each chain with the text after its
 * CTRL record's slash. The second test feeds faulty or unsupported records and checks the exact
 * warnings, which records are kept verbatim and which are dropped.
 */
package eltabex.io.fds.v6.parsers;

import static org.junit.jupiter.api.Assertions.*;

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
import eltabex.domain.INamed;
import eltabex.domain.IPyroObject;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.devices.Device;
import eltabex.domain.geom.AGeomObject;
import eltabex.domain.signals.ConstantSource;
import eltabex.domain.signals.ISignalSink;
import eltabex.io.fds.FDSParseRecord;

class FDS6ImportTest {
	@TempDir
	Path dir;

	/** The chain feeding a sink: operations with their sources, devices and bridges by name */
	private static String shape(ISignalSink sink) {
		// Descends only through operations: a constant prints its value, and any other sink that
		// is not a bridge prints as its class name around its own sources. Devices and bridges
		// stop the descent at their name, so the ONLY record gives
		// LatchCtrl(IntEqualOp(CountOp(T1,T3))).
		return sink.getInputPin().getConnectedSources().stream()
				.map(s -> s instanceof ConstantSource ? "" + ((ConstantSource) s).getValue()
						: s instanceof ISignalSink && !(s instanceof ControlBridge)
								? s.getClass().getSimpleName() + "(" + shape((ISignalSink) s) + ")"
								: ((INamed) s).getName())
				.collect(Collectors.joining(","));
	}

	@Test
	void importsEachRecordAndKeepsTheRestThroughSaveAndOpen() throws IOException {
		// after each CTRL's slash: the chain feeding its bridge (or its KILL/RESTART device)
		String fds = String.join("\n", "&HEAD CHID='t' /",
				"&MESH ID='M1', IJK=10,10,10, XB=0,1,0,1,0,1, MPI_PROCESS=0 /", "&MESH IJK=5,5,5", "   XB=1,2,0,1,0,1 /",
				"&SURF ID='FIRE', HRRPUA=500., RGB=255,0,0 /", "&SURF ID='WALL', COLOR='GRAY' /", "&RAMP ID='R0', T=0, F=0 /",
				"&OBST ID='Box', XB=0,.1,0,.1,0,.1, SURF_ID='FIRE' /",
				"&OBST ID='Box', XB=.2,.3,0,.1,0,.1 /", "&OBST XB=.4,.5,0,.1,0,.1, SURF_ID='INERT' / Table top",
				"&VENT ID='Door', XB=0,0,0,1,0,1, SURF_ID='OPEN' /", "&VENT XB=0,1,0,1,0,0, SURF_ID='FIRE', MESH_ID='M1' /",
				"&SLCF PBY=0.5, QUANTITY='TEMPERATURE' /", "&SLCF XB=0,1,0,1,0,1, QUANTITY='VELOCITY', VECTOR=.TRUE. /",
				"&DEVC ID='T1', XYZ=1,2,3, QUANTITY='TEMPERATURE', SETPOINT=60 /",
				"&DEVC ID='T2', XYZ=0,0,0, QUANTITY='TIME' /",
				"&DEVC ID='T3', XYZ=0,0,1, QUANTITY='TIME', SETPOINT=5, LATCH=F, INITIAL_STATE=T /",
				"&RAMP ID='R', T=0, F=1 /", "&RAMP ID='R', T=10, F=-1 /", "&RAMP ID='R', T=20, F=1 /",
				"&CTRL ID='any', FUNCTION_TYPE='ANY', INPUT_ID='T1','T3' / LatchCtrl(OrOp(T1,T3))",
				"&CTRL ID='all', FUNCTION_TYPE='ALL', INPUT_ID='T1','any', LATCH=F, INITIAL_STATE=T / NotOp(AndOp(T1,any))",
				"&CTRL ID='only', FUNCTION_TYPE='ONLY', INPUT_ID='T1','T3', N=2 / LatchCtrl(IntEqualOp(CountOp(T1,T3)))",
				"&CTRL ID='atl', FUNCTION_TYPE='AT_LEAST', INPUT_ID='T1','T3', N=2, INITIAL_STATE=T, LATCH=F / IntLessThanOp(CountOp(T1,T3))",
				"&CTRL ID='td', FUNCTION_TYPE='TIME_DELAY', INPUT_ID='all', DELAY=5 / LatchCtrl(TimeDelayCtrl(all))",
				"&CTRL ID='cu', FUNCTION_TYPE='CUSTOM', INPUT_ID='T2', RAMP_ID='R' / CustomCtrl(T2)",
				"&CTRL ID='db', FUNCTION_TYPE='DEADBAND', INPUT_ID='sum', SETPOINT=1,2 / LatchCtrl(DeadbandCtrl(sum))",
				"&CTRL ID='sum', FUNCTION_TYPE='SUM', INPUT_ID='T2','CONSTANT', CONSTANT=3 / SumOp(T2,3.0)",
				"&CTRL ID='max', FUNCTION_TYPE='MAX', INPUT_ID='T2','sum' / MaxOp(T2,sum)",
				"&CTRL ID='kill', FUNCTION_TYPE='KILL', INPUT_ID='any' / any",
				"&CTRL ID='rst', FUNCTION_TYPE='RESTART', INPUT_ID='T1' / T1");
		PyroMod mod = new PyroMod();
		assertEquals(List.of(), FDS6Import.importFDS(mod, new StringReader(fds)).getWarnings());
		File file = dir.resolve("m.psm").toFile();
		mod.save(file);
		// The same checks run on the imported model and on the one loaded from the saved file, so
		// anything lost in save or load fails here.
		for (PyroMod m : List.of(mod, PyroMod.load(file))) {
			assertEquals(List.of(Color.RED, Color.GRAY), List.of(m.getSurfaceMgr().get("FIRE").getColor(),
					m.getSurfaceMgr().get("WALL").getColor()));
			// PBY gives a plane normal to y, stored as axis 1.
			assertEquals(1, m.getSlcfList().get("TEMPERATURE").getAxis());
			// The mesh without ID, whose record spans two source lines, becomes Mesh #1, and the
			// vent without ID becomes Vent #1. The two Box records are grouped under one
			// composite, with the one lacking SURF_ID getting Default. The OBST without ID takes
			// its name from the text after its slash.
			assertEquals(List.of("Grid M1", "Grid Mesh #1", "ModelComposite Box", "Obstruction Box FIRE",
					"Obstruction Box Default", "Obstruction Table top INERT", "Vent Door OPEN", "Vent Vent #1 FIRE",
					"PlanarSlice TEMPERATURE", "VolumeSlice VELOCITY"), Stream.of(m.getGridManager(), m.getObstructions(),
							m.getSlcfList(), m.getSlcf3dList()).flatMap(c -> c.flatten(IPyroObject.class, null).stream())
							.map(o -> o.getClass().getSimpleName() + " " + o.getName() + (o instanceof AGeomObject
									? " " + ((AGeomObject) o).getSurface().getName() : "")).collect(Collectors.toList()));
			// HEAD and the unused ramp R0 are kept as text, while ramp R, which the CUSTOM control
			// uses, is consumed.
			assertEquals(List.of("&HEAD CHID='t' /", "&RAMP ID='R0', T=0, F=0 /"), m.getAdditionalRecords());
			// Devices with a SETPOINT (T1, T3) have two output pins, and T2 has one.
			assertEquals(List.of("T1 TEMPERATURE 2", "T2 TIME 1", "T3 TIME 2"), m.getDevices().flatten(Device.class, null)
					.stream().map(d -> d.getName() + " " + d.getQuantity() + " " + d.getOutputPins().size())
					.collect(Collectors.toList()));
			// There are five devices because the KILL and RESTART controls become devices, and
			// nine controls for the other CTRL records.
			assertEquals(List.of(5, 9), List.of(m.getDevices().getMembers().size(), m.getControls().getMembers().size()));
			// Re-reads the source text so that each CTRL's expected chain is its trailing comment,
			// and its ID serves as the failure message.
			for (FDSParseRecord rec : FDSParseRecord.read(new StringReader(fds))) {
				String id = rec.getString("ID");
				if (rec.getType().equals("CTRL"))
					assertEquals(rec.getComment(), shape(m.getControls().get(id) != null ? m.getControls().get(id)
							: (ISignalSink) m.getDevices().get(id)), id);
			}
		}
	}

	@Test
	void warnsAndKeepsRecordsNoParserTakes() throws IOException {
		PyroMod mod = new PyroMod();
		String kept = String.join("\n", "&OBST XB=0,1,0,1,0,1, SURF_ID='NONE' /", "&OBST XB=0,1,0,1,0,1, SURF_ID='OPEN' /",
				"&OBST XB=0,1,0,1 /", "&ZONE XB=0,1,0,1,0,1 /", "&CTRL FUNCTION_TYPE='ANY' /",
				"&CTRL ID='nf' /", "&CTRL ID='pid', FUNCTION_TYPE='PID', PROPORTIONAL_GAIN=1 /",
				"&CTRL ID='cu', FUNCTION_TYPE='CUSTOM', RAMP_ID='none' /",
				"&CTRL ID='db', FUNCTION_TYPE='DEADBAND', SETPOINT=1 /");
		FDS6ParsingInfo info = FDS6Import.importFDS(mod, new StringReader(String.join("\n",
				"&SURF ID='S', COLOR='NO SUCH' /", "&SURF ID='S' /", "&OBST XB=0,1,0,1,0,1, SURF_ID='S' /", kept,
				"&DEVC ID='d', XYZ=0,0,0 /", "&CTRL ID='d', FUNCTION_TYPE='ANY' /",
				"&CTRL ID='x', FUNCTION_TYPE='ANY', INPUT_ID='nobody' /")));
		String toKept = " Adding control to additional records";
		assertEquals(List.of("Line 1, SURF: Unknown COLOR NO SUCH. Using the default.",
				"Line 2, SURF: S is already in the model. Ignoring the record.",
				"Line 4, OBST: The SURF, NONE, does not exist in the model. Adding it to the additional records.",
				"Line 5, OBST: The SURF, OPEN, cannot be applied to the OBST. Adding it to the additional records.",
				"Line 6, OBST: XB needs 6 numbers. Adding it to the additional records.",
				"Line 8, CTRL: Control has no ID." + toKept + " section.",
				"Line 9, CTRL: Control has no function type specified." + toKept + " section.",
				"Line 10, CTRL: PROPORTIONAL_GAIN is not supported. Ignoring it.",
				"Line 10, CTRL: Unknown control function type, PID." + toKept + " section.",
				"Line 11, CTRL: Could not find ramp with id, none. Adding it to the additional records.",
				"Line 12, CTRL: Deadband controls require two values for the setpoint." + toKept + ".",
				"Line 14, CTRL: CTRL ID is not unique across all controls and devices. Ignoring control.",
				"Line 15, CTRL: Unknown input nobody. Leaving it unconnected."), info.getWarnings());
		assertEquals(List.of(kept.split("\n")), mod.getAdditionalRecords());
		assertEquals(List.of(8, 1),
				List.of(mod.getSurfaceMgr().getMembers().size(), mod.getObstructions().getMembers().size()));
	}
}
