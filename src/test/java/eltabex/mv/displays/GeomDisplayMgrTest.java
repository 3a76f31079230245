/*
 * Tests that a model view's geometry display manager mirrors the model. Displays appear from
 * import events and follow visibility, enablement, selection, edits and removal. Slices resize
 * with the grids, and everything clears when the view changes model. A second test covers clip
 * caps and the move or copy preview.
 */
package eltabex.mv.displays;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.StringReader;
import java.util.List;

import javax.vecmath.Matrix4d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.geom.AGeomObject;
import eltabex.io.fds.v6.parsers.FDS6Import;
import eltabex.mv.ModelView;

import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.Plane3d;

class GeomDisplayMgrTest {
	private final PyroMod d_mod = new PyroMod();
	private final ModelView d_view = new ModelView(s -> { });

	GeomDisplayMgrTest() throws Exception {
		d_view.setModel(d_mod); // the import's events add the displays
		FDS6Import.importFDS(d_mod, new StringReader("&MESH IJK=1,1,1, XB=0,4,0,2,0,2 /\n"
				+ "&OBST ID='A', XB=0,1,0,1,0,1 /\n&OBST ID='B', XB=1,2,1,2,1,2 /\n&VENT XB=0,0,0,1,0,1 /\n"
				+ "&DEVC ID='D', XYZ=1,1,1, QUANTITY='T' /\n&SLCF PBZ=1, QUANTITY='T' /\n&SLCF XB=0,1,0,1,0,1, QUANTITY='T' /"));
	}

	private AGeomObject obst(String name) {
		return (AGeomObject) d_mod.getObstructions().get(name);
	}

	private double maxX(GeomDisplayMgr mgr, Object obj) {
		return mgr.getDisplayMap().get(obj).getBounds().max[0];
	}

	@Test
	void importedDisplaysFollowModelEvents() {
		AGeomObject a = obst("A");
		GeomDisplayMgr mgr = d_view.getGeomDisplayMgr();
		Object slice = d_mod.getSlcfList().getMembers().get(0);
		assertEquals(6, mgr.getDisplayMap().size()); // no mesh
		// The device's display reaches .05 past its point at x = 1.
		assertEquals(1.05, maxX(mgr, d_mod.getDevices().get("D")));
		// The planar slice spans the whole grid, which is 4 wide in x.
		assertEquals(4, maxX(mgr, slice));
		a.setVisible(false);
		obst("B").setEnabled(false);
		d_mod.setSelection(List.of(a));
		assertEquals("false false true", mgr.getDisplay(a).isVisible() + " " + mgr.getDisplay(obst("B")).isVisible()
				+ " " + mgr.getDisplay(a).isSelected());
		obst("B").getXB()[1] = 3; // shown once the surface change updates the display
		obst("B").setSurface(d_mod.getSurfaceMgr().getDefaultSurfaceObj());
		assertEquals(3, maxX(mgr, obst("B")));
		d_mod.getObstructions().remove(a);
		assertEquals(null, mgr.getDisplay(a));
		Grid grid = new Grid("M", null, new double[] { 0, 6, 0, 2, 0, 2 }, null);
		d_mod.getGridManager().add(grid);
		// The slice follows all enabled grids, so the new mesh, 6 wide, stretches it. Disabling
		// that grid drops it from the boundaries again.
		assertEquals(6, maxX(mgr, slice));
		assertEquals(6, mgr.getGridBoundaries().max[0]);
		grid.setEnabled(false);
		assertEquals(4, mgr.getGridBoundaries().max[0]);
		d_view.setModel(new PyroMod());
		// Both the manager held before and the one the view now returns are empty.
		assertTrue(mgr.getDisplayMap().isEmpty() && d_view.getGeomDisplayMgr().getDisplayMap().isEmpty());
	}

	@Test
	void clippingCapsAndTransformPreview() {
		AGeomObject a = obst("A");
		GeomDisplayMgr mgr = d_view.getGeomDisplayMgr();
		// A separate manager that receives the copy displays during the preview.
		GeomDisplayMgr copies = new GeomDisplayMgr(d_mod, null, new APyroDisplayMgr.TargetSceneMap(false), null,
				o -> false, null);
		ClippingManager clip = mgr.getDrawProps().getClippingManager();
		clip.setClipRegion(new ConvexHull(new Plane3d(0, 0, 1, -.5))); // z < .5
		mgr.updateClipping(clip);
		// A spans z 0 to 1 and crosses the clip plane, so it gets caps. B lies wholly above z = .5
		// and gets none.
		assertTrue(mgr.getDisplay(a).containsCaps && !mgr.getDisplay(obst("B")).containsCaps);
		ITransformPreview preview = mgr.getTransformPreview(copies, List.of(a), false);
		Matrix4d move = new Matrix4d();
		move.set(new Vector3d(5, 0, 0));
		preview.setTransform(move);
		// The preview moves A's display by 5 in x, from 0..1 to 5..6, and leaves B at 2.
		assertEquals(6, maxX(mgr, a));
		assertEquals(2, maxX(mgr, obst("B")));
		preview.setCopyMode(true);
		// In copy mode the original display returns to its model place, and a copy of A shows in
		// the copies manager instead.
		assertEquals(1, maxX(mgr, a));
		assertTrue(copies.getDisplay(a).isVisible());
		preview.setCopyMode(false);
		assertEquals(false, copies.getDisplay(a).isVisible());
		preview.end();
		assertEquals(1, maxX(mgr, a));
	}
}
