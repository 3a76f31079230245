package eltabex.domain.signals;

import java.io.Serializable;

/** An output pin of a signal source. */
public interface IOutPin extends Serializable {

	ISignalSource getAttachedSource();

	/** A copy of the pin for another source. */
	IOutPin clone(ISignalSource owner);
}
