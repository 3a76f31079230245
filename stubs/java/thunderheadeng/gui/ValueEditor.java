/* Stand-in for Thunderhead's GUI library: the type-ahead value editor of the tools. */
package thunderheadeng.gui;

import java.awt.Component;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.List;

import thunderheadeng.units.UnitDouble;

/** Takes values typed in ("1,2,3"): Tab goes to the next choice, Enter commits. */
public class ValueEditor extends KeyAdapter {
	/** Told when a value is entered. */
	public interface IListener {
		void valueEditorChanged(ValueEditor editor, boolean commit);
	}

	private final Component d_comp;
	private final List<IListener> d_listeners = new ArrayList<>();
	private final List<String> d_labels = new ArrayList<>();
	private final List<UnitDouble[]> d_values = new ArrayList<>();
	private final StringBuilder d_text = new StringBuilder();
	private String d_type;
	private int d_choice;

	public ValueEditor(Component comp) {
		d_comp = comp;
	}

	public void addListener(IListener listener) {
		d_listeners.add(listener);
	}

	public void attach() {
		d_comp.addKeyListener(this);
	}

	public void detach() {
		d_comp.removeKeyListener(this);
	}

	/** Forgets the value type, its choices and the text. */
	public void clear() {
		d_type = null;
		d_labels.clear();
		d_values.clear();
		setCurrentChoice(0);
	}

	/** Sets the kind of value taken; a new kind starts without choices. */
	public void setValueType(String type) {
		if (!type.equals(d_type))
			clear();
		d_type = type;
	}

	public String getCurrentValueType() {
		return d_type;
	}

	public int getCurrentChoiceId() {
		return d_choice;
	}

	public void setCurrentChoice(int id) {
		d_choice = id;
		d_text.setLength(0);
	}

	public void setValue(int id, String label, UnitDouble[] value) {
		while (d_values.size() <= id) {
			d_labels.add("");
			d_values.add(null);
		}
		d_labels.set(id, label);
		d_values.set(id, value);
	}

	/** The current choice's values, from the text if any; null if it has another count. */
	public Object getValue() {
		UnitDouble[] value = d_choice < d_values.size() ? d_values.get(d_choice) : null;
		if (value == null || d_text.length() == 0)
			return value;
		String[] parts = d_text.toString().split(",");
		UnitDouble[] res = new UnitDouble[parts.length];
		try {
			for (int i = 0; i < parts.length; i++)
				res[i] = new UnitDouble(Double.parseDouble(parts[i]), value[0].getUnit());
		} catch (NumberFormatException e) {
			return null;
		}
		return parts.length == value.length ? res : null;
	}

	/** The current choice's label and typed text, for display. */
	public String getText() {
		return d_choice < d_values.size() && d_values.get(d_choice) != null ? d_labels.get(d_choice) + ": " + d_text + "_" : "";
	}

	@Override
	public void keyTyped(KeyEvent e) {
		char ch = e.getKeyChar();
		if (ch == '\n' && d_type != null) {
			new ArrayList<>(d_listeners).forEach(l -> l.valueEditorChanged(this, true));
			d_text.setLength(0);
		} else if (ch == '\t' && !d_values.isEmpty()) {
			setCurrentChoice((d_choice + 1) % d_values.size());
		} else if (ch == '\b' && d_text.length() > 0) {
			d_text.setLength(d_text.length() - 1);
		} else if ("0123456789.,-+eE".indexOf(ch) >= 0) {
			d_text.append(ch);
		}
	}
}
