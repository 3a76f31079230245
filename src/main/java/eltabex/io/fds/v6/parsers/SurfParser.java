package eltabex.io.fds.v6.parsers;

import java.awt.Color;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads SURF records into user surfaces
 */
public class SurfParser extends AFDS6Parser {

    public SurfParser(FDS6ParsingInfo parsingInfo) {
        super(parsingInfo);
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add("SURF");
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        Color color = getContainer().getSurfaceMgr().getDefaultSurfaceObj().getColor();
        String colorName = rec.getString("COLOR");
        if (rec.contains("RGB")) {
            double[] rgb = rec.getDoubles("RGB", 3);
            color = new Color((int) rgb[0], (int) rgb[1], (int) rgb[2]);
        } else if (colorName != null) {
            try {
                color = (Color) Color.class.getField(colorName.toUpperCase().replace(' ', '_')).get(null);
            } catch (ReflectiveOperationException e) {
                addWarning(rec, String.format(Intl.intl("Unknown COLOR %s."), colorName), Intl.intl("Using the default."));
            }
        }
        Surface surf = new Surface(rec.getRequired("ID"), color, null, null);
        surf.setHRRPUA(rec.getDouble("HRRPUA"));
        int exists = existsStatus(rec, surf, Surface.class);
        if (exists == 0) {
            getContainer().getSurfaceMgr().add(surf);
            flagObjectAdded(surf);
        }
        return exists == 0 || convertToReturn(exists);
    }
}
