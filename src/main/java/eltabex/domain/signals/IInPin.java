package eltabex.domain.signals;

import java.io.Serializable;
import java.util.Set;

/** An input pin of a signal sink, connected to output pins. */
public interface IInPin extends Serializable {

	void connect(IOutPin signalPin);

	boolean disconnect(IOutPin signalPin);

	boolean disconnectAll();

	/** Whether the pin can take this output pin now. */
	boolean canConnect(IOutPin signalPin);

	/** Whether the pin takes signals of this output pin's kind. */
	boolean isCompatible(IOutPin signalPin);

	Set<? extends IOutPin> getConnections();

	/** The sources of the connected output pins. */
	Set<ISignalSource> getConnectedSources();

	/** A copy of the pin, with the same connections, for another sink. */
	IInPin clone(ISignalSink owner);
}
