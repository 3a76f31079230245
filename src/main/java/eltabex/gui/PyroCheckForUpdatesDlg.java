package eltabex.gui;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;

import eltabex.Intl;
import eltabex.PyroPrefs;
import eltabex.EltaBex;
import eltabex.EltaBexLM;

import thunderheadeng.gui.GridBagHelper;
import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;
import thunderheadeng.gui.guiPanel;
import thunderheadeng.util.VersionUtil;

/**
 * Update dialog with a "skip this update" action that remembers the skipped release in the
 * preferences.
 */
public class PyroCheckForUpdatesDlg extends VersionUtil.ACheckForUpdatesDlg{

    private static final long serialVersionUID = 7623903220813997016L;
    private final VersionUtil.URLVersionSource d_versionSource;

    public PyroCheckForUpdatesDlg(EltaBex app, boolean isCheckOnStart, VersionUtil.URLVersionSource versionSource) {
        super(app.getMainFrame(), Intl.intl("Check For Updates"), versionSource, isCheckOnStart);
        // SkipUpdate is an inner class and reads d_versionSource only when clicked, so the field
        // is set by the time it is used.
        d_skipUpdateButton.addActionListener(new SkipUpdate(app, PyroCheckForUpdatesDlg.this));
        d_versionSource = versionSource;
    }

    /**
     * Create UI elements and populate dialog
     * @param isCheckOnStart whether the check on start option is selected
     * @param versionSource which is the resources to get the latest version, current version and changelog
     */
    protected void init(boolean isCheckOnStart, VersionUtil.IVersionSource versionSource){
        // Works from its versionSource parameter, not d_versionSource, since the field is only
        // read by the skip listeners after construction.
        d_updates = buildPanel(VersionUtil.getVersionSupplier(EltaBexLM.getInstance()), EltaBex.VERSION, versionSource);
        d_checkOnStartCB.setSelected(isCheckOnStart);

        guiPanel dialogPane = getDialogPane();
        dialogPane.setLayout(new GridBagLayout());
        guiLabel labelImg = new guiLabel(PyroGuiUtil.loadEltaBexIcon("PyroSplash2.jpg"));
        GridBagUtil.add(dialogPane, labelImg, 0, 0, 1, 1, 0, 0, 0, 18, GridBagConstraints.NONE, 0.0, 0.0,
                GridBagConstraints.NORTHWEST);
        GridBagUtil.add(dialogPane, d_updates, 1, 0, 1, 1, 0, 0, 0, 0, GridBagConstraints.BOTH, 0.0, 0.0,
                GridBagConstraints.NORTHWEST);
        GridBagUtil.addGlue(dialogPane);

        // The button panel is taken out of the content pane so it can sit in the south row to the
        // right of the check-on-start box.
        getContentPane().remove(getButtonPanel());
        guiPanel southPnl = new guiPanel(new GridBagLayout());
        GridBagUtil.add(southPnl, d_checkOnStartCB, 0, 0, 1, 1, 6, 12, 0, 12, GridBagConstraints.NONE, 0.0, 0.0);
        // The glue row takes all extra width (weightx 1.0), pushing the checkbox left and the
        // buttons right.
        GridBagUtil.add(southPnl, Box.createGlue(), 1, 0, 1, 1, 0, 0, 0, 0, GridBagConstraints.HORIZONTAL, 1.0, 0.0);
        GridBagUtil.add(southPnl, getButtonPanel(), 2, 0, 1, 1, 0, 12, 0, 0, GridBagConstraints.NONE, 0.0, 0.0);

        getContentPane().add(southPnl, BorderLayout.SOUTH);

        // Sizes the dialog only after both the dialog pane and the south row are filled.
        pack();
    }

    /**
     * Listener of skip update button that close update dialog and save setting of no updating for current version.
     */
    public class SkipUpdate implements ActionListener{

        private final EltaBex d_app;
        private final guiDialog d_parent;

        /**
         * @param app The EltaBex instance (needed for the main frame) 
         * @param parent The parent dialog that will be closed
         */
        public SkipUpdate(EltaBex app, guiDialog parent) {
            d_app = app;
            d_parent = parent;
        }

        @Override
        public void actionPerformed(ActionEvent e) {
            SkipUpdateDialog dialog = new SkipUpdateDialog(d_app.getMainFrame());
            if(dialog.doModal() == guiDialog.OK){
                // Both preferences are written only on OK; on Cancel nothing is saved and the
                // update dialog stays open.
                EltaBex.setPref(PyroPrefs.SKIP_UPDATE,true, false);
                // Same head-version lookup as SkipUpdateDialog, so the saved version is the one
                // the user was shown.
                EltaBex.setPref(PyroPrefs.SKIP_UPDATE_VERSION,VersionUtil.getHeadVersionString(VersionUtil.getVersionSupplier(EltaBexLM.getInstance()), d_versionSource), false);
                d_parent.setVisible(false);
            }
        }
    }

    /**
     * Dialog to confirm skip operation and show the EltaBex head version
     */
    private class SkipUpdateDialog extends guiDialog {
        private static final long serialVersionUID = 1L;
        /**
         * Construct the dialog for the skip update.
         * @param owner The parent window
         */
        public SkipUpdateDialog(Window owner) {
            super(owner, Intl.intl("Skip Update"), OK | CANCEL);
            // Computed when the dialog is built, i.e. at click time, from the outer dialog's
            // version source.
            String headVersion = VersionUtil.getHeadVersionString(VersionUtil.getVersionSupplier(EltaBexLM.getInstance()), d_versionSource);
            GridBagHelper gb = new GridBagHelper(getDialogPane());

            gb.addRow(new Object[] {
                new guiLabel(String.format(Intl.intl("You will not be notified again about the %s release."), headVersion)),
                GridBagConstraints.REMAINDER
            });

            gb.finalizeRows();

        }
    }
}
