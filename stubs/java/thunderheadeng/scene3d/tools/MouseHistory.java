/* Stand-in for Thunderhead's scene3d: the points a tool took. */
package thunderheadeng.scene3d.tools;

import java.awt.event.MouseEvent;
import java.util.*;

import javax.swing.SwingUtilities;
import javax.vecmath.Point3d;

import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.navtools.SnapInfo;

/** The points a tool took: the committed ones (undoable), then maybe the one under the mouse. */
public class MouseHistory {
	/** Told when the points change. */
	public interface IListener {
		void historyChanged(MouseHistory history);
	}

	public static class Point {
		public final Point3d p;

		Point(Point3d p) {
			this.p = p;
		}
	}

	private final LinkedList<Point> d_points = new LinkedList<>();
	private final Deque<Point> d_redo = new ArrayDeque<>();
	private final List<IListener> d_listeners = new ArrayList<>();
	private int d_committed;

	public void addListener(IListener listener) {
		d_listeners.add(listener);
	}

	private void fire() {
		d_listeners.forEach(l -> l.historyChanged(this));
	}

	/** The points, the active one last. */
	public Deque<Point> getHistory() {
		return d_points;
	}

	public int size() {
		return d_points.size();
	}

	public int committedSize() {
		return d_committed;
	}

	public Point3d getLastCommitted() {
		return d_points.get(d_committed - 1).p;
	}

	/** Makes a point the active one and commits it if asked; a null point is ignored. */
	public void addPoint(SnapInfo si, boolean commit) {
		if (si == null)
			return;
		if (d_points.size() > d_committed)
			d_points.removeLast();
		d_points.add(new Point(si.point));
		if (commit) {
			d_committed++;
			d_redo.clear();
		}
		fire();
	}

	public void mouseMoved(CursorTool tool, MouseEvent e, SnapInfo si) {
		addPoint(si, false);
	}

	public void mouseDragged(CursorTool tool, MouseEvent e, SnapInfo si) {
		addPoint(si, false);
	}

	public void mousePressed(CursorTool tool, MouseEvent e, SnapInfo si) {
		addPoint(si, false);
	}

	public void mouseReleased(CursorTool tool, MouseEvent e, SnapInfo si) {
		addPoint(si, SwingUtilities.isLeftMouseButton(e));
	}

	public boolean isUndoAvailable() {
		return d_committed > 0;
	}

	public boolean isRedoAvailable() {
		return !d_redo.isEmpty();
	}

	public void undo() {
		d_redo.push(d_points.remove(--d_committed));
		fire();
	}

	public void redo() {
		d_points.add(d_committed++, d_redo.pop());
		fire();
	}

	public void reset() {
		d_points.clear();
		d_redo.clear();
		d_committed = 0;
		fire();
	}
}
