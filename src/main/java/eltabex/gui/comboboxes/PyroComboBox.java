package eltabex.gui.comboboxes;

import java.util.Collection;
import java.util.function.Predicate;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.ListCellRenderer;

import eltabex.domain.Composite;
import eltabex.domain.IPyroObject;

/** Combo box over the objects of a type that a manager holds. */
public class PyroComboBox<T extends IPyroObject> extends JComboBox<Object> {
	private static final long serialVersionUID = 1L;

	private final Composite<T> d_manager;
	private final Class<T> d_type;
	private Predicate<T> d_filter;

	/** @param defaultObj the object selected at first */
	public PyroComboBox(Composite<T> manager, T defaultObj, Class<T> type) {
		d_manager = manager;
		d_type = type;
		setRenderer(createRenderer());
		fill(defaultObj);
	}

	private void fill(Object selected) {
		DefaultComboBoxModel<Object> model = new DefaultComboBoxModel<>(getObjList().toArray());
		model.setSelectedItem(selected);
		setModel(model);
	}

	/** Lists only the objects that pass the filter. */
	public void setFilter(Predicate<T> filter) {
		d_filter = filter;
		fill(getSelectedItem());
	}

	public Predicate<T> getFilter() {
		return d_filter;
	}

	public Composite<T> getManager() {
		return d_manager;
	}

	/** The object's name. */
	public String getObjName(Composite<T> manager, T obj) {
		return obj.getName();
	}

	protected Collection<?> getDefaultList() {
		return d_manager.flatten(d_type, d_filter);
	}

	protected Collection<?> getObjList() {
		return getDefaultList();
	}

	protected ListCellRenderer createRenderer() {
		return new UniqueObjCBRenderer();
	}

	/** Shows an object by its name. */
	protected class UniqueObjCBRenderer extends DefaultListCellRenderer {
		private static final long serialVersionUID = 1L;
	}
}
