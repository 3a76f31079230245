// Stand-in for Thunderhead's gui library: an editor of an object.
package thunderheadeng.gui;

/** Shows an object (init), writes the edits into it (commit) or a copy (preview: null if invalid). */
public interface IEditor<T> {

	void init(T dataObj);

	T preview(T previewObj);

	T commit(T dataObj);

	guiPanel getEditorPanel();
}
