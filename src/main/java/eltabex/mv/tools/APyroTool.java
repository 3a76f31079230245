package eltabex.mv.tools;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.JPopupMenu;
import javax.swing.KeyStroke;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.Intl;
import eltabex.geom.Geometry;
import eltabex.gui.MenuBuilder;
import eltabex.gui.actions.PyroActionMap;
import eltabex.mv.ModelView;
import eltabex.mv.gui.ValueEditorUtil;
import eltabex.mv.tools.constraint.IConstraintGen;
import eltabex.mv.tools.constraint.WorkingPlaneConstraintGen;
import eltabex.mv.tools.popupmenu.IPopupMenuBuilder;

import thunderheadeng.geometry.Plane3d;
import thunderheadeng.geometry.Util3D;
import thunderheadeng.gui.ValueEditor;
import thunderheadeng.gui.dialogs.CustomKeyAcceleratorDlg;
import thunderheadeng.gui.guiAction;
import thunderheadeng.scene3d.gui.IOffset;
import thunderheadeng.scene3d.nativebuffered.PerspectiveCamera;
import thunderheadeng.scene3d.navtools.AToolFunction;
import thunderheadeng.scene3d.navtools.CursorTool;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.navtools.IToolFunction;
import thunderheadeng.scene3d.navtools.SnapInfo;
import thunderheadeng.scene3d.picking.ISnapConstraint;
import thunderheadeng.scene3d.picking.IsectInfo;
import thunderheadeng.scene3d.picking.PlanarConstraint;
import thunderheadeng.scene3d.tools.MouseHistory;
import thunderheadeng.units.UnitDouble;
import thunderheadeng.units.UnitPoint3D;
import thunderheadeng.util.Pair;
import thunderheadeng.util.theUtil;

/**
 * Eltabex-specific base tool.  Extends the CursorTool class with integration to the
 * drawing props system, undo/redo key handling, the constraint system ({@link IConstraintGen}),
 * the type-ahead value editor system ({@link ValueEditor}), as well as the tool context menu
 * system. (Menu contents are added by {@link #addContextMenuActions}.)
 */
public abstract class APyroTool extends CursorTool implements IPyroTool, MouseHistory.IListener {
	//---------------------------------------------------------------------------------------------
	// MEMBERS
	//---------------------------------------------------------------------------------------------
	private final MouseHistory d_history;

	private DrawProps d_toolProps;
	private ValueEditor d_valueEditor;
	private IPopupMenuBuilder d_menuBuilder;
	private IConstraintGen d_constraintGen;

	// NOTE: preserve insertion order in updating listeners
	private final List<IToggleListener> d_toggleListeners = new ArrayList<>(3);

	//---------------------------------------------------------------------------------------------
	// CONSTRUCTION
	//---------------------------------------------------------------------------------------------
	public APyroTool(IToolController mv, DrawProps toolProps) {
		// The default function only records snapped mouse points and refreshes the editor and
		// status.
		this(mv, toolProps, new ToolFunc());
	}

	public APyroTool(IToolController mv, DrawProps toolProps, IToolFunction func) {
		super(mv, func);

		d_toolProps = toolProps;
		// Until setConstraintGen is called, constraints come from the working-plane generator.
		d_constraintGen = WorkingPlaneConstraintGen.INSTANCE;

		d_history = new MouseHistory();
		// The tool hears about its own history changes.
		d_history.addListener(this);

		// Right click does not cancel the tool.
		setCancelOnRightClick(false);
	}

	//---------------------------------------------------------------------------------------------
	// ACCESS
	//---------------------------------------------------------------------------------------------
	public MouseHistory getMouseHistory() {
		return d_history;
	}

	@Override
	public void addToggleListener(IToggleListener listener) {
		// Duplicates are ignored; listeners are notified in the order they were added.
		if(!d_toggleListeners.contains(listener))
			d_toggleListeners.add(listener);
	}

	@Override
	public void removeToggleListener(IToggleListener listener) {
		d_toggleListeners.remove(listener);
	}

	@Override
	public IToggleListener[] getToggleListeners() {
		return theUtil.toArray(d_toggleListeners, IToggleListener.class);
	}

	protected void fireToggleEvent() {
		// assume a small number of listeners, and temp storage is cheap; also defend
		// against ordering changes in case a listener results in add/remove
		for(IToggleListener listener : new ArrayList<>(d_toggleListeners)) {
			listener.toolToggled(this);
		}
	}

	//---------------------------------------------------------------------------------------------
	@Override
	public void setMenuBuilder(IPopupMenuBuilder builder) {
		d_menuBuilder = builder;
	}

	@Override
	public IPopupMenuBuilder getMenuBuilder() {
		return d_menuBuilder;
	}

	//---------------------------------------------------------------------------------------------
	@Override
	public void setConstraintGen(IConstraintGen builder) {
		d_constraintGen = builder;
	}

	@Override
	public IConstraintGen getConstraintGen() {
		return d_constraintGen;
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * Indicates whether alternate menu access is enabled for this tool.
	 *
	 * @return Always false.
	 */
	protected boolean isAltMenuAccessEnabled() {
		return false;
	}

	//---------------------------------------------------------------------------------------------
	private void initValueEditor() {
		// Creates the editor once, on first use; later calls return here.
		if(d_valueEditor != null)
			return;

		d_valueEditor = new ValueEditor(getAttachedComponent());
		if(this instanceof ValueEditor.IListener) // as good a place as any to optionally auto-listen
			d_valueEditor.addListener((ValueEditor.IListener) this);
		// The subclass hook runs after the tool is registered as a listener.
		initValueEditor(d_valueEditor);
	}

	public ValueEditor getValueEditor() {
		initValueEditor();
		return d_valueEditor;
	}

	//---------------------------------------------------------------------------------------------
	@Override
	public void activate() {
		super.activate();
		initValueEditor();
		// The editor is attached after super.activate and detached before super.deactivate.
		d_valueEditor.attach();
	}

	@Override
	public void deactivate() {
		// Requires the editor to exist already, as activate or getValueEditor creates it.
		d_valueEditor.detach();
		super.deactivate();
	}

	//---------------------------------------------------------------------------------------------
	protected MouseHistory getClickHistory() {
		return d_history;
	}

	//---------------------------------------------------------------------------------------------
	public void setToolProps(DrawProps props) {
		d_toolProps = props;
	}

	@Override
	public DrawProps getProps() {
		return d_toolProps;
	}

	@Override
	public void reset() {
		// Clears the point history and typed value before the base reset.
		d_history.reset();
		getValueEditor().clear();

		super.reset();
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * Called to possibly show a context menu with tool props and cancel item.
	 *
	 * @param e The mouse event that triggered the show, can be any mouse event
	 *          not just a {@link MouseEvent#isPopupTrigger()} event.
	 */
	protected void showContextMenu(MouseEvent e) {
		// Called on both press and release because Swing platforms differ in which one is the
		// popup trigger; all other events return here.
		if(!e.isPopupTrigger())
			return;

		MenuBuilder builder = new MenuBuilder();
		addContextMenuActions(builder);

		builder.addSeparator();
		builder.add(new CancelAction());

		// Assumes the model view is a ModelView; any other controller type throws
		// ClassCastException.
		final Action toolProps = ((ModelView) getModelView()).getToolPropsAction();
		if(toolProps.isEnabled()) {
			builder.addSeparator();
			builder.add(toolProps);
		}

		// Listeners are removed and the menu shown only when the builder produced a menu.
		JPopupMenu menu = builder.buildPopupMenu();
		if(menu != null) {
			// Disable all mouse input while the popup window is up
			MouseMotionListener[] motionListeners = getAttachedComponent().getListeners(MouseMotionListener.class);
			for(MouseMotionListener listener : motionListeners)
				getAttachedComponent().removeMouseMotionListener(listener);

			MouseListener[] mouseListeners = getAttachedComponent().getListeners(MouseListener.class);
			for(MouseListener listener : mouseListeners)
				getAttachedComponent().removeMouseListener(listener);

			menu.addPopupMenuListener(new PopupMenuListener() {
				@Override
				public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuCanceled(PopupMenuEvent e) {
				}

				@Override
				public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
					for(MouseMotionListener listener : motionListeners)
						getAttachedComponent().addMouseMotionListener(listener);

					for(MouseListener listener : mouseListeners)
						getAttachedComponent().addMouseListener(listener);
				}
			});

			menu.show(getAttachedComponent(), e.getX(), e.getY());
		}
	}

	protected class CancelAction extends guiAction {
		private static final long serialVersionUID = -8734444625166746831L;

		public CancelAction() {
			super(Intl.intl("&Cancel"));
		}

		@Override
		public void actionPerformed(ActionEvent e) {
			APyroTool.this.cancel();
		}
	}

	//---------------------------------------------------------------------------------------------
	protected void addContextMenuActions(MenuBuilder builder) {
		if(d_menuBuilder != null)
			d_menuBuilder.buildMenu(this, builder);
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * Implementers return an optional working plane for the tool.
	 * If present, the tool will be snapped and constrained relative to the working plane.
	 *
	 * @return null for no such plane, otherwise a working plane.
	 */
	protected Plane3d getWorkingPlane() {
		DrawProps props = getProps();
		// The draw-props location is used only by the orthographic branch.
		double z = props.get(DrawProps.LOCATION).getValue(Geometry.LU);
		if(getView().getCamera() instanceof PerspectiveCamera) {
			// use the first tracked point to create a horizontal plane
			if(getSnapToWorkingPlane() && getClickHistory().committedSize() > 0) {
				return new Plane3d(new Vector3d(0,0,1),
					getClickHistory().getHistory().getFirst().p);
			} else {
				return null;
			}

		} else {
			// for orthographic views the working plane faces the camera through the draw props location
				Vector3d normal = getView().getCamera().getViewVector();
				normal.normalize();
				normal.negate();
				return new Plane3d(normal, new Point3d(0,0,z));
		}
	}

	//---------------------------------------------------------------------------------------------
	protected class WorkingPlaneConstraint implements ISnapConstraint {
		public Collection<IsectInfo> snapPoint(Point3d p) {
			return Collections.emptyList();
		}

		@Override
		public Collection<IsectInfo> snapPoint(Collection<IsectInfo> snaps, Vector3d projectionDir) {
			return Collections.emptyList();
		}

		@Override
		public Pair<Point3d, Collection<IsectInfo>> snapRay(Point3d rayBegin, Vector3d rayDir) {
			return null;
		}

		@Override
		public ISnapConstraint transform(Matrix4d xform) {
			return null;
		}

		/**
		 * Null when the tool has no working plane.
		 */
		protected ISnapConstraint getBaseConstraint() {
			Plane3d plane = getWorkingPlane();
			return plane != null ? new PlanarConstraint(plane) : null;
		}
	}

	//---------------------------------------------------------------------------------------------
	/**
	 * Used for UI purposes to avoid getting confused with the default working plane constraint
	 * when none is set.
	 *
	 * @return The set constraint, if any; null is permitted.
	 */
	public ISnapConstraint getSetSnapConstraint() {
		// Skips the constraint-generator fallback, so null means the user set no constraint.
		return super.getSnapConstraint(); // return any working constraint
	}

	//---------------------------------------------------------------------------------------------
	@Override
	public ISnapConstraint getSnapConstraint() {
		// grab the user-set constraint, if any; query the constraint generator if no user-set constraint
		ISnapConstraint constraint = super.getSnapConstraint();
		if(constraint != null)
			return constraint;
		// A null generator is allowed and yields no constraint.
		return d_constraintGen != null ? d_constraintGen.getConstraint(this) : null;
	}

	//---------------------------------------------------------------------------------------------
	public ISnapConstraint getDefaultConstraint() {
		double z = getProps().get(DrawProps.LOCATION).getValue(Geometry.LU);
		Plane3d plane = new Plane3d(0,0,1,-z);  // x-y plane at the draw props location
		return new PlanarConstraint(plane);
	}

	@SuppressWarnings("unchecked")
	public void valueEditorChanged(ValueEditor editor, boolean commit) {
		// The value type is either "LOCATION" or "OFFSET", as set by updateEditorState; any other
		// key only refreshes the editor.
		String key = editor.getCurrentValueType();
		if(key.equals("LOCATION")) {
			UnitDouble[] loc = (UnitDouble[])editor.getValue();
			if(loc != null) {
				Point3d p = new UnitPoint3D(loc).getPoint3dValue(Geometry.LU);
				// nextEditorPoint returns null when the constraint rejects the point, and that
				// null is passed on to the history.
				getClickHistory().addPoint(nextEditorPoint(p), commit);
			}

		} else if(key.equals("OFFSET")) {
			MouseHistory history = getClickHistory();

			IOffset offset = ValueEditorUtil.getOffset(editor);
			if(offset instanceof IOffset.Distance) {
				IOffset.Distance dist = (IOffset.Distance)offset;

				// if at least one point provided...
				if(history.committedSize() < history.size()) {
					Point3d p1 = history.getLastCommitted();
					Point3d p2 = history.getHistory().getLast().p;
					Vector3d dir = Util3D.vector(p1, p2);
					// A zero-length direction is left unnormalized, so scaling keeps it zero and
					// the new point equals p1. Example: p1 (0,0,0), active (3,4,0), typed distance
					// 10 gives dir (0.6,0.8,0) scaled to (6,8,0).
					if(dir.lengthSquared() > 0)
						dir.normalize();
					dir.scale(dist.dist.getValue(Geometry.LU));
					p2 = Util3D.add(p1, dir);

					// add another point as the new one in the line of the last points
					getClickHistory().addPoint(nextEditorPoint(p2), commit);
				}
			} else if(offset instanceof IOffset.DirOffset) {
				IOffset.DirOffset doffset = (IOffset.DirOffset)offset;
				Point3d p = doffset.offset.getPoint3dValue(Geometry.LU);

				// if providing a relative offset to the previous point...
				if(doffset.relative && history.committedSize() >= 1) {
					Point3d prev = history.getLastCommitted();
					Point3d next = Util3D.add(prev, p);
					getClickHistory().addPoint(nextEditorPoint(next), commit);
				} else if(!doffset.relative) {
					// wants absolute...
					getClickHistory().addPoint(nextEditorPoint(p), commit);
				}
			}

		}

		// Passes false so the choice the user is typing into keeps its text.
		updateEditorState(false);
	}

	//---------------------------------------------------------------------------------------------
	protected void mouseEventProcessed(MouseEvent e) {
		updateEditorState(true);
		updateStatusMessage();
	}

	//---------------------------------------------------------------------------------------------
	protected void updateEditorState(boolean fromMouseEvent) {
		ValueEditor editor = getValueEditor();
		MouseHistory history = getClickHistory();

		// With no committed point yet but an active one, the editor asks for an absolute location.
		if(history.committedSize() == 0 && history.size() >= 1) {
			editor.setValueType("LOCATION");
			if(fromMouseEvent) {
				Point3d p = history.getHistory().getLast().p;
				ValueEditorUtil.setLocation(editor, p);
			}
		} else if(history.committedSize() > 0) {
			editor.setValueType("OFFSET");

			// Choice ids 0, 1 and 2 are distance, relative offset and absolute point. On
			// keyboard-driven updates the choice being typed into is skipped so the user's text is
			// not overwritten. Mouse updates refresh all three.
			int currChoice = editor.getCurrentChoiceId();

			// Choice 1: distance from last committed to active
			if(fromMouseEvent || currChoice != 0) {
				double dist = 0;
				// The distance stays 0 when there is no active point beyond the last committed
				// one.
				if(history.committedSize() < history.size()) {
					Point3d p1 = history.getLastCommitted();
					Point3d p2 = history.getHistory().getLast().p;
					dist = p1.distance(p2);
				}
				ValueEditorUtil.setOffset(editor, new IOffset.Distance(new UnitDouble(dist, Geometry.LU)), false);
			}

			// Choice 2: relative x,y,z from last committed to active
			if(fromMouseEvent || currChoice != 1) {
				Point3d relative = new Point3d(0,0,0);
				if(history.committedSize() < history.size()) {
					Point3d p1 = history.getLastCommitted();
					Point3d p2 = history.getHistory().getLast().p;
					relative = Util3D.sub(p2, p1);
				}
				ValueEditorUtil.setOffset(editor, new IOffset.DirOffset(new UnitPoint3D(relative, Geometry.LU), true), false);
			}

			// Choice 3: raw x,y,z of active
			if(fromMouseEvent || currChoice != 2) {
				Point3d p = history.getHistory().getLast().p;
				ValueEditorUtil.setOffset(editor, new IOffset.DirOffset(new UnitPoint3D(p, Geometry.LU), false), false);
			}
		}
	}

	//---------------------------------------------------------------------------------------------
	protected SnapInfo nextEditorPoint(Point3d p) {
		IsectInfo snap;
		try{
			// the first constrained snap is used as the editor point
			snap = constrain(getSnapConstraint(), p).iterator().next();
		} catch(ConstraintException e) {
			return null;
		}

		Point2d p2d = toScreen(snap.isectPoint);
		// The synthetic snap gets the current time, its screen projection, an empty first list and
		// the single snap as its only constrained group. It then passes through the same snapPoint
		// hook as mouse points.
		SnapInfo si = new SnapInfo(System.currentTimeMillis(), p2d, snap.isectPoint, Collections.EMPTY_LIST,
			new Collection[] { Collections.singleton(snap) });
		return snapPoint(si);
	}

	//---------------------------------------------------------------------------------------------
	protected SnapInfo nextMousePoint(SnapInfo p) {
		// Mouse points without any constrained snap are turned into null before they reach the
		// history.
		if(p.constrained.isEmpty())
			return null;

		return snapPoint(p);
	}

	/**
	 * Tracks whether Ctrl was used as part of a key combination. It is cleared on each Ctrl press
	 * and set when a key is typed with Ctrl held. Releasing Ctrl fires the toggle only if it
	 * stayed false, so a lone Ctrl tap toggles the tool and Ctrl+key does not.
	 */
	private boolean t_modifierConsumed = false;

	@Override
	public void keyPressed(KeyEvent e) {
		// Undo and redo each request a repaint; pausing until resumeRepaint lets them take effect
		// as one update.
		pauseRepaint();
		super.keyPressed(e);

		if(e.getKeyCode() == KeyEvent.VK_CONTROL)
			t_modifierConsumed = false; // control can be used to consume other modifier presses

		if(isToolUndoEvent(e, d_history)) {
			d_history.undo();
			repaintSurface();
		}

		if(isToolRedoEvent(e, d_history)) {
			d_history.redo();
			repaintSurface();
		}

		resumeRepaint();
	}

	private static boolean isToolUndoEvent(KeyEvent evt, MouseHistory mouseHistory) {
		// The shortcut is looked up on every event, so a rebound undo or redo key takes effect
		// without restarting the tool.
		final CustomKeyAcceleratorDlg.ICustomKeyUIHelper actionKeyFinder = new PyroActionMap.PyroShortcutUIHelper();
		final KeyStroke ksUndo = actionKeyFinder.getKeyStrokeForID("undo");
		final KeyStroke ksRecv = KeyStroke.getKeyStrokeForEvent(evt);
		// Matches only while the history has something to undo. Otherwise consumeKeyEvent returns
		// false and the same keystroke is left for handlers outside the tool.
		return ksUndo != null && ksUndo.equals(ksRecv) && mouseHistory.isUndoAvailable();
	}

	private static boolean isToolRedoEvent(KeyEvent evt, MouseHistory mouseHistory) {
		final CustomKeyAcceleratorDlg.ICustomKeyUIHelper actionKeyFinder = new PyroActionMap.PyroShortcutUIHelper();
		final KeyStroke ksRedo = actionKeyFinder.getKeyStrokeForID("redo");
		final KeyStroke ksRecv = KeyStroke.getKeyStrokeForEvent(evt);
		return ksRedo != null && ksRedo.equals(ksRecv) && mouseHistory.isRedoAvailable();
	}

	@Override
	public boolean consumeKeyEvent(KeyEvent e) {
		// Must use the same tests as keyPressed so that exactly the keys the tool handles are
		// consumed.
		return super.consumeKeyEvent(e) || isToolUndoEvent(e, d_history) || isToolRedoEvent(e, d_history);
	}

	@Override
	public void keyTyped(KeyEvent e) {
		super.keyTyped(e);

		// at this point, if there's a response to a modifier key AND a key press, the modifier
		// was consumed as part of that event
		int mask = 0;
		// Ctrl is the only modifier checked, so the mask is CTRL_DOWN_MASK.
		int modKey = KeyEvent.VK_CONTROL;
		switch(modKey) {
			case KeyEvent.VK_SHIFT:
				mask = InputEvent.SHIFT_DOWN_MASK;
				break;
			case KeyEvent.VK_CONTROL:
				mask = InputEvent.CTRL_DOWN_MASK;
				break;
			case KeyEvent.VK_META:
				mask = InputEvent.META_DOWN_MASK;
				break;
			case KeyEvent.VK_ALT:
				mask = InputEvent.ALT_DOWN_MASK;
				break;
		}
		// The |= makes the flag stick until the next Ctrl press, so several keys typed during one
		// Ctrl hold still count as consumed.
		t_modifierConsumed |= mask != 0 && testBit(e.getModifiersEx(), mask);
	}

	@Override
	public void keyReleased(KeyEvent e) {
		pauseRepaint();
		super.keyReleased(e);
		// The toggle fires only on a Ctrl release that was not part of a combination.
		if(e.getKeyCode() == KeyEvent.VK_CONTROL && !t_modifierConsumed)
			fireToggleEvent();
		updateStatusMessage();
		resumeRepaint();
	}

	//---------------------------------------------------------------------------------------------
	protected SnapInfo snapPoint(SnapInfo si) {
		// Hook for subclasses to adjust or reject a point; null rejects it.
		return si;
	}

	//---------------------------------------------------------------------------------------------
	protected boolean getSnapToWorkingPlane() {
		// Subclasses return false to drop the perspective working plane.
		return true;
	}

	//---------------------------------------------------------------------------------------------
	protected void initValueEditor(ValueEditor editor) {
		// do nothing
	}

	public PlanarConstraint getWorkingPlaneConstraint() {
		Plane3d plane = getWorkingPlane();
		// Null when the tool has no working plane.
		return plane != null ? new PlanarConstraint(plane) : null;
	}

	//---------------------------------------------------------------------------------------------
	//				SUBCLASSES
	//---------------------------------------------------------------------------------------------
	/**
	 * Tool function that does nothing except save and display the latest mouse point; subclass
	 * to do more.
	 */
	protected static class ToolFunc<T extends APyroTool> extends AToolFunction<T> {
		@Override
		public Cursor getCursor(T tool) {
			return null;
		}

		@Override
		public void mouseMoved(T tool, MouseEvent e) {
			// Each handler passes the filtered point to the history, then refreshes the editor and
			// status message.
			tool.getMouseHistory().mouseMoved(tool, e, tool.nextMousePoint(tool.getP1()));
			tool.mouseEventProcessed(e);
		}

		@Override
		public void mousePressed(T tool, MouseEvent e) {
			// The popup check runs after the history update so the click is recorded first.
			tool.getMouseHistory().mousePressed(tool, e, tool.nextMousePoint(tool.getP1()));
			tool.mouseEventProcessed(e);

			// if this was a popup trigger...
			tool.showContextMenu(e);
		}

		@Override
		public void mouseReleased(T tool, MouseEvent e) {
			tool.getMouseHistory().mouseReleased(tool, e, tool.nextMousePoint(tool.getP1()));
			tool.mouseEventProcessed(e);

			// if this was a popup trigger...
			tool.showContextMenu(e);
		}

		@Override
		public void mouseDragged(T tool, MouseEvent e) {
			tool.getMouseHistory().mouseDragged(tool, e, tool.nextMousePoint(tool.getP1()));
			tool.mouseEventProcessed(e);
		}
	}
}
