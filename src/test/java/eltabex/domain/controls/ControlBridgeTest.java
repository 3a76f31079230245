/*
 * Checks ControlBridge wiring: a rename carries over to a latch that feeds the bridge, a wired
 * input limits what else it may take, and disconnectLogicOutPins cuts every listed consumer. Other
 * tests use reflection to build an old-style bridge and check that load migrates it, that saved
 * wiring comes back, and that a clone shares its sources but has its own pins.
 */
package eltabex.domain.controls;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import eltabex.PyroMod;
import eltabex.domain.controls.LogicOps.AndOp;
import eltabex.domain.controls.MathOps.SumOp;
import eltabex.domain.devices.measurers.Clock;
import eltabex.domain.devices.simctrl.KillDevice;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.OneLogicInPin;

class ControlBridgeTest {

	@TempDir
	Path dir;

	/**
	 * Returns the first source wired to the sink's input, and throws if nothing is connected.
	 */
	private static Object source(ISignalSink sink) {
		return sink.getInputPin().getConnectedSources().iterator().next();
	}

	@Test
	void renameAndAdapterPin() {
		ControlBridge other = new ControlBridge("b");
		LatchCtrl latch = new LatchCtrl();
		ControlBridge cb = new ControlBridge("x");
		cb.getInputPin().connect(latch.getOutputPins().get(0));
		cb.setName("y");
		// Renaming the bridge also renames the latch that feeds it.
		assertEquals("y", latch.getName());
		// The bridge latches because its source is a latch; a new custom control does not.
		assertTrue(cb.latches(null));
		assertFalse(ControlBridge.initNewCustomCtrl("c").latches(null));
		other.getInputPin().connect(cb.getLogicOutPin());
		other.setName("z");
		// Renaming a bridge further down the chain leaves its upstream bridge's name unchanged.
		assertEquals("y", cb.getName());

		SumOp sum = new SumOp();
		cb = new ControlBridge("m");
		cb.getInputPin().connect(sum.getOutputPins().get(1));
		// Once wired to a SumOp output, the input refuses a logic output but still accepts the
		// SumOp's other output.
		assertFalse(cb.getInputPin().canConnect(other.getLogicOutPin()));
		assertTrue(cb.getInputPin().canConnect(sum.getOutputPins().get(0)));
	}

	@Test
	void disconnectLogicOutPins() {
		PyroMod model = new PyroMod();
		ControlBridge cb = ControlBridge.initNewMathCtrl("c");
		SumOp sum = new SumOp();
		sum.getInputPin().connect(cb.getDoubleOutPin());
		ControlBridge m2 = new ControlBridge("m2");
		m2.getInputPin().connect(sum.getOutputPins().get(1));
		AndOp and = new AndOp();
		and.getInputPin().connect(cb.getLogicOutPin());
		ControlBridge user = new ControlBridge("u");
		user.getInputPin().connect(and.getOutputPins().get(0));
		KillDevice kill = new KillDevice("k");
		kill.getInputPin().connect(cb.getLogicOutPin());
		// The consumers sit in the model's controls and devices, which disconnectLogicOutPins is
		// given.
		model.getControls().addAll(List.of(user, m2));
		model.getDevices().add(kill);
		ControlBridge.disconnectLogicOutPins(cb, model);
		// Even the SumOp fed from the double output loses its connection, along with the AND and
		// kill inputs.
		assertTrue(and.getInputPin().getConnections().isEmpty() && kill.getInputPin().getConnections().isEmpty()
				&& sum.getInputPin().getConnections().isEmpty());
	}

	@Test
	void newControlsKeepTheirWiringThroughSaveAndOpenAndOldBridgesMigrate() throws Exception {
		PyroMod model = new PyroMod();
		ControlBridge math = ControlBridge.initNewMathCtrl("m");
		ControlBridge old = new ControlBridge("old");
		OneLogicInPin oldPin = new OneLogicInPin(old);
		oldPin.connect(math.getLogicOutPin());
		// Reflection puts the bridge in the old layout: a single-logic input pin and no double
		// output.
		for (Object[] f : new Object[][] { { "d_inPin", oldPin }, { "d_doubleOutPin", null } }) {
			Field field = ControlBridge.class.getDeclaredField((String) f[0]);
			field.setAccessible(true);
			field.set(old, f[1]);
		}
		model.getControls().addAll(List.of(math, old, ControlBridge.initNewCustomCtrl("c")));
		File file = dir.resolve("c.psm").toFile();
		model.save(file);

		List<ControlBridge> opened = PyroMod.load(file).getControls().getMembers();
		// The indices rely on the members keeping the order in which they were added: math, old,
		// custom.
		assertTrue(opened.get(0).isDetector() && source(opened.get(0)) instanceof SumOp && opened.get(2).isActivation());
		// The migrated bridge's adapter input keeps the link to the math control's logic output.
		assertEquals(Set.of(opened.get(0).getLogicOutPin()), opened.get(1).getAdapterInPin().getConnections());
		assertNotNull(opened.get(1).getDoubleOutPin());
		// The custom control is fed through a CustomCtrl whose own source is the shared Clock
		// instance.
		assertSame(Clock.INSTANCE, source((CustomCtrl) source(opened.get(2))));
	}

	@Test
	void cloneHasOwnPinsOnTheSameSources() {
		ControlBridge cb = ControlBridge.initNewMathCtrl("m");
		ControlBridge clone = (ControlBridge) cb.clone();
		assertEquals(cb, clone);
		// The clone's logic output is attached to the clone, not to the original.
		assertSame(clone, clone.getLogicOutPin().getAttachedSource());
		assertEquals(cb.getInputPin().getConnections(), clone.getInputPin().getConnections());
		clone.getInputPin().disconnectAll();
		// Disconnecting the clone's input leaves the original a math control, so the two do not
		// share input pins.
		assertTrue(cb.isMathControl());
	}
}
