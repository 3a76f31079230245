/*
 * Passes only objects whose isEnabled returns true.
 */
package eltabex.io.fds;

import java.util.function.Predicate;

import eltabex.domain.APyroObject;

/** Takes the enabled objects. */
public class EnabledFilter implements Predicate<APyroObject> {
	public boolean test(APyroObject obj) {
		return obj.isEnabled();
	}
}
