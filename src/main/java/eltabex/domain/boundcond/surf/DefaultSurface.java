package eltabex.domain.boundcond.surf;

import java.awt.Color;

import eltabex.Intl;

/** The surface FDS applies where no SURF_ID is named. */
public class DefaultSurface extends Surface {
	static final long serialVersionUID = 1L;

	public DefaultSurface(SurfDescStatic desc) {
		super(Intl.intl("Default"), new Color(255, 204, 102), null, desc);
	}
}
