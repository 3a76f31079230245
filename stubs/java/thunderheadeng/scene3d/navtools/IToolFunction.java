/* Stand-in for Thunderhead's scene3d: what a tool does with the mouse. */
package thunderheadeng.scene3d.navtools;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

/** Handles a tool's mouse input, after the tool picked the point under the mouse. */
public interface IToolFunction<T extends CursorTool> {
	/** The cursor while the tool is active; null for the default. */
	Cursor getCursor(T tool);

	void mouseMoved(T tool, MouseEvent e);

	void mousePressed(T tool, MouseEvent e);

	void mouseReleased(T tool, MouseEvent e);

	void mouseDragged(T tool, MouseEvent e);
}
