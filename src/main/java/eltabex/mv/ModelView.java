package eltabex.mv;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.function.Consumer;

import javax.swing.Action;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.geom.Geometry;
import eltabex.mv.displays.APyroDisplayMgr;
import eltabex.mv.displays.EventResult;
import eltabex.mv.displays.GeomDisplayMgr;
import eltabex.mv.tools.APyroTool;
import eltabex.mv.tools.DrawProps;
import eltabex.mv.tools.PointTool;

import thunderheadeng.gui.guiAction;
import thunderheadeng.scene3d.nativebuffered.OrthographicCamera;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.units.UnitDouble;

/** The 3D view of the model, seen from the top, and the controller of the tool that takes points in it. */
public class ModelView extends JPanel implements IToolController {
	private static final long serialVersionUID = 1L;

	private final OrthographicCamera d_camera = new OrthographicCamera(this, 40); // 40 pixels a metre
	private final Consumer<String> d_status;
	private final APyroTool d_tool;
	private final Action d_toolPropsAction = new guiAction(Intl.intl("Tool &Properties...")) {
		private static final long serialVersionUID = 1L;

		@Override
		public void actionPerformed(ActionEvent e) {
			editToolProps();
		}
	};
	private final APyroDisplayMgr.TargetSceneMap d_scenes = new APyroDisplayMgr.TargetSceneMap(true);
	private final PyroDrawProps d_drawProps = new PyroDrawProps();
	private GeomDisplayMgr d_geomMgr;

	/** A view with the point tool active, showing messages through status. */
	public ModelView(Consumer<String> status) {
		d_status = status;
		setFocusable(true);
		setFocusTraversalKeysEnabled(false); // Tab goes to the tool's value editor
		d_tool = new PointTool(this, new DrawProps());
		d_tool.activate();
	}

	/** Shows a model: builds the displays of its geometry, then keeps them in step with its events. */
	public void setModel(PyroMod mod) {
		if (d_geomMgr != null)
			d_geomMgr.removeAll();
		GeomDisplayMgr mgr = d_geomMgr = new GeomDisplayMgr(mod, this, d_scenes, d_drawProps, obj -> false, null);
		mgr.addAll();
		mod.addListener(events -> {
			if (mgr == d_geomMgr) // while the model is shown
				mgr.processEvents(events, new EventResult());
			repaint();
		});
		repaint();
	}

	/** The displays of the model's geometry. */
	public GeomDisplayMgr getGeomDisplayMgr() {
		return d_geomMgr;
	}

	/** The action that edits the tool's properties: the height of its working plane. */
	public Action getToolPropsAction() {
		return d_toolPropsAction;
	}

	private void editToolProps() {
		DrawProps props = d_tool.getProps();
		Object text = JOptionPane.showInputDialog(this, Intl.intl("Working plane height (m):"),
				Intl.intl("Tool Properties"), JOptionPane.QUESTION_MESSAGE, null, null,
				props.get(DrawProps.LOCATION).getValue(Geometry.LU));
		try {
			if (text != null)
				props.set(DrawProps.LOCATION, new UnitDouble(Double.parseDouble(text.toString()), Geometry.LU));
		} catch (NumberFormatException e) {
			JOptionPane.showMessageDialog(this, String.format(Intl.intl("%s is not a number."), text));
		}
	}

	@Override
	public Component getCanvas() {
		return this;
	}

	@Override
	public OrthographicCamera getCamera() {
		return d_camera;
	}

	@Override
	public void setStatusMessage(String text) {
		d_status.accept(text);
	}
}
