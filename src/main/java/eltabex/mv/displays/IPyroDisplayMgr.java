package eltabex.mv.displays;

import java.util.Collection;

/** Keeps the displays of model objects. */
public interface IPyroDisplayMgr<T> {
	/**
	 * Adds displays for the objects; getDisplay then finds them by object.
	 */
	void addDisplays(Collection<? extends T> objs);

	IPyroDisplay getDisplay(T obj);
}
