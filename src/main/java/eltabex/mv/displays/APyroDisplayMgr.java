/*
 * Maps each model object of type T to a display and puts that display's objects into the shared
 * scene set of each render target. It can also keep bounds for searching. Subclasses create and
 * update displays. processEvents applies a batch in order: removals, then additions that pass the
 * object filter, then selection and visibility changes, then the updates the subclass picks.
 * removeAll takes every display out of the scenes and turns searching off. TargetSceneMap gives
 * one insertion-ordered identity set per target, and has a cap scene only when asked.
 */
package eltabex.mv.displays;

import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.mv.ModelView;

import thunderheadeng.geometry.AABox;
import thunderheadeng.scene3d.nativebuffered.IDisplayable;
import thunderheadeng.scene3d.picking.IPickable;
import thunderheadeng.util.Events;
import thunderheadeng.util.IEventRecord;
import thunderheadeng.util.LinkedIdentityHashSet;

/** Keeps a display in the view's scenes for each model object its filter takes, in step with the model's events. */
public abstract class APyroDisplayMgr<T extends IPyroObject, D extends IPyroDisplay> implements IPyroDisplayMgr<T> {
	private final PyroMod d_mod;
	private final TargetSceneMap d_scenes;
	private final DisplayFilter d_filter;
	private final ObjFilter<T> d_objFilter;
	/**
	 * Keyed by reference, so equal but distinct objects get separate displays.
	 */
	private final Map<T, D> d_displays = new IdentityHashMap<>();
	/**
	 * Null means searching is off.
	 */
	private Map<T, AABox> d_search;

	protected APyroDisplayMgr(PyroMod mod, ModelView mv, TargetSceneMap scenes, DisplayFilter df, ObjFilter<T> filter) {
		d_mod = mod;
		d_scenes = scenes;
		d_filter = df;
		d_objFilter = filter;
	}

	public PyroMod getMediator() {
		return d_mod;
	}

	public ObjFilter<T> getObjFilter() {
		return d_objFilter;
	}

	protected Map<T, D> getDisplayMap() {
		return d_displays;
	}

	/** The bounds of each display, while searching is on */
	public Optional<Map<T, AABox>> getSearchTree() {
		return Optional.ofNullable(d_search);
	}

	public void setSearchTreeEnabled(boolean enabled, boolean updateAllObjsOnEnable) {
		// The map is replaced only when the state changes, so enabling twice keeps the bounds
		// already held.
		if (enabled != (d_search != null))
			d_search = enabled ? new IdentityHashMap<>() : null;
		// Without updateAllObjsOnEnable, bounds arrive only for displays added or updated later.
		if (enabled && updateAllObjsOnEnable)
			d_displays.forEach(this::updateSearch);
	}

	public abstract void addAll();

	public void addDisplays(Collection<? extends T> objs) {
		for (T obj : objs) {
			D disp = createDisplay(obj, isVisible(obj), d_mod.isSelected(obj));
			// If the object already had a display, the old one leaves the scenes first. put
			// returns null otherwise, and show with null removes nothing.
			show(d_displays.put(obj, disp), false);
			show(disp, true);
			updateSearch(obj, disp);
		}
	}

	private void show(D disp, boolean add) {
		for (RenderTarget target : RenderTarget.values()) {
			List<IDisplayable> objs = new ArrayList<>();
			if (disp != null)
				disp.getDisplayObjs(target, objs);
			// A target with no scene, such as caps when the map was built without them, is
			// skipped.
			d_scenes.apply(target).ifPresent(add ? scene -> scene.addAll(objs) : scene -> scene.removeAll(objs));
		}
	}

	public D getDisplay(T obj) {
		return d_displays.get(obj);
	}

	public List<D> getDisplays(Collection<? extends T> objs) {
		// Objects without a display are dropped, so the list can be shorter than objs.
		return objs.stream().map(d_displays::get).filter(disp -> disp != null).collect(Collectors.toList());
	}

	protected abstract D createDisplay(T obj, boolean visible, boolean selected);

	public abstract void updateDisplay(T obj, D display);

	protected void updateSelection(T obj, D display) {
		display.setSelected(d_mod.isSelected(obj));
	}

	protected void updateVisibility(T obj, D display) {
		display.setVisible(isVisible(obj));
	}

	protected void updateSearch(T obj, D display) {
		if (d_search != null)
			d_search.put(obj, display.getBounds());
	}

	protected abstract boolean isVisible(T obj);

	protected boolean isFiltered(T obj) {
		return d_filter.isFiltered(obj);
	}

	public void removeAll() {
		// Displays are taken out of the scenes before the map is cleared; otherwise they would
		// stay drawn with no entry left to remove them by.
		d_displays.values().forEach(disp -> show(disp, false));
		d_displays.clear();
		setSearchTreeEnabled(false, false);
	}

	protected abstract Set<? extends T> getUpdateObjs(Events events, IEventRecord<T> evts);

	/** Follows the model's events: adds, removes and updates displays. */
	public void processEvents(Events events, EventResult result) {
		// Events are selected by the filter's type.
		IEventRecord<T> evts = events.getEvents(d_objFilter.d_type);
		Set<T> removed = evts.getChangedObjs(Events.REMOVED);
		for (T obj : removed) {
			show(d_displays.remove(obj), false);
			if (d_search != null)
				d_search.remove(obj);
		}
		// An object both added and removed in one batch gets no display. Added objects that fail
		// the filter are ignored.
		addDisplays(evts.getChangedObjs(Events.ADDED).stream().filter(d_objFilter).filter(o -> !removed.contains(o))
				.collect(Collectors.toList()));
		for (T obj : evts.getChangedObjs(PyroMod.EVT_SEL, PyroMod.EVT_VISIBILITY_CHANGED))
			if (d_displays.containsKey(obj)) {
				updateSelection(obj, d_displays.get(obj));
				updateVisibility(obj, d_displays.get(obj));
			}
		// Only objects that have a display are updated.
		getUpdateObjs(events, evts).stream().filter(d_displays::containsKey)
				.forEach(obj -> updateDisplay(obj, d_displays.get(obj)));
	}

	public abstract void updateClipping(ClippingManager clipMgr);

	public IPickable getPicker(T obj) {
		return getDisplay(obj);
	}

	public abstract ITransformPreview getTransformPreview(IPyroDisplayMgr<? super T> copyMgr,
			Collection<? extends T> objs, boolean copyMode);

	/** The scene of each target: NORMAL always, CLIP_CAPS when caps are wanted. */
	public static class TargetSceneMap implements Function<RenderTarget, Optional<Set<IDisplayable>>> {
		/**
		 * Slot i holds the scene of the target with ordinal i. When caps is false, slot 1 stays
		 * null and apply returns empty for it.
		 */
		private final Set<IDisplayable>[] d_scenes = new Set[2];

		public TargetSceneMap(boolean caps) {
			for (int i = 0; i < (caps ? 2 : 1); i++)
				d_scenes[i] = new LinkedIdentityHashSet<>();
		}

		public Optional<Set<IDisplayable>> apply(RenderTarget target) {
			return Optional.ofNullable(d_scenes[target.ordinal()]);
		}
	}
}
