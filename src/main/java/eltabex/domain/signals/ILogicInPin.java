package eltabex.domain.signals;

/** An input pin taking true/false signals. */
public interface ILogicInPin extends IInPin {
}
