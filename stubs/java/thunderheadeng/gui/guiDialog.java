// Stand-in for Thunderhead's gui library: a modal dialog with buttons.
package thunderheadeng.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JButton;

/** A modal dialog: a dialog pane above a row of buttons. */
public class guiDialog extends javax.swing.JDialog {
	private static final long serialVersionUID = 1L;
	/** Buttons, or'ed together; doModal() returns the one pressed. */
	public static final int OK = 1, CANCEL = 8, CLOSE = 16;

	private final guiPanel d_dialogPane = new guiPanel();
	private final guiPanel d_buttonPanel = new guiPanel(new FlowLayout(FlowLayout.RIGHT));
	private int d_result;

	public guiDialog(Window owner, String title, int buttons) {
		super(owner, title, ModalityType.APPLICATION_MODAL);
		d_dialogPane.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		getContentPane().add(d_dialogPane, BorderLayout.CENTER);
		getContentPane().add(d_buttonPanel, BorderLayout.SOUTH);
		addButton(buttons, OK, "OK");
		addButton(buttons, CANCEL, "Cancel");
		addButton(buttons, CLOSE, "Close");
	}

	private void addButton(int buttons, int button, String text) {
		if ((buttons & button) == 0) return;
		JButton b = new JButton(text);
		b.addActionListener(e -> {
			d_result = button;
			setVisible(false);
		});
		d_buttonPanel.add(b);
	}

	/** Shows the dialog until it closes: the button pressed, else 0. */
	public int doModal() {
		d_result = 0;
		pack();
		setLocationRelativeTo(getOwner());
		setVisible(true);
		return d_result;
	}

	/** The pane that holds the dialog's content. */
	public guiPanel getDialogPane() {
		return d_dialogPane;
	}

	/** The panel that holds the dialog's buttons. */
	public guiPanel getButtonPanel() {
		return d_buttonPanel;
	}
}
