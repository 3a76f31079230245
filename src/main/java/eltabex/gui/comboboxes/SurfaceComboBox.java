/*
 * A Swing combo box of surfaces taken from a surface manager. getDefaultList flattens the
 * manager's member hierarchy into the Surface instances that pass the current filter, sorts them
 * by displayed name and appends the manager's default surface last; getObjList returns that same
 * list. The optional constructor flag installs a filter that drops DefaultSurface instances from
 * the flattened part. A nested renderer picks the font by whether a surface is predefined, adds
 * tree-view icons for non-default surfaces and mirrors the combo box's enabled state.
 */
package eltabex.gui.comboboxes;

import java.awt.Component;
import java.awt.Font;
import java.util.Collection;
import java.util.Comparator;

import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

import eltabex.EltaBex;
import eltabex.domain.Hierarchy;
import eltabex.domain.boundcond.surf.DefaultSurface;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.boundcond.surf.SurfaceManager;
import eltabex.treeview.TVEntryPoint;
import eltabex.treeview.TVEntryPoints;
import eltabex.util.ANameSorter;

import thunderheadeng.util.theUtil;

/**
 * Combo box for {@link Surface}s.
 *
 */
public class SurfaceComboBox
        extends
        PyroComboBox<Surface> {

	private static final long serialVersionUID = 7715103452632457968L;

    public SurfaceComboBox(
                            SurfaceManager surfMgr,
                            Surface defaultSurf) {
        this(surfMgr, defaultSurf, false);
	}

    public SurfaceComboBox(
                            SurfaceManager surfMgr,
                            Surface defaultSurf,
                            boolean withSimParamsDefault) {
        super(surfMgr, defaultSurf, Surface.class);
        if (withSimParamsDefault) {
            // With the flag set, DefaultSurface instances are removed from the flattened members,
            // but getDefaultList still appends the manager's default surface afterwards.
            setFilter(s -> !(s instanceof DefaultSurface));
		}
	}

	@Override
	protected Collection<?> getDefaultList() {
        // Sorts by the same name the combo box shows for each surface, supplied through
        // ANameSorter's getName hook.
        Comparator<Surface> comparator = new ANameSorter<Surface>() {
            @Override
            protected String getName(Surface o) {
                return SurfaceComboBox.this.getObjName(SurfaceComboBox.this.getManager(), o);
			}
		};

        // Walks the whole member hierarchy, keeping only Surface instances that pass getFilter.
        Collection<Surface> coll = Hierarchy.flatten(getManager().getMembers(), Surface.class, getFilter());
        Collection<Surface> sortedObjs = theUtil.sort(comparator, coll);

        // Appended after sorting so the default surface stays at the end whatever its name; the
        // cast holds because both constructors take a SurfaceManager.
        sortedObjs.add(((SurfaceManager) getManager()).getDefaultSurfaceObj());
		return sortedObjs;
	}

	@Override
	protected Collection<?> getObjList() {
		return getDefaultList();
	}

	@Override
	protected ListCellRenderer createRenderer() {
		return new MaterialCellRenderer();
	}

    private class MaterialCellRenderer
                                        extends
                                        UniqueObjCBRenderer {

		private static final long serialVersionUID = 816828011858960319L;

		private Font d_predefFont;
		private Font d_normalFont;

		private MaterialCellRenderer() {
			super();

			// Predefined surfaces are drawn plain and all other surfaces bold.
			d_predefFont = new Font("Sans Serif", Font.PLAIN, 11);
			d_normalFont = new Font("Sans Serif", Font.BOLD, 11);
		}

		@Override
		public Component
				getListCellRendererComponent(
												JList list,
												Object value,
												int index,
												boolean isSelected,
												boolean cellHasFocus) {
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            Surface surf = (Surface) value;
            // A null value, such as an empty selection, keeps the base renderer's output with no
            // font or icon change.
            if (surf == null) return this;

			if (surf.isPredefined()) {
				setFont(d_predefFont);
			}
			else {
				setFont(d_normalFont);
			}

            TVEntryPoint<Surface> ep = TVEntryPoints.ep(surf);
            // icons[0] is the normal icon and icons[1] the disabled one; the default surface and
            // surfaces with no entry point keep whatever icon the base renderer set.
            if (ep != null && !(surf instanceof DefaultSurface)) {
                Icon[] icons = ep.getIcons(EltaBex.getApp().getMediator(), surf);
				setIcon(icons[0]);
				setDisabledIcon(icons[1]);
			}

			// follow the enabled state of the combo box itself
			setEnabled(SurfaceComboBox.this.isEnabled());

			return this;
		}
	}
}
