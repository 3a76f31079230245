package eltabex.domain.signals;

/** An output pin giving a number of a unit type. */
public interface IDoubleOutPin extends IOutPin {

	int getUnitType();
}
