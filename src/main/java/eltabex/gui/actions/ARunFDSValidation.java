package eltabex.gui.actions;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import eltabex.EltaBex;
import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.devices.Device;
import eltabex.domain.geom.AGeomObject;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.io.fds.FDSRenderer.RENDER_ORIGIN;

import thunderheadeng.gui.guiDialog;
import thunderheadeng.gui.guiLabel;

/** A check of a model before an FDS run; the six rules follow. */
public abstract class ARunFDSValidation {
	protected final PyroMod d_model;
	private final String d_finding;

	protected ARunFDSValidation(PyroMod model, String finding) {
		d_model = model;
		d_finding = finding;
	}

	/** The objects to warn about; empty when all is well. */
	public abstract Collection<IPyroObject> validateModel();

	/** A dialog naming the finding and count: OK runs anyway. */
	public guiDialog getPrompt(Window owner, int count) {
		guiDialog dlg = new guiDialog(owner, Intl.intl("Check Before Run"), guiDialog.OK | guiDialog.CANCEL);
		dlg.getDialogPane().add(new guiLabel(String.format(Intl.intl("%1$s: %2$d. Run anyway?"), d_finding, count)));
		return dlg;
	}

	/** get(): true on OK, else false with the objects selected. */
	public Supplier<Boolean> getResponse(int choice, Collection<IPyroObject> objects) {
		return () -> {
			if (choice != guiDialog.OK) d_model.setSelection(objects);
			return choice == guiDialog.OK;
		};
	}

	/** The obstructions and vents whose surface has HRRPUA > 0. */
	protected List<AGeomObject> getBurners() {
		return d_model.getObstructions().flatten(AGeomObject.class,
				o -> o.getSurface().getHRRPUA() != null && o.getSurface().getHRRPUA() > 0);
	}

	/** Whether two XB share a volume or, if closed, a point. */
	static boolean overlaps(double[] a, double[] b, boolean closed) {
		for (int i = 0; i < 6; i += 2) {
			double lo = Math.max(a[i], b[i]), hi = Math.min(a[i + 1], b[i + 1]);
			if (closed ? hi < lo : hi <= lo) return false;
		}
		return true;
	}
}

/** Finds obstructions sharing a volume with one of another surface. */
class ExposedOverlapValidation extends ARunFDSValidation {
	ExposedOverlapValidation(EltaBex app, PyroMod model) {
		super(model, Intl.intl("Obstructions in the same place"));
	}

	@Override
	public List<IPyroObject> validateModel() {
		List<Obstruction> obsts = d_model.getObstructions().flatten(Obstruction.class, null);
		return new ArrayList<>(d_model.getObstructions().flatten(Obstruction.class, a -> obsts.stream()
				.anyMatch(b -> b.getSurface() != a.getSurface() && overlaps(a.getXB(), b.getXB(), false))));
	}
}

/** Finds obstructions and vents meeting another that burns. */
class FlameConditionValidation extends ARunFDSValidation {
	FlameConditionValidation(EltaBex app, PyroMod model) {
		super(model, Intl.intl("Obstructions or vents in a fire"));
	}

	@Override
	public List<IPyroObject> validateModel() {
		List<AGeomObject> burners = getBurners();
		return new ArrayList<>(d_model.getObstructions().flatten(AGeomObject.class, g -> burners.stream()
				.anyMatch(b -> b != g && overlaps(b.getXB(), g.getXB(), true))));
	}
}

/** Finds vents narrower in their plane than a cell of their mesh. */
class VentCollapseValidation extends ARunFDSValidation {
	VentCollapseValidation(EltaBex app, PyroMod model) {
		super(model, Intl.intl("Vents narrower than a cell"));
	}

	@Override
	public List<IPyroObject> validateModel() {
		List<Grid> meshes = d_model.getGridManager().flatten();
		return new ArrayList<>(d_model.getObstructions().flatten(Vent.class, v -> meshes.stream()
				.anyMatch(m -> {
					double[] xb = v.getXB(), mxb = m.getXB();
					int wide = 0;
					for (int i = 0; i < 6; i += 2)
						if (xb[i + 1] - xb[i] >= (mxb[i + 1] - mxb[i]) / m.getIJK()[i / 2]) wide++;
					return wide < 2 && overlaps(xb, mxb, true);
				})));
	}
}

/** Finds aspiration detectors whose samplers are missing or blocked. */
class AspiratorSamplerValidation extends ARunFDSValidation {
	AspiratorSamplerValidation(EltaBex app, PyroMod model) {
		super(model, Intl.intl("Aspiration detectors with missing or blocked samplers"));
	}

	@Override
	public List<IPyroObject> validateModel() {
		List<Obstruction> obsts = d_model.getObstructions().flatten(Obstruction.class, null);
		return new ArrayList<>(d_model.getDevices().flatten(Device.class,
				a -> "ASPIRATION".equals(a.getQuantity()) && (a.getInputIDs() == null || a.getInputIDs().stream()
						.map(d_model.getDevices()::get).anyMatch(s -> {
							if (!(s instanceof Device)) return true;
							double[] p = ((Device) s).getXYZ(), box = { p[0], p[0], p[1], p[1], p[2], p[2] };
							return obsts.stream().anyMatch(b -> overlaps(box, b.getXB(), true));
						}))));
	}
}

/** For cloud runs, finds meshes overlapping another or out of MPI_PROCESS order. */
class MPIProcessConflictValidation extends ARunFDSValidation {
	private final RENDER_ORIGIN d_origin;

	MPIProcessConflictValidation(EltaBex app, PyroMod model, RENDER_ORIGIN origin) {
		super(model, Intl.intl("Nested meshes or MPI process conflicts"));
		d_origin = origin;
	}

	@Override
	public List<IPyroObject> validateModel() {
		List<IPyroObject> found = new ArrayList<>();
		List<Grid> meshes = d_model.getGridManager().flatten();
		boolean given = meshes.stream().anyMatch(m -> m.getMPIProcess() != null);
		int last = 0;
		for (Grid m : meshes) {
			Integer p = m.getMPIProcess();
			if ((p == null ? given : p < last)
					|| meshes.stream().anyMatch(o -> o != m && overlaps(o.getXB(), m.getXB(), false))) found.add(m);
			if (p != null) last = Math.max(last, p);
		}
		return d_origin == RENDER_ORIGIN.CLOUD ? found : List.of();
	}
}

/** Finds the burners of a domain sealed (no OPEN vent). */
class DomainSealedValidation extends ARunFDSValidation {
	DomainSealedValidation(EltaBex app, PyroMod model) {
		super(model, Intl.intl("Fires in a domain with no OPEN vent"));
	}

	@Override
	public List<IPyroObject> validateModel() {
		boolean open = !d_model.getObstructions().flatten(Vent.class,
				v -> v.getSurface() == d_model.getSurfaceMgr().get(PredefSurf.OPEN)).isEmpty();
		return open ? List.of() : List.copyOf(getBurners());
	}
}
