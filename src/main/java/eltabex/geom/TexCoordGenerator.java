package eltabex.geom;

import javax.vecmath.Point2d;

import thunderheadeng.geometry.objs.elem.IElemSource;

/** Texture coordinates of the model's geometry. */
public class TexCoordGenerator {
	public static final IElemSource<Point2d> DEFAULT_OBJ = new IElemSource<>() {
	};
}
