package eltabex.domain.dependencies;

import eltabex.domain.signals.IInPin;

/** An input pin that depends on an object's output. */
public class Dependency {

	/** The dependent input pin. */
	public final IInPin source;

	public Dependency(IInPin source) {
		this.source = source;
	}
}
