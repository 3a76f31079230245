package eltabex.util;

import java.util.Comparator;

/** Orders objects by the name getName gives, ignoring case. */
public abstract class ANameSorter<T> implements Comparator<T> {

	protected abstract String getName(T o);

	@Override
	public int compare(T a, T b) {
		return getName(a).compareToIgnoreCase(getName(b));
	}
}
