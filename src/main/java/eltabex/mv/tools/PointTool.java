package eltabex.mv.tools;

import javax.vecmath.Point3d;

import eltabex.Intl;

import thunderheadeng.gui.ValueEditor;
import thunderheadeng.scene3d.navtools.IToolController;
import thunderheadeng.scene3d.tools.MouseHistory;

/** The plainest tool: takes points on the working plane, clicked or typed, and shows the latest in the status line. */
public class PointTool extends APyroTool implements ValueEditor.IListener {

	public PointTool(IToolController mv, DrawProps toolProps) {
		super(mv, toolProps);
	}

	@Override
	public void historyChanged(MouseHistory history) {
		updateStatusMessage();
	}

	@Override
	protected String getStatusMessage() {
		MouseHistory history = getMouseHistory();
		if (history.size() == 0)
			return Intl.intl("Move the mouse over the view to take a point");
		Point3d p = history.getHistory().getLast().p;
		return String.format(Intl.intl("%1$d points, latest (%2$.2f, %3$.2f, %4$.2f) m.  Type %5$s (Tab: next choice)"),
				history.committedSize(), p.x, p.y, p.z, getValueEditor().getText());
	}
}
