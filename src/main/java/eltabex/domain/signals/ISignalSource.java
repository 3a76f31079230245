package eltabex.domain.signals;

import java.io.Serializable;
import java.util.List;

/** Something that gives signals through output pins. */
public interface ISignalSource extends Serializable {

	List<? extends IOutPin> getOutputPins();
}
