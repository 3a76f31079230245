package eltabex.mv.displays;

/** Shows displays moved by a transform, or in copy mode copies at their places, until it ends. */
public interface ITransformPreview {
	void setTransform(javax.vecmath.Matrix4d xform);

	void setCopyMode(boolean copyMode);

	void end();
}
