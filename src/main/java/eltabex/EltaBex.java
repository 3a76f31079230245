/*
 * Builds the main window around the current model and connects its menus to file, update and
 * editing actions. main creates the single instance on the Swing event thread, and that instance
 * records itself in s_app so getApp can hand it to dialogs. The model view reports to the status
 * line through setStatus. Opening a model goes through setModel, which swaps the model and its
 * file and points the view at the new model, while saving and FDS import work on the current model
 * in place. At start-up, updates are checked only when the preference reads "true" and the updates
 * system property is set.
 */
package eltabex;

import java.awt.BorderLayout;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.BackingStoreException;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.Obstruction;
import eltabex.gui.CloudFDSDlg;
import eltabex.gui.PyroCheckForUpdatesDlg;
import eltabex.gui.comboboxes.SurfaceComboBox;
import eltabex.gui.controls.EditControlsDlg;
import eltabex.io.fds.v6.parsers.FDS6Import;
import eltabex.io.fds.v6.parsers.FDS6ParsingInfo;
import eltabex.mv.ModelView;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.util.VersionUtil;

/** The program: its main window on the current model. */
public class EltaBex {
	private static final Logger LOG = Logger.getLogger(EltaBex.class.getName());
	/**
	 * Set by the constructor, so it stays null until main's invokeLater task has run.
	 */
	private static EltaBex s_app;
	/**
	 * Compared with the version a source reports; an update is offered only when that version is
	 * newer than this one.
	 */
	public static final String VERSION = "2022.1.0413";
	/**
	 * Name of the system property that holds the update source's address; when it is unset,
	 * start-up skips the check and the Help item says so.
	 */
	static final String UPDATES_URL = "eltabex.updates.url";

	private final JFrame d_frame = new JFrame("EltaBex");
	private final JLabel d_status = new JLabel(" ");
	/**
	 * Replaced as a whole by setModel, so callers should fetch it through getMediator each time
	 * rather than keep it.
	 */
	private PyroMod d_model = new PyroMod();
	private File d_modelFile;
	private final ModelView d_view = new ModelView(this::setStatus);

	private EltaBex() {
		// Recorded first, so code that runs during construction, and dialogs later, can reach the
		// program through getApp.
		s_app = this;
		d_frame.getContentPane().add(d_status, BorderLayout.SOUTH);
		d_frame.getContentPane().add(d_view, BorderLayout.CENTER);
		// The view starts on the fresh model; setModel repoints it later.
		d_view.setModel(d_model);
		d_frame.setJMenuBar(createMenus());
		d_frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		d_frame.setSize(1000, 700);
		setStatus(Intl.intl("New model"));
	}

	public static void main(String[] args) {
		// The window is built and shown on the Swing event dispatch thread.
		SwingUtilities.invokeLater(() -> {
			EltaBex app = new EltaBex();
			app.d_frame.setVisible(true);
			// getString gives "" when the preference is unset, which parseBoolean reads as false,
			// so the check stays off until the preference is stored as "true".
			if (Boolean.parseBoolean(PyroPrefs.getString(PyroPrefs.CHECK_UPDATES_ON_START))
					&& System.getProperty(UPDATES_URL) != null) {
				VersionUtil.URLVersionSource source = new VersionUtil.URLVersionSource(System.getProperty(UPDATES_URL));
				// Unlike the Help menu item, start-up shows the dialog only when a newer version
				// exists that was not skipped.
				if (isUpdateToShow(source)) app.showUpdates(source);
			}
		});
	}

	/** The running program. */
	public static EltaBex getApp() {
		return s_app;
	}

	public JFrame getMainFrame() {
		return d_frame;
	}

	/** The current model. */
	public PyroMod getMediator() {
		return d_model;
	}

	/** The current model's file, or null. */
	public File getModelFile() {
		return d_modelFile;
	}

	/** Shows a message in the status line. */
	public void setStatus(String text) {
		d_status.setText(text);
	}

	/** Stores a preference, written out at once if flush. */
	public static void setPref(String key, Object value, boolean flush) {
		// Stored in its string form, so Boolean true becomes "true", which getString and
		// parseBoolean read back.
		PyroPrefs.prefs().put(key, String.valueOf(value));
		if (flush) {
			try {
				PyroPrefs.prefs().flush();
			} catch (BackingStoreException e) {
				// A failed flush is only logged, and the put has still been made.
				LOG.log(Level.WARNING, "Preferences not written", e);
			}
		}
	}

	private JMenuBar createMenus() {
		JMenuBar bar = new JMenuBar();
		JMenu file = new JMenu(Intl.intl("File"));
		file.setMnemonic(KeyEvent.VK_F);
		addItem(file, Intl.intl("Open Model..."), this::openModel);
		addItem(file, Intl.intl("Save Model..."), this::saveModel);
		addItem(file, Intl.intl("Import FDS..."), this::importFDS);
		file.addSeparator();
		addItem(file, Intl.intl("Exit"), () -> System.exit(0));
		bar.add(file);
		JMenu model = new JMenu(Intl.intl("Model"));
		model.setMnemonic(KeyEvent.VK_M);
		addItem(model, Intl.intl("Edit Controls..."), () -> new EditControlsDlg(this).doModal());
		addItem(model, Intl.intl("Edit Obstructions..."), this::editObstructions);
		bar.add(model);
		JMenu run = new JMenu(Intl.intl("Run"));
		run.setMnemonic(KeyEvent.VK_R);
		addItem(run, Intl.intl("Run FDS in Cloud..."), () -> new CloudFDSDlg(this).setVisible(true));
		bar.add(run);
		JMenu help = new JMenu(Intl.intl("Help"));
		help.setMnemonic(KeyEvent.VK_H);
		addItem(help, Intl.intl("Check for Updates..."), this::checkForUpdates);
		bar.add(help);
		return bar;
	}

	private static void addItem(JMenu menu, String text, Runnable action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(e -> action.run());
		menu.add(item);
	}

	private static JFileChooser chooser(String description, String extension) {
		// Starts in the working directory; the filter narrows the files listed to the extension.
		JFileChooser chooser = new JFileChooser(".");
		chooser.setFileFilter(new FileNameExtensionFilter(description, extension));
		return chooser;
	}

	private static JFileChooser modelChooser() {
		return chooser(Intl.intl("EltaBex models (*.psm)"), "psm");
	}

	/** Makes a model the current one. */
	public void setModel(PyroMod model, File file) {
		d_model = model;
		d_modelFile = file;
		d_view.setModel(model);
	}

	private void openModel() {
		JFileChooser chooser = modelChooser();
		if (chooser.showOpenDialog(d_frame) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		try {
			// The model and file are swapped only after load succeeds, so a failed read keeps the
			// current ones.
			setModel(PyroMod.load(file), file);
			setStatus(String.format(Intl.intl("Opened %s"), file.getName()));
		} catch (IOException e) {
			// Every IOException, including the class errors that load wraps, is reported as "not a
			// model file".
			JOptionPane.showMessageDialog(d_frame, String.format(Intl.intl("%s is not an EltaBex model file."),
					file.getName()), Intl.intl("Open Model"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void saveModel() {
		JFileChooser chooser = modelChooser();
		// Prefills the chooser with the last file opened or saved.
		if (d_modelFile != null) chooser.setSelectedFile(d_modelFile);
		if (chooser.showSaveDialog(d_frame) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		// A name with no dot gets ".psm", so "plan" becomes "plan.psm", while "plan.bak" is kept
		// as typed.
		if (!file.getName().contains(".")) file = new File(file.getPath() + ".psm");
		try {
			d_model.save(file);
			// The file is remembered only after the write succeeds.
			d_modelFile = file;
			setStatus(String.format(Intl.intl("Saved %s"), file.getName()));
		} catch (IOException e) {
			JOptionPane.showMessageDialog(d_frame, String.format(Intl.intl("Could not save %1$s: %2$s"),
					file.getName(), e.getMessage()), Intl.intl("Save Model"), JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Whether the source names a newer version that was not skipped. */
	static boolean isUpdateToShow(VersionUtil.IVersionSource source) {
		// Asks the source for the newest version of this product; the result is null when there is
		// none.
		String head = VersionUtil.getHeadVersionString(VersionUtil.getVersionSupplier(EltaBexLM.getInstance()), source);
		// A head version equal to or older than VERSION compares <= 0 and offers nothing.
		if (head == null || VersionUtil.compare(head, VERSION) <= 0) return false;
		// An update is suppressed only when skipping is on and the skipped version equals head
		// exactly, so a later release is shown again.
		return !(Boolean.parseBoolean(PyroPrefs.getString(PyroPrefs.SKIP_UPDATE))
				&& head.equals(PyroPrefs.getString(PyroPrefs.SKIP_UPDATE_VERSION)));
	}

	private void checkForUpdates() {
		String url = System.getProperty(UPDATES_URL);
		if (url == null) {
			JOptionPane.showMessageDialog(d_frame, String.format(Intl.intl("No update address is set (system property %s)."),
					UPDATES_URL), Intl.intl("Check For Updates"), JOptionPane.INFORMATION_MESSAGE);
			return;
		}
		showUpdates(new VersionUtil.URLVersionSource(url));
	}

	private void showUpdates(VersionUtil.URLVersionSource source) {
		// The dialog starts from the stored preference; its check-on-start choice is flushed at
		// once after it closes.
		PyroCheckForUpdatesDlg dlg = new PyroCheckForUpdatesDlg(this,
				Boolean.parseBoolean(PyroPrefs.getString(PyroPrefs.CHECK_UPDATES_ON_START)), source);
		dlg.doModal();
		setPref(PyroPrefs.CHECK_UPDATES_ON_START, dlg.isCheckOnStart(), true);
	}

	private void importFDS() {
		JFileChooser chooser = chooser(Intl.intl("FDS input files (*.fds)"), "fds");
		if (chooser.showOpenDialog(d_frame) != JFileChooser.APPROVE_OPTION) return;
		File file = chooser.getSelectedFile();
		try (Reader in = new FileReader(file)) {
			// Objects are added to the current model in place; the model file is left unchanged.
			FDS6ParsingInfo info = FDS6Import.importFDS(d_model, in);
			setStatus(String.format(Intl.intl("Imported %1$s: %2$d objects"), file.getName(),
					info.getAddedObjects().size()));
			// The import has already been applied; warnings are listed one per line in a scrolling
			// area of 12 rows by 70 columns.
			if (!info.getWarnings().isEmpty())
				JOptionPane.showMessageDialog(d_frame, new JScrollPane(new JTextArea(String.join("\n",
						info.getWarnings()), 12, 70)), Intl.intl("Import FDS"), JOptionPane.WARNING_MESSAGE);
		} catch (IOException e) {
			JOptionPane.showMessageDialog(d_frame, String.format(Intl.intl("Could not read %1$s: %2$s"),
					file.getName(), e.getMessage()), Intl.intl("Import FDS"), JOptionPane.ERROR_MESSAGE);
		}
	}

	private void editObstructions() {
		// flatten walks groups at any depth, so obstructions in nested groups appear in one flat
		// list.
		JList<Obstruction> list = new JList<>(d_model.getObstructions().flatten(Obstruction.class, null)
				.toArray(new Obstruction[0]));
		SurfaceComboBox combo = new SurfaceComboBox(d_model.getSurfaceMgr(), null);
		list.addListSelectionListener(e -> {
			// Selecting an obstruction shows its current surface in the combo box.
			if (list.getSelectedValue() != null) combo.setSelectedItem(list.getSelectedValue().getSurface());
		});
		list.setSelectedIndex(0);
		guiDialog dlg = new guiDialog(d_frame, Intl.intl("Edit Obstructions"), guiDialog.OK | guiDialog.CANCEL);
		dlg.getDialogPane().add(new JScrollPane(list));
		dlg.getDialogPane().add(combo);
		// Only the obstruction selected when OK is pressed takes the combo's surface; an empty
		// list has no selected value, so nothing changes.
		if (dlg.doModal() == guiDialog.OK && list.getSelectedValue() != null)
			list.getSelectedValue().setSurface((Surface) combo.getSelectedItem());
	}
}
