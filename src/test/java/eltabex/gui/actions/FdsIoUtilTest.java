/*
 * Checks the pre-run model validations and the FDS file names derived from a model file. Each
 * validation case appends records to a shared base model, imports the result into a fresh model
 * and compares, rule by rule, the names of the objects each of six rules flags. The other tests
 * cover one rule's dialog response and the default input and output paths.
 */
package eltabex.gui.actions;

import static java.util.stream.Collectors.toList;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.Collections;
import java.util.List;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.io.fds.FDSRenderer.RENDER_ORIGIN;
import eltabex.io.fds.v6.parsers.FDS6Import;

import thunderheadeng.gui.guiDialog;

class FdsIoUtilTest {
	/**
	 * Records are separated only by "/&", and check puts each record on its own line before
	 * import. M1 is on MPI process 1, and BURN carries the burning surface F.
	 */
	static final String BASE = "&MESH ID='M1', IJK=10,10,10, XB=0,1,0,1,0,1, MPI_PROCESS=1 /&SURF ID='F', HRRPUA=9 /"
			+ "&SURF ID='W' /&OBST ID='BURN', XB=.6,.8,.6,.8,0,.1, SURF_ID='F' /&OBST ID='A', XB=.1,.3,.1,.3,0,.2 /"
			+ "&DEVC ID='S1', XYZ=.2,.2,.1, QUANTITY='U' /&DEVC ID='S2', XYZ=.5,.5,.5, QUANTITY='U' /";

	static List<List<String>> check(String fds, RENDER_ORIGIN origin) throws IOException {
		PyroMod m = new PyroMod();
		FDS6Import.importFDS(m, new StringReader((BASE + fds).replace("/&", "/\n&")));
		// The rule order is fixed, so index 4 of the result is always the MPI process rule, the
		// only rule given the render origin.
		return Stream.of(new ExposedOverlapValidation(null, m), new FlameConditionValidation(null, m),
				new VentCollapseValidation(null, m), new AspiratorSamplerValidation(null, m),
				new MPIProcessConflictValidation(null, m, origin), new DomainSealedValidation(null, m))
				.map(r -> r.validateModel().stream().map(IPyroObject::getName).collect(toList())).collect(toList());
	}

	@Test
	void eachRuleFindsItsObjects() throws IOException {
		String bad = "&MESH ID='M2', IJK=1,1,1, XB=1,2,0,1,0,1, MPI_PROCESS=0 /&MESH ID='M3', IJK=1,1,1, XB=0,1,0,1,.5,2,"
				+ " MPI_PROCESS=2 /&MESH ID='M4', IJK=1,1,1, XB=2,3,0,1,0,1 /&OBST ID='B', XB=.2,.4,.1,.3,0,.2, SURF_ID='W' /"
				+ "&OBST ID='T', XB=.7,.9,.7,.9,.1,.2 /&VENT ID='V', XB=.5,.55,0,.5,1,1 /&DEVC ID='P1', XYZ=0,0,0,"
				+ " QUANTITY='ASPIRATION', INPUT_ID='S1' /&DEVC ID='P2', XYZ=0,0,0, QUANTITY='ASPIRATION', INPUT_ID='S2','X' /";
		assertEquals(List.of(List.of("A", "B"), List.of("T"), List.of("V"), List.of("P1", "P2"),
				List.of("M1", "M2", "M3", "M4"), List.of("BURN")), check(bad, RENDER_ORIGIN.CLOUD));
		// The same meshes that are all flagged under CLOUD give no MPI findings for a local run.
		assertEquals(List.of(), check(bad, RENDER_ORIGIN.LOCAL).get(4));
		assertEquals(Collections.nCopies(6, List.of()), check("&VENT XB=0,0,0,1,0,1, SURF_ID='OPEN' /&DEVC ID='P',"
				+ " XYZ=0,0,0, QUANTITY='ASPIRATION', INPUT_ID='S2' /", RENDER_ORIGIN.CLOUD));
	}

	@Test
	void stoppingSelectsTheObjects() {
		PyroMod m = new PyroMod();
		ARunFDSValidation rule = new DomainSealedValidation(null, m);
		List<IPyroObject> objs = List.of(m.getSurfaceMgr());
		// List.of evaluates its arguments left to right, so each isSelected is read just after the
		// response before it. OK answers true and selects the object, and CANCEL answers false and
		// leaves it selected.
		assertEquals(List.of(true, false, false, true), List.of(rule.getResponse(guiDialog.OK, objs).get(),
				m.isSelected(objs.get(0)), rule.getResponse(guiDialog.CANCEL, objs).get(), m.isSelected(objs.get(0))));
	}

	@Test
	void namesTheFiles() {
		PyroMod m = new PyroMod();
		File psm = new File("dir/My Model.psm");
		assertEquals(new File("dir/My_Model/My_Model.fds"), FdsIoUtil.getDefaultFDSInputFile(m, psm));
		m.getScenarios().add("Fire 2");
		String c = "My_Model_Fire_2";
		assertEquals(Stream.of(".fds", ".out", ".smv", "_hrr.csv", "_devc.csv", "_ctrl.csv").map(s -> new File("dir/" + c, c + s))
				.collect(toList()), List.of(FdsIoUtil.getFDSFiles(FdsIoUtil.getDefaultFDSInputFile(m, psm))));
	}
}
