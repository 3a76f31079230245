/* Stand-in for Thunderhead's scene3d: the view a tool is attached to. */
package thunderheadeng.scene3d.navtools;

import java.awt.Component;

import thunderheadeng.scene3d.nativebuffered.OrthographicCamera;

/** The view a tool is attached to. */
public interface IToolController {
	/** The component whose mouse and keys the tool takes. */
	Component getCanvas();

	OrthographicCamera getCamera();

	void setStatusMessage(String text);

	void repaint();
}
