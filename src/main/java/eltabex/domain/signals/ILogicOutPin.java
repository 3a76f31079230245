package eltabex.domain.signals;

/** An output pin giving a true/false signal. */
public interface ILogicOutPin extends IOutPin {
}
