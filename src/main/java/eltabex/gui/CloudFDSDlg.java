/*
 * Modal dialog that gathers cloud run settings and an FDS input file, then uploads and starts
 * simulations and lists, stops or downloads them through CloudFDSUtil. Each action first builds
 * parameters with params(), which stores the API key, and stops after an error message when the
 * key or file is missing. The table model holds the listed simulations; Stop and Results read the
 * id and folder from the selected row, so they need a refresh to have filled it. Failures in run,
 * refresh and results are shown as error dialogs.
 */
package eltabex.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileNameExtensionFilter;
import javax.swing.table.DefaultTableModel;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpException;
import org.json.simple.JSONObject;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroPrefs;
import eltabex.gui.actions.CloudFDSUtil;
import eltabex.gui.actions.CloudFDSUtil.CLOUD_PROVIDERS;
import eltabex.gui.actions.FdsIoUtil;
import eltabex.io.fds.FDSRenderer;

/** Runs FDS in the cloud; lists, stops and fetches the account's simulations. */
public class CloudFDSDlg extends JDialog {
	private static final long serialVersionUID = 1L;

	/** A choice sent to the service as its value. */
	public static class Option {
		/**
		 * value is what the service receives; the label is only what the combo box shows through
		 * toString.
		 */
		public final String value;
		private final String d_label;

		Option(String label, String value) {
			d_label = label;
			this.value = value;
		}

		@Override
		public String toString() {
			return d_label;
		}
	}

	public static final Option[] RAM_OPTS = { new Option(Intl.intl("Standard"), "standard"),
			new Option(Intl.intl("High memory"), "highmem") };
	public static final Option[] VERSIONS = { new Option("FDS 6.7.9", "fds-6.7.9") };

	/** What a cloud run is sent with. */
	public static class CFD_FEA_Params {
		/**
		 * uri comes from the chosen provider, the other fields from the form.
		 */
		public final String uri;
		public final String apiKey;
		public final int numCores;
		public final Option ramOpts;
		public final Option version;

		public CFD_FEA_Params(String uri, String apiKey, int numCores, Option ramOpts, Option version) {
			this.uri = uri;
			this.apiKey = apiKey;
			this.numCores = numCores;
			this.ramOpts = ramOpts;
			this.version = version;
		}
	}

	private final EltaBex d_app;
	private final JComboBox<CLOUD_PROVIDERS> d_provider = new JComboBox<>(CLOUD_PROVIDERS.values());
	private final JTextField d_apiKey = new JTextField(PyroPrefs.getString(PyroPrefs.FDSFEA_ApiKey), 30);
	/**
	 * Cores range from 1 to 64, starting at 1, in steps of 1.
	 */
	private final JSpinner d_cores = new JSpinner(new SpinnerNumberModel(1, 1, 64, 1));
	private final JComboBox<Option> d_ram = new JComboBox<>(RAM_OPTS);
	private final JComboBox<Option> d_version = new JComboBox<>(VERSIONS);
	private final JTextField d_inputFile = new JTextField(30);
	private final DefaultTableModel d_sims = new DefaultTableModel(new Object[] { Intl.intl("ID"), Intl.intl("Folder"),
			Intl.intl("Status") }, 0);
	private final JTable d_table = new JTable(d_sims);

	/** Makes the dialog for the program's current model. */
	public CloudFDSDlg(EltaBex app) {
		super(app.getMainFrame(), Intl.intl("Run FDS in Cloud"), true);
		d_app = app;
		// Prefills the input file from the model's file when one is open; otherwise the field
		// stays empty until browsing.
		if (app.getModelFile() != null)
			d_inputFile.setText(FdsIoUtil.getDefaultFDSInputFile(app.getMediator(), app.getModelFile()).getPath());
		JPanel file = new JPanel(new BorderLayout());
		file.add(d_inputFile);
		file.add(button(Intl.intl("Browse..."), this::browse), BorderLayout.EAST);
		JPanel form = new JPanel(new GridLayout(0, 2, 4, 4));
		String[] labels = { "Provider:", "API key:", "Cores:", "RAM:", "FDS version:", "FDS input file:" };
		JComponent[] fields = { d_provider, d_apiKey, d_cores, d_ram, d_version, file };
		for (int i = 0; i < labels.length; i++) {
			form.add(new JLabel(Intl.intl(labels[i])));
			form.add(fields[i]);
		}
		// Removing the default editor keeps the listed cells from being edited.
		d_table.setDefaultEditor(Object.class, null);
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(button(Intl.intl("Run"), this::run));
		buttons.add(button(Intl.intl("Refresh"), this::refresh));
		buttons.add(button(Intl.intl("Stop"), this::stop));
		buttons.add(button(Intl.intl("Results"), this::results));
		buttons.add(button(Intl.intl("Close"), this::dispose));
		add(form, BorderLayout.NORTH);
		add(new JScrollPane(d_table));
		add(buttons, BorderLayout.SOUTH);
		setSize(640, 480);
		setLocationRelativeTo(app.getMainFrame());
		// Lists the simulations at once when a key is already stored, deferred so the dialog is
		// built first.
		if (!d_apiKey.getText().isEmpty()) SwingUtilities.invokeLater(this::refresh);
	}

	private static JButton button(String text, Runnable action) {
		JButton button = new JButton(text);
		button.addActionListener(e -> action.run());
		return button;
	}

	private void browse() {
		// Starts in the folder of the current path; for an empty field that is the parent of the
		// working directory.
		JFileChooser chooser = new JFileChooser(new File(d_inputFile.getText()).getAbsoluteFile().getParentFile());
		chooser.setFileFilter(new FileNameExtensionFilter(Intl.intl("FDS input files (*.fds)"), "fds"));
		if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
			d_inputFile.setText(chooser.getSelectedFile().getPath());
	}

	/** Null, after a message, without an API key. */
	private CFD_FEA_Params params() {
		String key = d_apiKey.getText().trim();
		if (key.isEmpty()) {
			message(Intl.intl("Enter your CFD FEA API key."));
			return null;
		}
		// Stores the trimmed key under the same preference that fills the key field when the
		// dialog is built.
		EltaBex.setPref(PyroPrefs.FDSFEA_ApiKey, key, true);
		// The spinner value is an Integer because its model was built from int values.
		return new CFD_FEA_Params(provider().URI, key, (Integer) d_cores.getValue(), (Option) d_ram.getSelectedItem(),
				(Option) d_version.getSelectedItem());
	}

	private CLOUD_PROVIDERS provider() {
		return (CLOUD_PROVIDERS) d_provider.getSelectedItem();
	}

	/** Null, after a message, when there is none. */
	private File inputFile() {
		File file = new File(d_inputFile.getText().trim());
		if (file.isFile()) return file;
		message(String.format(Intl.intl("FDS input file '%s' not found."), file.getPath()));
		return null;
	}

	private void run() {
		CFD_FEA_Params params = params();
		// The file is only checked once a key is known, so at most one message appears.
		File input = params == null ? null : inputFile();
		// A false result from model validation ends the run with no message here.
		if (input == null || !FdsIoUtil.validateModel(d_app, d_app.getMediator(), FDSRenderer.RENDER_ORIGIN.CLOUD)) return;
		try {
			String folder = CloudFDSUtil.getFolderName(input);
			// Uploads before starting, since the simulation is started by the same folder name.
			CloudFDSUtil.uploadFile(CloudFDSUtil.getUploadLocation(input, folder, params), input);
			int id = CloudFDSUtil.startSim(folder, params);
			d_app.setStatus(String.format(Intl.intl("Cloud simulation %d started"), id));
			// Refreshes so the new simulation shows in the list.
			refresh();
		} catch (Exception e) {
			failed(Intl.intl("Run"), e);
		}
	}

	private void refresh() {
		CFD_FEA_Params params = params();
		if (params == null) return;
		try {
			// Rows are cleared before fetching, so after a failure the table is empty or partly
			// filled.
			d_sims.setRowCount(0);
			for (Object o : CloudFDSUtil.getSimsList(provider(), params.apiKey)) {
				JSONObject sim = (JSONObject) o;
				d_sims.addRow(new Object[] { sim.get("id"), sim.get("folder"),
						CloudFDSUtil.getStatusFromCode(((Number) sim.get("status")).longValue()) });
			}
		} catch (Exception e) {
			failed(Intl.intl("Refresh"), e);
		}
	}

	private int selected() {
		int row = d_table.getSelectedRow();
		// Returns -1 after the message when no row is selected.
		if (row < 0) message(Intl.intl("Select a simulation in the list."));
		return row;
	}

	private void stop() {
		int row = selected();
		// The row is checked first so that a missing selection gives only one message.
		CFD_FEA_Params params = row < 0 ? null : params();
		if (params == null) return;
		// Column 0 holds the id as the service sent it, a Number.
		CloudFDSUtil.stopSim(params, ((Number) d_sims.getValueAt(row, 0)).intValue(), false);
		refresh();
	}

	private void results() {
		int row = selected();
		// Needs a row, a key and an existing input file, since the archive is saved beside that
		// file.
		File input = row < 0 || params() == null ? null : inputFile();
		if (input == null) return;
		try {
			// Looks up the results by the row's folder, then fetches download metadata by the
			// returned file id.
			JSONObject file = CloudFDSUtil.getSimulationResults((String) d_sims.getValueAt(row, 1));
			JSONObject download = CloudFDSUtil.getDownloadMetadata(((Number) get(file, "id")).longValue());
			// Saved as FDS.tar.gz in the input file's folder, replacing any earlier download of
			// that name.
			File target = new File(input.getAbsoluteFile().getParentFile(), "FDS.tar.gz");
			FileUtils.copyURLToFile(new URL(get(download, "url").toString()), target);
			d_app.setStatus(String.format(Intl.intl("Results saved to %s"), target.getPath()));
		} catch (Exception e) {
			failed(Intl.intl("Results"), e);
		}
	}

	/** The answer is the error when the value is missing. */
	private static Object get(JSONObject answer, String key) throws HttpException {
		// A missing key means the service answered with an error, so the whole answer becomes the
		// exception message that failed shows.
		Object value = answer.get(key);
		if (value == null) throw new HttpException(answer.toJSONString());
		return value;
	}

	private void failed(String action, Exception e) {
		// Shows the action with the exception message, such as "Run failed:" followed by that
		// message.
		message(String.format(Intl.intl("%1$s failed: %2$s"), action, e.getMessage()));
	}

	private void message(String text) {
		JOptionPane.showMessageDialog(this, text, getTitle(), JOptionPane.ERROR_MESSAGE);
	}
}
