// Stand-in for Thunderhead's util library: the update check.
package thunderheadeng.util;

import java.awt.GridBagConstraints;
import java.awt.Window;
import java.io.IOException;
import java.io.InputStream;
import java.lang.module.ModuleDescriptor.Version;
import java.net.URL;
import java.util.Properties;
import java.util.function.Supplier;
import java.util.logging.Logger;

import javax.swing.*;

import thunderheadeng.gui.*;

/** Finds a product's newest version and compares versions. */
public class VersionUtil {
	private static final Logger LOG = Logger.getLogger(VersionUtil.class.getName());

	/** What the update check reads from a licence manager. */
	public interface IProductInfo {
		String getProductName();
	}

	/** The newest versions: "product=version" and "product.changes=log" entries. */
	public interface IVersionSource {
		Properties getVersions() throws IOException;
	}

	/** A version file (Properties format) read from a URL. */
	public static class URLVersionSource implements IVersionSource {
		private final String d_url;

		public URLVersionSource(String url) {
			d_url = url;
		}

		@Override
		public Properties getVersions() throws IOException {
			Properties versions = new Properties();
			try (InputStream in = new URL(d_url).openStream()) {
				versions.load(in);
			}
			return versions;
		}

		@Override
		public String toString() {
			return d_url;
		}
	}

	/** Supplies the licensed product's name. */
	public static Supplier<String> getVersionSupplier(IProductInfo licenceManager) {
		return licenceManager::getProductName;
	}

	/** The newest version the source names for the product; null if none or unreadable. */
	public static String getHeadVersionString(Supplier<String> supplier, IVersionSource source) {
		try {
			return source.getVersions().getProperty(supplier.get());
		} catch (IOException e) {
			LOG.info("Version file not read from " + source + ": " + e);
			return null;
		}
	}

	/** Compares dotted versions part by part as numbers: below 0 when a is older than b. */
	public static int compare(String a, String b) {
		return Version.parse(a).compareTo(Version.parse(b));
	}

	/** The running and newest version, with Skip Update and a check-on-start box. */
	public abstract static class ACheckForUpdatesDlg extends guiDialog {
		private static final long serialVersionUID = 1L;
		protected final JButton d_skipUpdateButton = new JButton("Skip Update");
		protected final JCheckBox d_checkOnStartCB = new JCheckBox("Check for updates on start");
		protected guiPanel d_updates;

		protected ACheckForUpdatesDlg(Window owner, String title, IVersionSource source, boolean isCheckOnStart) {
			super(owner, title, CLOSE);
			getButtonPanel().add(d_skipUpdateButton, 0);
			init(isCheckOnStart, source);
		}

		protected abstract void init(boolean isCheckOnStart, IVersionSource source);

		/** Whether the check-on-start box is ticked. */
		public boolean isCheckOnStart() {
			return d_checkOnStartCB.isSelected();
		}

		/** The running and newest version, its change log and whether it is an update. */
		protected guiPanel buildPanel(Supplier<String> supplier, String currentVersion, IVersionSource source) {
			String product = supplier.get();
			guiPanel pnl = new guiPanel();
			GridBagHelper gb = new GridBagHelper(pnl);
			gb.addRow(new Object[] {new guiLabel("Running version:"), new guiLabel(currentVersion)});
			String head = getHeadVersionString(supplier, source);
			boolean newer = head != null && compare(head, currentVersion) > 0;
			d_skipUpdateButton.setEnabled(newer);
			try {
				JTextArea log = new JTextArea(source.getVersions().getProperty(product + ".changes", ""), 8, 40);
				log.setEditable(false);
				gb.addRow(new Object[] {new guiLabel("Newest version:"), new guiLabel(String.valueOf(head))});
				gb.addRow(new Object[] {new JScrollPane(log), GridBagConstraints.REMAINDER});
				gb.addRow(new Object[] {new guiLabel(String.format(newer ? "A newer version of %s is available."
						: "%s is up to date.", product)), GridBagConstraints.REMAINDER});
			} catch (IOException e) {
				gb.addRow(new Object[] {new guiLabel(String.format("<html><body style='width:400px'>"
						+ "The version information could not be read from %s: %s", source, e)), GridBagConstraints.REMAINDER});
			}
			gb.finalizeRows();
			return pnl;
		}
	}
}
