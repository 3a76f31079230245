/* Stand-in for Thunderhead's scene3d: the base of tool functions. */
package thunderheadeng.scene3d.navtools;

/** Base of the tool functions. */
public abstract class AToolFunction<T extends CursorTool> implements IToolFunction<T> {
}
