/*
 * Builds and keeps one display per geometry source drawn from the model's obstruction, zone,
 * device, statistics, slice and view composites, filtered by type and a caller predicate. Each
 * display pairs a normal geometry display with an optional clip-cap display, and both read from
 * one shared geometry cache. Event processing drops the lazily merged grid boundaries and queues
 * slices, vents and obstructions for update whenever grids are added, removed or changed.
 * updateClipping regenerates caps for displays that had caps or that cross the clip region. The
 * transform preview swaps the displays' animation to move them, or shows copies through a second
 * manager.
 */
package eltabex.mv.displays;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;

import javax.vecmath.Matrix4d;
import javax.vecmath.Point2d;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.GeomUtil;
import eltabex.domain.Grid;
import eltabex.domain.GridMergeUtil;
import eltabex.domain.IPyroGeomSrc;
import eltabex.domain.IPyroObject;
import eltabex.domain.PyroDisplayGeom;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.VolumeSlice;
import eltabex.geom.TexCoordGenerator;
import eltabex.io.fds.EnabledFilter;
import eltabex.mv.ModelView;
import eltabex.mv.PyroDrawProps;

import thunderheadeng.geometry.AABox;
import thunderheadeng.geometry.ConvexHull;
import thunderheadeng.geometry.GeomConstants;
import thunderheadeng.geometry.objs.elem.IElemSource;
import thunderheadeng.geometry.search.Containment;
import thunderheadeng.geometry.search.IResult;
import thunderheadeng.geometry.search.ITest;
import thunderheadeng.scene3d.geom.DisplayGeom;
import thunderheadeng.scene3d.geom.IDisplayProps;
import thunderheadeng.scene3d.geom.IDisplayableGeomSrc;
import thunderheadeng.scene3d.geom.IPropsSrc;
import thunderheadeng.scene3d.nativebuffered.GeomDisplay;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.nativebuffered.INativeDisplayProps;
import thunderheadeng.scene3d.nativebuffered.IPrimTransformAnim;
import thunderheadeng.scene3d.nativebuffered.PrimTransformAnim;
import thunderheadeng.scene3d.picking.IBoxCollector;
import thunderheadeng.scene3d.picking.IIsectCollector;
import thunderheadeng.scene3d.picking.IIsectFilter;
import thunderheadeng.scene3d.picking.IPickable;
import thunderheadeng.util.EventChannel;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventRecord;
import thunderheadeng.util.IdentityHashSet;
import thunderheadeng.util.LinkedIdentityHashSet;
import thunderheadeng.util.theTimer;

/**
 * Creates displays for objects loaded from an Input File.  Maintains a
 * map of objects to displays.
 */
public class GeomDisplayMgr extends APyroDisplayMgr<IPyroGeomSrc, GeomDisplayMgr.CapDisplay> {

    /**
     * Shared animation given to every new display and put back on each display when a transform
     * preview ends.
     */
    private static final PrimTransformAnim IDENTITY_ANIM = new PrimTransformAnim();
    private final PyroDrawProps d_drawProps;
    /**
     * Lazily merged grid boundaries; null means stale, and it is cleared on any grid add, remove
     * or change and in removeAll.
     */
    private GridMergeUtil.MergeResult d_gridBoundaries;
    /**
     * Fixed at construction: true only when the scene map has a CLIP_CAPS target, and it decides
     * whether new displays get a capped display at all.
     */
    private final boolean d_capsEnabled;

    /**
     * Creates a manager for eltabex entities.
     */
    public GeomDisplayMgr(PyroMod mod, ModelView mv, APyroDisplayMgr.TargetSceneMap scenes, PyroDrawProps drawProps,
            DisplayFilter df, Predicate<IPyroGeomSrc> filter) {
        super(mod, mv, scenes, df, new ObjFilter(IPyroGeomSrc.class, filter, Grid.class));
        d_drawProps = drawProps;
        d_capsEnabled = scenes.apply(RenderTarget.CLIP_CAPS).isPresent();
    }

    @SuppressWarnings("unchecked")
    protected Composite<? extends IPyroObject>[] getManagers(PyroMod domain) {
        // Each composite listed here is flattened in addAll, so only objects held by these
        // composites get displays from addAll.
        return new Composite[]{domain.getObstructions(), domain.getZoneMgr(), domain.getDevices(),
                domain.getMsrStatMgr(), domain.getSlcfList(), domain.getSlcf3dList(),
                domain.getViews()};
    }

    @Override
    public ITransformPreview getTransformPreview(IPyroDisplayMgr<? super IPyroGeomSrc> copyMgr,
            Collection<? extends IPyroGeomSrc> objs, boolean copyMode) {
        return new GeomDispTransformPreview(copyMgr, objs, copyMode);
    }

    @Override
    public void setSearchTreeEnabled(boolean enabled, boolean updateAllObjsOnEnable) {
        // Cache retention follows search tree presence, as createDisplay also does; the test runs
        // before the superclass toggles the tree, because afterwards the two states would always
        // match and nothing would change.
        if (enabled != getSearchTree().isPresent()) {
            for (CapDisplay display : getDisplayMap().values())
                display.setCacheEnabled(enabled);
        }
        super.setSearchTreeEnabled(enabled, updateAllObjsOnEnable);
    }

    @Override
    public void addAll() {
        for (Composite<? extends IPyroObject> manager : getManagers(getMediator()))
            addDisplays(manager.flatten(IPyroGeomSrc.class, getObjFilter().toTypedPredicate()));
    }

    @Override
    protected CapDisplay createDisplay(IPyroGeomSrc obj, boolean visible, boolean selected) {
        PyroDrawProps dispProps = getDrawProps();
        // Caching is on exactly when a search tree exists at creation time.
        CapDisplay disp = new CapDisplay(dispProps, obj, IDENTITY_ANIM, d_capsEnabled,
                getSearchTree().isPresent());
        disp.setSelected(selected);
        disp.setVisible(visible);
        return disp;
    }

    @Override
    public void updateDisplay(IPyroGeomSrc obj, CapDisplay display) {
        // setSource rebuilds the geometry cache and both underlying displays, so updateSearch runs
        // last and sees the new geometry.
        updateSelection(obj, display);
        updateVisibility(obj, display);
        display.setSource(obj);
        updateSearch(obj, display);
    }

    @Override
    protected boolean isVisible(IPyroGeomSrc obj) {
        // Hidden if the object is disabled, hidden itself, or removed by the display filter.
        return obj.isEnabled() && obj.isVisible() && !isFiltered(obj);
    }

    @Override
    public void removeAll() {
        super.removeAll();
        d_gridBoundaries = null;
    }

    @Override
    protected Set<? extends IPyroGeomSrc> getUpdateObjs(Events events,
            IEventRecord<IPyroGeomSrc> evts) {
        Set<IPyroGeomSrc> updateObjs = evts.getChangedObjs(EventChannel.EVT_GENERAL, PyroMod.EVT_APPEARANCE);
        Set<IPyroGeomSrc> additionalUpdateObjs = new IdentityHashSet<>();
        IEventRecord<Grid> gridEvts = events.getEvents(Grid.class);
        // Grid changes here exclude selection, visibility and parent events, which leave grid
        // geometry alone.
        Set<Grid> changedGrids = getChangedDependedOn(events, Grid.class);

        // Any grid add, remove or geometry change marks every filtered planar slice, volume slice,
        // vent and obstruction for update, not only the objects whose own events fired.
        if (gridEvts.hasAddedObjs() || gridEvts.hasRemovedObjs() || !changedGrids.isEmpty()) {
            // add planar slcfs to update obj list
            additionalUpdateObjs.addAll(getMediator().getSlcfList().flatten(PlanarSlice.class,
                    getObjFilter().toTypedPredicate()));
            // add volume slcfs to update obj list
            additionalUpdateObjs.addAll(getMediator().getSlcf3dList().flatten(VolumeSlice.class,
                    getObjFilter().toTypedPredicate()));
            // add vents to update obj list
            additionalUpdateObjs.addAll(getMediator().getObstructions().flatten(Vent.class,
                    getObjFilter().toTypedPredicate()));
            // add obstructions to update obj list
            additionalUpdateObjs.addAll(getMediator().getObstructions().flatten(Obstruction.class,
                    getObjFilter().toTypedPredicate()));
        }
        if (!additionalUpdateObjs.isEmpty()) {
            // Merges into a new set, so the set returned by the event record is left unmodified.
            updateObjs = new IdentityHashSet<>(updateObjs);
            updateObjs.addAll(additionalUpdateObjs);
        }
        return updateObjs;
    }

    private static <T extends IPyroObject> Set<T> getChangedDependedOn(Events events,
            Class<T> depOnType, Object... includeEvts) {
        IEventRecord<T> objEvents = events.getEvents(depOnType);
        // With no event types given, every change counts except selection, visibility and parent
        // changes; otherwise only the listed types count. The one call here passes none.
        return includeEvts.length > 0 ? objEvents.getChangedObjs(includeEvts)
                : objEvents.getChangedNotOfType(PyroMod.EVT_SEL, PyroMod.EVT_VISIBILITY_CHANGED,
                        PyroMod.EVT_PARENT_CHANGED);
    }

    @Override
    public void processEvents(Events events, EventResult result) {
        IEventRecord<Grid> gridEvts = events.getEvents(Grid.class);
        Set<Grid> changedGrids = gridEvts.getChangedNotOfType(PyroMod.EVT_SEL,
                PyroMod.EVT_VISIBILITY_CHANGED, PyroMod.EVT_PARENT_CHANGED);

        // Boundaries are dropped before super.processEvents, so any update made there that asks
        // for them rebuilds them from the current grids.
        if (gridEvts.hasAddedObjs() || gridEvts.hasRemovedObjs() || !changedGrids.isEmpty())
            d_gridBoundaries = null;
        super.processEvents(events, result);
    }

    @Override
    public void updateClipping(ClippingManager clipMgr) {
        // Without caps no display has a capped display, so there is nothing to regenerate.
        if (!d_capsEnabled)
            return; // nothing to do if no-one wants caps.
        theTimer timer = new theTimer();
        // Insertion-ordered identity set, so a display found by both passes is updated only once.
        final Set<CapDisplay> displays = new LinkedIdentityHashSet<>();
        // Displays that held caps after their last rebuild are included even if they no longer
        // cross the region, so their old caps are regenerated for the new region.
        for (CapDisplay disp : getDisplayMap().values()) {
            if (disp.containsCaps)
                displays.add(disp);
        }

        ConvexHull region = clipMgr.getClipRegion();
        // collect displays intersecting the clip region
        IResult<? super IDisplayableGeomSrc> result = (obj, ctmt) -> {
            // Only objects crossing the region boundary are cut by it, so objects wholly inside or
            // outside are skipped unless they held caps.
            if (ctmt == Containment.INTERSECTS && obj instanceof IPyroGeomSrc) {
                CapDisplay disp = getDisplay((IPyroGeomSrc) obj);
                if (disp != null)
                    displays.add(disp);
            }
        };
        getMediator().getGeomLocator().find(region, result, true);

        // Progress and elapsed seconds go to standard output around the update loop.
        System.out.printf("Updating clip caps for %d/%d displays...", displays.size(),
                getDisplayMap().size());
        System.out.flush();
        for (CapDisplay disp : displays)
            disp.update();
        System.out.printf("done (%g s)%n", timer.curr());
    }

    public GridMergeUtil.MergeResult getGridBoundaries() {
        // Only enabled grids are merged, with an empty second list; the result is kept until an
        // event or removeAll clears it.
        if (d_gridBoundaries == null) {
            Collection<Grid> grids = getMediator().getGridManager().flatten(new EnabledFilter());
            d_gridBoundaries = GridMergeUtil.mergeGrids(grids, Collections.emptyList());
        }
        return d_gridBoundaries;
    }

    protected PyroDrawProps getDrawProps() {
        return d_drawProps;
    }

    @Override
    public IPickable getPicker(IPyroGeomSrc obj) {
        // Vents are picked through their own display; every other type uses the superclass picker.
        if (obj instanceof Vent)
            return getDisplay(obj);
        return super.getPicker(obj);
    }

    /**
     * Pairs an uncapped display with an optional capped one over one source; both pull geometry
     * through inner GeomSource objects from one cache, and selection, visibility and animation are
     * applied to both.
     */
    public static class CapDisplay implements IPyroDisplay {

        private IDisplayableGeomSrc d_src;
        private final GeomDisplay d_uncappedDisp;
        private final GeomDisplay d_cappedDisp;
        /**
         * Read by updateClipping; set on a cache rebuild with an active clip region, true when the
         * generated caps hold any primitives.
         */
        public boolean containsCaps = false;
        /**
         * When false, cached geometry is dropped as soon as it has been handed out once.
         */
        private boolean d_retainCache = false;

        /**
         * Cached geometry; null means the next read must rebuild the cache.
         */
        private DisplayGeom d_cachedUncapped;
        private DisplayGeom d_cachedCapped;

        public CapDisplay(INativeDisplayProps dispProps, IDisplayableGeomSrc source,
                IPrimTransformAnim anim, boolean capsEnabled, boolean cachingEnabled) {
            d_retainCache = cachingEnabled;
            d_src = source;
            // The cache is filled before d_cappedDisp is assigned, so capsEnabled is passed in
            // directly; the one-argument overload would read d_cappedDisp as null here.
            updateCache(dispProps, capsEnabled);

            IDisplayableGeomSrc uncappedSrc = new GeomSource(true);
            // The capped source and display exist only when caps are enabled; later code tests
            // d_cappedDisp for null to know this.
            IDisplayableGeomSrc cappedSrc = capsEnabled ? new GeomSource(false) : null;

            d_uncappedDisp = new GeomDisplay(dispProps, uncappedSrc, anim);
            d_cappedDisp = capsEnabled ? new GeomDisplay(dispProps, cappedSrc, anim) : null;
        }

        public void setSource(IDisplayableGeomSrc newSrc) {
            d_src = newSrc;
            update();
        }

        public void setCacheEnabled(boolean enabled) {
            d_retainCache = enabled;
            // Turning caching off drops both cached geometries at once instead of waiting for the
            // next read.
            if (!enabled) {
                d_cachedUncapped = null;
                d_cachedCapped = null;
            }
        }

        @Override
        public AABox getBounds() {
            // Bounds come from the uncapped display only.
            return d_uncappedDisp.getBoundingBox();
        }

        public void getAll(Consumer<Object> result, IIsectFilter filter) {
            // Reports the source object itself, not its geometry, when the filter accepts it.
            if (filter.acceptPickObject(d_src))
                result.accept(d_src);
        }

        @Override
        public void pickBox(IBoxCollector result, IIsectFilter filter, ConvexHull region) {
            if (!filter.acceptPickObject(d_src))
                return;

            IDisplayProps props = d_uncappedDisp.getDisplayProps();
            // Both picks use the uncapped display's props, and geometry is fetched through a
            // supplier so it is only built if the pick needs it.
            IPickable.pickBox(d_src, () -> getGeom(props, true), result, filter, region);
            // Caps are pickable too when a capped display exists.
            if (d_cappedDisp != null)
                IPickable.pickBox(d_src, () -> getGeom(props, false), result, filter, region);

        }

        @Override
        public void pickPoints(IIsectCollector isects, IIsectFilter filter, Point3d rayBegin,
                Vector3d rayDirN, double maxDist, ITest<AABox> tester) {
            if (!filter.acceptPickObject(d_src))
                return;

            IDisplayProps props = d_uncappedDisp.getDisplayProps();
            IPickable.pickPoints(d_src, () -> getGeom(props, true), isects, filter, rayBegin,
                    rayDirN, maxDist, tester);
            if (d_cappedDisp != null)
                IPickable.pickPoints(d_src, () -> getGeom(props, false), isects, filter, rayBegin,
                        rayDirN, maxDist, tester);
        }

        @Override
        public void getDisplayObjs(RenderTarget target, Collection<? super IDisplayable> displays) {
            // NORMAL receives the uncapped display and CLIP_CAPS the capped one if present; any
            // other target receives nothing.
            switch (target) {
                case NORMAL :
                    displays.add(d_uncappedDisp);
                    break;
                case CLIP_CAPS :
                    if (d_cappedDisp != null)
                        displays.add(d_cappedDisp);
                    break;
                default :
            }
        }

        /**
         * Runs the action on the uncapped display and, when present, the capped one, which keeps
         * their state in step.
         */
        private void apply(Consumer<GeomDisplay> disp) {
            disp.accept(d_uncappedDisp);
            if (d_cappedDisp != null)
                disp.accept(d_cappedDisp);
        }

        @Override
        public void setSelected(boolean selected) {
            apply(disp -> disp.setSelected(selected));
        }

        public boolean isSelected() {
            // The uncapped display answers for both, since apply keeps them equal.
            return d_uncappedDisp.isSelected();
        }

        @Override
        public void setVisible(boolean visible) {
            apply(disp -> disp.setVisible(visible));

        }

        public boolean isVisible() {
            return d_uncappedDisp.isVisible();
        }

        public void setTransformAnim(IPrimTransformAnim anim) {
            apply(disp -> disp.setTransformAnim(anim));
        }

        private void updateCache(IDisplayProps props) {
            // Infers caps from whether a capped display exists, so it is valid only after
            // construction.
            updateCache(props, d_cappedDisp != null);
        }

        @SuppressWarnings("cast")
        private void updateCache(IDisplayProps props, boolean capsEnabled) {
            DisplayGeom uncapped = d_src.getDisplayGeom(props);
            DisplayGeom caps = DisplayGeom.EMPTY;
            // Caps stay EMPTY unless caps are enabled, props are PyroDrawProps, a clipping manager
            // exists and its region does not accept everything.
            if (capsEnabled && props instanceof PyroDrawProps) {
                PyroDrawProps pprops = (PyroDrawProps) props;
                ClippingManager cmgr = pprops.getClippingManager();
                if (cmgr != null && !cmgr.getClipRegion().acceptsAll()) {

                    IElemSource<Point2d> defPrimUV = TexCoordGenerator.DEFAULT_OBJ;
                    IPropsSrc psrc = cmgr.getClipProps();
                    boolean autoOpacity = true;
                    caps = GeomUtil.generateClipCaps(pprops, uncapped, cmgr.getClipRegion(), psrc,
                            autoOpacity, defPrimUV);
                    containsCaps = caps.node.getNumPrims(7) != 0;
                }
            }
            // option bit 1 requests outline geometry
            if (uncapped instanceof PyroDisplayGeom
                    && (((PyroDisplayGeom) uncapped).options & 1) != 0) {
                // Option bit 1 turns both results into outlines; EMPTY caps are left as the shared
                // EMPTY instance so the identity test still holds.
                uncapped = GeomUtil.convertToOutline(uncapped);
                if (caps != DisplayGeom.EMPTY)
                    caps = GeomUtil.convertToOutline(caps);
            }
            // Both cache fields are overwritten together on every rebuild.
            d_cachedUncapped = uncapped;
            d_cachedCapped = caps;
        }

        @Override
        public void update() {
            // The cache is rebuilt before the displays update, so each display reads new geometry
            // through its GeomSource.
            updateCache(d_uncappedDisp.getDisplayProps());
            apply(disp -> disp.update());
        }

        /**
         * Example with retention off: update fills both fields, the uncapped display's read takes
         * its geometry and nulls it, and the capped read does the same; a later pick of the
         * uncapped geometry finds null, rebuilds both, returns the uncapped one and nulls it
         * again, leaving the capped one cached.
         */
        private DisplayGeom getGeom(IDisplayProps props, boolean uncapped) {
            // rebuild the cache if the requested geometry has been released
            if ((uncapped && d_cachedUncapped == null)
                    || (!uncapped && d_cachedCapped == null))
                updateCache(props);

            if (uncapped) {
                DisplayGeom result = d_cachedUncapped;
                // Without retention the cache hands its geometry out once and keeps no reference
                // to it.
                if (!d_retainCache)
                    d_cachedUncapped = null;
                return result;
            }
            DisplayGeom result = d_cachedCapped;
            if (!d_retainCache)
                d_cachedCapped = null;
            return result;
        }

        /**
         * Supplies either the capped or the uncapped geometry of the enclosing display.
         */
        private class GeomSource implements IDisplayableGeomSrc {
            private boolean d_uncapped;

            public GeomSource(boolean uncapped) {
                d_uncapped = uncapped;
            }

            @Override
            public AABox getBounds() {
                return null;
            }

            @Override
            public boolean isVisible() {
                return true;
            }

            @Override
            public void setVisible(boolean visible) {

            }

            @Override
            public DisplayGeom getDisplayGeom(IDisplayProps props) {
                // Delegates to the enclosing display, so both underlying displays draw from the
                // shared cache.
                return getGeom(props, d_uncapped);
            }

        }
    }

    /**
     * Previews a move by animating the original displays with the tool transform; in copy mode the
     * originals are held at identity while copies shown through the copy manager stand for the
     * result.
     */
    public class GeomDispTransformPreview implements ITransformPreview {

        private final IPyroDisplayMgr<? super IPyroGeomSrc> d_copyMgr;
        private final List<CapDisplay> d_displays;
        private final Collection<? extends IPyroGeomSrc> d_objs;
        private final PrimTransformAnim d_transformToolAnim;
        private boolean d_copyMode;
        private boolean d_copyAdded = false;
        private Matrix4d d_xform = null;

        public GeomDispTransformPreview(IPyroDisplayMgr<? super IPyroGeomSrc> copyMgr,
                Collection<? extends IPyroGeomSrc> objs, boolean copyMode) {
            d_copyMgr = copyMgr;
            d_displays = getDisplays(objs);
            d_objs = objs;
            d_transformToolAnim = new PrimTransformAnim();
            // Starts false so the setCopyMode call below is not skipped by its equality check when
            // copyMode is true.
            d_copyMode = false; // copies added in setCopyMode()
            // Every display shares one animation, so a single setTransform moves them all.
            for (CapDisplay disp : d_displays)
                disp.setTransformAnim(d_transformToolAnim);
            setCopyMode(copyMode);
        }

        @Override
        public void setTransform(Matrix4d xform) {
            // The matrix is stored so that leaving copy mode restores it.
            d_xform = xform;
            syncTransform();
        }

        private void syncTransform() {
            if (!d_copyMode) {
                d_transformToolAnim.setTransform(d_xform);
            } else {
                // turn off transform when copy preview is going
                d_transformToolAnim.setTransform(GeomConstants.IDENTITY4d);
            }
        }

        @Override
        public void end() {
            // Restores the shared identity animation; copies in the copy manager are not touched
            // here.
            for (CapDisplay disp : d_displays)
                disp.setTransformAnim(IDENTITY_ANIM);
        }

        /**
         * Toggles copy preview on/off by toggling the copies in copy mgr, which are added on first use.
         */
        @Override
        public void setCopyMode(boolean copyMode) {
            // A repeated call with the same mode does nothing, not even a transform resync.
            if (copyMode == d_copyMode)
                return;
            d_copyMode = copyMode;

            if (d_copyMode) {
                if (!d_copyAdded) {
                    // Copies are added only on the first activation; later activations just resync
                    // their state.
                    d_copyMgr.addDisplays(d_objs);
                    d_copyAdded = true;
                } else {
                    // sync visibility and selection state in copyMgr with objects
                    for (IPyroGeomSrc src : d_objs) {
                        CapDisplay disp = getDisplay(src);
                        // With assertions enabled a missing display fails here; otherwise the null
                        // check skips it.
                        assert disp != null;
                        if (disp != null) {
                            // Casts the copy manager's display to CapDisplay, so that manager must
                            // create CapDisplay instances.
                            CapDisplay cdisp = (CapDisplay) d_copyMgr.getDisplay(src);
                            if (cdisp != null) {
                                cdisp.setVisible(disp.isVisible());
                                cdisp.setSelected(disp.isSelected());
                            }
                        }
                    }
                }
            } else {
                // make entries in copy manager invisible
                for (IPyroGeomSrc obj : d_objs) {
                    // Copies are hidden and deselected rather than removed, so turning copy mode
                    // back on reuses them.
                    CapDisplay cdisp = (CapDisplay) d_copyMgr.getDisplay(obj);
                    if (cdisp != null) {
                        cdisp.setVisible(false);
                        cdisp.setSelected(false);
                    }
                }
            }
            // Reapplies the stored transform, or identity, to match the new mode.
            syncTransform();
        }
    }
}
