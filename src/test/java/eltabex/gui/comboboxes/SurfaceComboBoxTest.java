/*
 * Checks that the surface choice lists built-in and imported surfaces in name order, with Default
 * appended once at the end whether or not the simulation-default flag is set, and that the given
 * surface starts selected.
 */
package eltabex.gui.comboboxes;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.io.StringReader;

import org.junit.jupiter.api.Test;

import eltabex.PyroMod;
import eltabex.io.fds.v6.parsers.FDS6Import;

class SurfaceComboBoxTest {

	@Test
	void listsSurfacesByNameWithTheDefaultOnceLast() throws IOException {
		PyroMod mod = new PyroMod();
		FDS6Import.importFDS(mod, new StringReader("&SURF ID='wall' /\n&SURF ID='FIRE' /\n"));
		for (boolean simDefault : new boolean[] { false, true }) {
			SurfaceComboBox combo = new SurfaceComboBox(mod.getSurfaceMgr(), mod.getSurfaceMgr().get("FIRE"), simDefault);
			String names = "";
			for (int i = 0; i < combo.getItemCount(); i++)
				names += combo.getItemAt(i) + ",";
			assertEquals("ADIABATIC,FIRE,HVAC,INERT,MIRROR,OPEN,PERIODIC,PERIODIC FLOW ONLY,wall,Default,", names);
			assertEquals("FIRE", combo.getSelectedItem().toString());
		}
	}
}
