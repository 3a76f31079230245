package eltabex.mv.displays;

/** The scenes displays draw into: the geometry, and the caps where clipping cuts it. */
public enum RenderTarget {
	/**
	 * CLIP_CAPS covers the faces that clipping cuts open.
	 */
	NORMAL, CLIP_CAPS
}
