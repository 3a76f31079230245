package eltabex.domain.signals;

/** Something that takes signals through an input pin. */
public interface ISignalSink {

	IInPin getInputPin();
}
