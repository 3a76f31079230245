package eltabex.mv.displays;

/** Chooses the objects the view leaves out. */
public interface DisplayFilter {
	boolean isFiltered(Object obj);
}
