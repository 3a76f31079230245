package eltabex.mv.displays;

import javax.vecmath.Matrix4d;

/** Shows displays moved by a transform, or in copy mode copies at their places, until it ends. */
public interface ITransformPreview {
	void setTransform(Matrix4d xform);

	/**
	 * In copy mode the originals stay in place and the copies take the transform.
	 */
	void setCopyMode(boolean copyMode);

	/**
	 * After end the preview shows nothing more.
	 */
	void end();
}
