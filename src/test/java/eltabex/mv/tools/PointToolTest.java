/*
 * Drives the point tool with synthetic mouse and key events on a 400 by 400 view. Points come from
 * clicks or typed values on the working plane and are committed to a history that Ctrl+Z and
 * Ctrl+Y step through. The plane also follows the camera's view direction.
 */
package eltabex.mv.tools;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import org.junit.jupiter.api.Test;

import eltabex.geom.Geometry;
import eltabex.mv.ModelView;

import thunderheadeng.scene3d.nativebuffered.OrthographicCamera;
import thunderheadeng.units.UnitDouble;

class PointToolTest {
	private final ModelView d_view = new ModelView(s -> { });
	private final PointTool d_tool = new PointTool(d_view, new DrawProps());

	PointToolTest() {
		d_view.setSize(400, 400);
		d_tool.getProps().set(DrawProps.LOCATION, new UnitDouble(3, Geometry.LU)); // working plane z = 3
	}

	private void mouse(int id, double x, double y) {
		// Events are built from the screen position of a model point at z = 0, so the tests can
		// work in model coordinates.
		Point2d s = d_view.getCamera().toScreen(new Point3d(x, y, 0));
		MouseEvent e = new MouseEvent(d_view, id, 0, 0, (int) s.x, (int) s.y, 1, false, MouseEvent.BUTTON1);
		if (id == MouseEvent.MOUSE_MOVED)
			d_tool.mouseMoved(e);
		else
			d_tool.mouseReleased(e);
	}

	private void type(String text) {
		for (char ch : text.toCharArray())
			d_tool.getValueEditor().keyTyped(new KeyEvent(d_view, KeyEvent.KEY_TYPED, 0, 0, KeyEvent.VK_UNDEFINED, ch));
	}

	private void ctrl(int key) {
		d_tool.keyPressed(new KeyEvent(d_view, KeyEvent.KEY_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, key,
				KeyEvent.CHAR_UNDEFINED));
	}

	private Point3d last() {
		return d_tool.getMouseHistory().getLastCommitted();
	}

	@Test
	void typedLocationThenDistanceRelativeAndAbsoluteOffsetsAddPoints() {
		mouse(MouseEvent.MOUSE_MOVED, 0, 0);
		type("1,2,3\n");
		assertEquals(new Point3d(1, 2, 3), last());
		mouse(MouseEvent.MOUSE_MOVED, 4, 2);
		type("2\n"); // along the line to the mouse point
		// Going from (1,2,3) toward the mouse at (4,2) on the plane, 2 units along x gives
		// (3,2,3).
		assertEquals(new Point3d(3, 2, 3), last());
		type("\t1,1,0\n"); // relative to the last point
		// Each tab moves the editor to its next entry mode: the first tab gives a relative offset,
		// (3,2,3) + (1,1,0) = (4,3,3), and the next gives an absolute point.
		assertEquals(new Point3d(4, 3, 3), last());
		type("\t5,6,3\n"); // absolute
		assertEquals(new Point3d(5, 6, 3), last());
		assertEquals(4, d_tool.getMouseHistory().committedSize());
	}

	@Test
	void ctrlZTakesClickedPointsBackAndCtrlYRestoresThem() {
		mouse(MouseEvent.MOUSE_RELEASED, 1, 1);
		mouse(MouseEvent.MOUSE_RELEASED, 2, 1);
		ctrl(KeyEvent.VK_Z);
		ctrl(KeyEvent.VK_Z);
		// Two undos remove both clicks, and redo brings them back in click order on the working
		// plane at z = 3.
		assertEquals(0, d_tool.getMouseHistory().committedSize());
		ctrl(KeyEvent.VK_Y);
		assertEquals(new Point3d(1, 1, 3), last());
		ctrl(KeyEvent.VK_Y);
		assertEquals(new Point3d(2, 1, 3), last());
	}

	@Test
	void frontViewWorkingPlanePassesThroughTheOrigin() {
		ModelView front = new ModelView(s -> { }) {
			@Override
			public OrthographicCamera getCamera() {
				return new OrthographicCamera(this, 40) {
					@Override
					public Vector3d getViewVector() {
						return new Vector3d(0, 1, 0);
					}
				};
			}
		};
		// With the camera looking along y, the plane passes through the origin normal to y, and
		// the location of 3 does not shift it, so (1,0,3) lies on it.
		assertEquals(0, new PointTool(front, d_tool.getProps()).getWorkingPlane().distance(new Point3d(1, 0, 3)));
	}
}
