package eltabex.mv.tools.constraint;

import eltabex.mv.tools.APyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

/** Gives a tool's snap constraint. */
public interface IConstraintGen {
	ISnapConstraint getConstraint(APyroTool tool);
}
