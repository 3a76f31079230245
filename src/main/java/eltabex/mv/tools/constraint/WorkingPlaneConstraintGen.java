/*
 * Gives a tool the working-plane constraint the tool itself supplies. The class has no fields, so
 * the single shared INSTANCE serves every tool.
 */
package eltabex.mv.tools.constraint;

import eltabex.mv.tools.APyroTool;

import thunderheadeng.scene3d.picking.ISnapConstraint;

/** Keeps a tool's points on its working plane. */
public class WorkingPlaneConstraintGen implements IConstraintGen {
	public static final WorkingPlaneConstraintGen INSTANCE = new WorkingPlaneConstraintGen();

	@Override
	public ISnapConstraint getConstraint(APyroTool tool) {
		return tool.getWorkingPlaneConstraint();
	}
}
