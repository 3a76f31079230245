/* Stand-in for Thunderhead's scene3d: the base of the tools that take points with the mouse in a view. */
package thunderheadeng.scene3d.navtools;

import java.awt.Component;
import java.awt.event.*;
import java.util.Collection;
import java.util.List;

import javax.vecmath.Point2d;
import javax.vecmath.Point3d;

import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.util.Pair;

/** A tool attached to a view: takes its mouse and keys and picks points for its function. */
public abstract class CursorTool extends MouseAdapter implements KeyListener {
	/** Thrown when a point can't be put on a constraint. */
	public static class ConstraintException extends Exception {
		private static final long serialVersionUID = 1L;
	}

	private final IToolController d_controller;
	private final IToolFunction<CursorTool> d_func;
	private SnapInfo d_p1;
	private int d_paused;

	@SuppressWarnings("unchecked")
	protected CursorTool(IToolController controller, IToolFunction<? extends CursorTool> func) {
		d_controller = controller;
		d_func = (IToolFunction<CursorTool>) func;
	}

	public IToolController getModelView() {
		return d_controller;
	}

	/** The view the tool works in: its controller. */
	public IToolController getView() {
		return d_controller;
	}

	public Component getAttachedComponent() {
		return d_controller.getCanvas();
	}

	public void activate() {
		Component c = getAttachedComponent();
		c.addMouseListener(this);
		c.addMouseMotionListener(this);
		c.addKeyListener(this);
		c.setCursor(d_func.getCursor(this));
	}

	public void deactivate() {
		Component c = getAttachedComponent();
		c.removeMouseListener(this);
		c.removeMouseMotionListener(this);
		c.removeKeyListener(this);
	}

	/** Drops the work in progress. */
	public void reset() {
		repaintSurface();
	}

	public void cancel() {
		reset();
	}

	/** Right clicks cancel no tool here: the only tool, APyroTool, turns that off. */
	public void setCancelOnRightClick(boolean cancel) {
	}

	/** The snapped point under the mouse. */
	public SnapInfo getP1() {
		return d_p1;
	}

	/** The constraint set on the tool; none can be set here. */
	public ISnapConstraint getSnapConstraint() {
		return null;
	}

	/** A point moved onto a constraint along the view. */
	public Collection<IsectInfo> constrain(ISnapConstraint constraint, Point3d p) throws ConstraintException {
		Collection<IsectInfo> res = List.of(new IsectInfo(p));
		if (constraint != null)
			res = constraint.snapPoint(res, getView().getCamera().getViewVector());
		if (res.isEmpty())
			throw new ConstraintException();
		return res;
	}

	public Point2d toScreen(Point3d p) {
		return getView().getCamera().toScreen(p);
	}

	@SuppressWarnings("unchecked")
	private void pick(MouseEvent e) {
		Point2d s = new Point2d(e.getX(), e.getY());
		Point3d p = getView().getCamera().toWorld(s);
		ISnapConstraint constraint = getSnapConstraint();
		Pair<Point3d, Collection<IsectInfo>> hit = constraint == null ? null
				: constraint.snapRay(p, getView().getCamera().getViewVector());
		if (hit == null)
			hit = new Pair<>(p, List.of());
		d_p1 = new SnapInfo(e.getWhen(), s, hit.v1, List.of(), new Collection[] { hit.v2 });
	}

	protected void pauseRepaint() {
		d_paused++;
	}

	protected void resumeRepaint() {
		if (--d_paused == 0)
			repaintSurface();
	}

	protected void repaintSurface() {
		if (d_paused == 0)
			d_controller.repaint();
	}

	/** The text the status line shows while the tool is active. */
	protected abstract String getStatusMessage();

	protected void updateStatusMessage() {
		d_controller.setStatusMessage(getStatusMessage());
	}

	protected static boolean testBit(int value, int mask) {
		return (value & mask) == mask;
	}

	@Override
	public void mouseMoved(MouseEvent e) {
		pick(e);
		d_func.mouseMoved(this, e);
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		pick(e);
		d_func.mouseDragged(this, e);
	}

	@Override
	public void mousePressed(MouseEvent e) {
		getAttachedComponent().requestFocusInWindow();
		pick(e);
		d_func.mousePressed(this, e);
	}

	@Override
	public void mouseReleased(MouseEvent e) {
		pick(e);
		d_func.mouseReleased(this, e);
	}

	/** Whether the tool takes a key; none here. */
	public boolean consumeKeyEvent(KeyEvent e) {
		return false;
	}

	@Override
	public void keyPressed(KeyEvent e) {
		if (consumeKeyEvent(e))
			e.consume();
	}

	@Override
	public void keyReleased(KeyEvent e) {
	}

	@Override
	public void keyTyped(KeyEvent e) {
	}
}
