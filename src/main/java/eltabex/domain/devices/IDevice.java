package eltabex.domain.devices;

import eltabex.domain.IPyroObject;

/** A device of a model. */
public interface IDevice extends IPyroObject {
}
