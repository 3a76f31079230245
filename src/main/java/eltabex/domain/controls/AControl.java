package eltabex.domain.controls;

import eltabex.domain.APyroObject;

/** Base of controls: a name, falling back on a default. */
public abstract class AControl extends APyroObject implements IControl {
	static final long serialVersionUID = 1L;

	protected AControl() {
		this(null);
	}

	protected AControl(String name) {
		super(name);
	}

	@Override
	public String getName() {
		return super.getName() != null ? super.getName() : getDefaultName();
	}

	/** The name of a control that was given none. */
	protected String getDefaultName() {
		return getClass().getSimpleName();
	}

	/** Holds back the model's updates until resumeUpdates. */
	protected void pauseUpdates() {
		if (getDomain() != null) getDomain().pauseUpdates();
	}

	/** Ends a pauseUpdates. */
	protected void resumeUpdates() {
		if (getDomain() != null) getDomain().resumeUpdates();
	}

	public boolean equals(Object obj) {
		return obj != null && obj.getClass() == getClass() && getName().equals(((AControl) obj).getName());
	}

	public int hashCode() {
		return getName().hashCode();
	}
}
