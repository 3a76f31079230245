/*
 * Turns each record of the type given at construction into a model object and adds it to the
 * model. MESH becomes a grid, SURF a surface, DEVC a device, and SLCF a planar or volume slice.
 * Every other type becomes an obstruction for OBST and a vent otherwise. Objects go through add or
 * addObject so that the parse info lists them. A DEVC also registers its output pins with the pin
 * connector for later wiring.
 */
package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Arrays;
import java.util.Set;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Composite;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.Device;
import eltabex.domain.devices.IDevice;
import eltabex.domain.geom.EvacProps;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.VolumeSlice;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.unitsystem.SIUS;

/** Reads the MESH, SURF, OBST, VENT, DEVC or SLCF records */
public class ModelParser extends AFDSObjParser {
    /**
     * These surface names are refused for obstructions by the filter passed to getSurfaceSafe
     * below. Vents accept them.
     */
    private static final Set<String> VENT_ONLY = Set.of(PredefSurf.OPEN.name, PredefSurf.MIRROR.name,
            PredefSurf.HVAC.name, PredefSurf.PERIODIC.name, PredefSurf.PERIODIC_FLOW_ONLY.name);

    private final String d_type;

    public ModelParser(FDS6ParsingInfo parsingInfo, String type) {
        super(parsingInfo);
        d_type = type;
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add(d_type);
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        PyroMod mod = getContainer();
        switch (d_type) {
        case "MESH":
            // IJK values are truncated to int, so 10.0, 20.0, 5.0 give 10, 20, 5. A missing ID
            // gets a name generated from "Mesh".
            add(mod.getGridManager(), new Grid(generateName(rec, "ID", Intl.intl("Mesh")),
                    Arrays.stream(rec.getDoubles("IJK", 3)).mapToInt(v -> (int) v).toArray(),
                    rec.getDoubles("XB", 6), rec.getInteger("MPI_PROCESS", false)));
            return true;
        case "SURF":
            Surface surf = new Surface(rec.getRequired("ID"), parseColor(rec), null, null);
            surf.setHRRPUA(rec.getDouble("HRRPUA"));
            // A nonzero status stops the record before the surface is added, and convertToReturn
            // decides the result.
            int exists = existsStatus(rec, surf, Surface.class);
            if (exists != 0) {
                return convertToReturn(exists);
            }
            add(mod.getSurfaceMgr(), surf);
            return true;
        case "DEVC":
            Double setpoint = rec.getDouble("SETPOINT");
            // An AlarmInfo exists only when SETPOINT is given. Its flags pack LATCH as bit 1 and
            // INITIAL_STATE as bit 2, so LATCH true and INITIAL_STATE false give 1.
            Device devc = new Device(rec.getRequired("ID"), rec.getDoubles("XYZ", 3), rec.getString("QUANTITY"),
                    setpoint == null ? null : new AlarmInfo(SIUS.newud(setpoint, 28), (rec.getBoolean("LATCH", true)
                            ? 1 : 0) | (rec.getBoolean("INITIAL_STATE", true) ? 2 : 0)), rec.getList("INPUT_ID", false));
            exists = existsStatus(rec, devc, IDevice.class);
            if (exists != 0) {
                return convertToReturn(exists);
            }
            add(mod.getDevices(), devc);
            // Pins are registered under the device name after it is added, so that INPUT_ID
            // references can be resolved once all records are read.
            devc.getOutputPins().forEach(pin -> getParsingInfo().d_pins.addOutputName(pin, devc.getName()));
            return true;
        case "SLCF":
            String quantity = rec.getRequired("QUANTITY");
            // Without an ID, the slice is named after its QUANTITY.
            String name = rec.contains("ID") ? rec.getString("ID") : quantity;
            // Axes are tried in the order X, Y, Z, and the first PB value found wins. PBY=2 with
            // PBZ=1 gives a Y slice at 2. With none, a volume slice over XB is made.
            for (int axis = 0; axis < 3; axis++) {
                Double pos = rec.getDouble("PB" + "XYZ".charAt(axis));
                if (pos != null) {
                    add(mod.getSlcfList(), new PlanarSlice(name, axis, pos, quantity));
                    return true;
                }
            }
            add(mod.getSlcf3dList(), new VolumeSlice(name, rec.getDoubles("XB", 6), quantity));
            return true;
        default:
            // Every type other than MESH, SURF, DEVC and SLCF lands here. Only OBST makes an
            // obstruction; all others make a vent.
            boolean obst = d_type.equals("OBST");
            name = generateName(rec, "ID", obst ? Intl.intl("Obstruction") : Intl.intl("Vent"));
            double[] xb = rec.getDoubles("XB", 6);
            surf = getSurfaceSafe(rec, rec.getString("SURF_ID"),
                    s -> !obst || !(s.isPredefined() && VENT_ONLY.contains(s.getName())));
            EvacProps evac = parseEvac(rec, "EVACUATION", "MESH_ID");
            addObject(obst ? new Obstruction(name, xb, surf, evac) : new Vent(name, xb, surf, evac));
            return true;
        }
    }

    private <T extends IPyroObject> void add(Composite<T> root, T obj) {
        root.add(obj);
        flagObjectAdded(obj);
    }

    private Color parseColor(FDSParseRecord rec) throws FDSRecordFormatException {
        String name = rec.getString("COLOR");
        if (rec.contains("RGB")) {
            double[] rgb = rec.getDoubles("RGB", 3);
            // RGB components are truncated to int, so 255.9 becomes 255. RGB takes precedence over
            // COLOR.
            return new Color((int) rgb[0], (int) rgb[1], (int) rgb[2]);
        } else if (name != null) {
            try {
                // The name is matched to a static field of java.awt.Color, so "dark gray" looks up
                // DARK_GRAY.
                return (Color) Color.class.getField(name.toUpperCase().replace(' ', '_')).get(null);
            } catch (ReflectiveOperationException e) {
                addWarning(rec, String.format(Intl.intl("Unknown COLOR %s."), name), Intl.intl("Using the default."));
            }
        }
        // Used when neither RGB nor a known COLOR is given.
        return getDefaultMat().getColor();
    }
}
