package eltabex.domain.signals;

/** A source whose logic output may stay on once it turns on. */
public interface ILatchable {

	boolean latches(ILogicOutPin pin);
}
