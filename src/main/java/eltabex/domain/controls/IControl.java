package eltabex.domain.controls;

import eltabex.domain.IPyroObject;
import eltabex.domain.signals.ISignalSink;
import eltabex.domain.signals.ISignalSource;

/** A control: a named object that takes and gives signals. */
public interface IControl extends IPyroObject, ISignalSource, ISignalSink {
}
