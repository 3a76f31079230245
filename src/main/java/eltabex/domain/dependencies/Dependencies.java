/*
 * Gathers every input pin reachable from the given objects by walking upstream through
 * connections, then answers which of those pins read an object's outputs.
 */
package eltabex.domain.dependencies;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;

/** The input pins of objects and of the controls feeding them. */
public class Dependencies {

	private final List<IInPin> d_inPins = new ArrayList<>();

	public Dependencies(Collection<?>... groups) {
		for (Collection<?> objs : groups)
			objs.forEach(this::collect);
	}

	private void collect(Object obj) {
		if (!(obj instanceof ISignalSink)) return;
		IInPin pin = ((ISignalSink) obj).getInputPin();
		// The identity check keeps each pin once and ends the recursion when controls feed each
		// other in a loop.
		if (d_inPins.stream().anyMatch(p -> p == pin)) return;
		d_inPins.add(pin);
		// Sources feeding this pin are collected too, even when they are not in any group passed
		// in.
		for (IOutPin out : pin.getConnections())
			collect(out.getAttachedSource());
	}

	/** The input pins connected to an output of the object. */
	public Set<Dependency> getDependents(Object obj) {
		// Kept in the order the pins were collected.
		Set<Dependency> deps = new LinkedHashSet<>();
		for (IInPin pin : d_inPins)
			for (IOutPin out : pin.getConnections())
				if (out.getAttachedSource() == obj) deps.add(new Dependency(pin));
		return deps;
	}
}
