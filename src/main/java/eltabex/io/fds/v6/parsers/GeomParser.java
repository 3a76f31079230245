package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.Intl;
import eltabex.domain.boundcond.surf.PredefSurf;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.EvacProps;
import eltabex.domain.geom.Obstruction;
import eltabex.domain.geom.Vent;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads OBST records into obstructions, or VENT records into vents
 */
public class GeomParser extends AFDSObjParser {
    /** The surfaces FDS takes only on vents */
    private static final Set<String> VENT_ONLY = Set.of(PredefSurf.OPEN.name, PredefSurf.MIRROR.name,
            PredefSurf.HVAC.name, PredefSurf.PERIODIC.name, PredefSurf.PERIODIC_FLOW_ONLY.name);

    private final boolean d_obst;

    /** @param obst true for OBST records, false for VENT records */
    public GeomParser(FDS6ParsingInfo parsingInfo, boolean obst) {
        super(parsingInfo);
        d_obst = obst;
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add(d_obst ? "OBST" : "VENT");
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        String name = generateName(rec, "ID", d_obst ? Intl.intl("Obstruction") : Intl.intl("Vent"));
        double[] xb = rec.getDoubles("XB", 6);
        Surface surf = getSurfaceSafe(rec, rec.getString("SURF_ID"),
                s -> !d_obst || !(s.isPredefined() && VENT_ONLY.contains(s.getName())));
        EvacProps evac = parseEvac(rec, "EVACUATION", "MESH_ID");
        addObject(d_obst ? new Obstruction(name, xb, surf, evac) : new Vent(name, xb, surf, evac));
        return true;
    }
}
