package eltabex.domain;

import java.util.Collection;

import thunderheadeng.geometry.AABox;

/** Merges meshes. */
public class GridMergeUtil {

	/** The box around the meshes, but the excluded ones. */
	public static MergeResult mergeGrids(Collection<Grid> grids, Collection<Grid> excluded) {
		MergeResult result = new MergeResult();
		for (Grid grid : grids)
			if (!excluded.contains(grid))
				result.add(grid.getBounds());
		return result;
	}

	/** The merged boundary of meshes. */
	public static class MergeResult extends AABox {
	}
}
