package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.domain.output.PlanarSlice;
import eltabex.domain.output.VolumeSlice;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads SLCF records into planar slices (PBX, PBY, PBZ) or volume slices (XB)
 */
public class SlcfParser extends AFDS6Parser {

    public SlcfParser(FDS6ParsingInfo parsingInfo) {
        super(parsingInfo);
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add("SLCF");
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        String quantity = rec.getRequired("QUANTITY");
        String name = rec.contains("ID") ? rec.getString("ID") : quantity;
        for (int axis = 0; axis < 3; axis++) {
            Double pos = rec.getDouble("PB" + "XYZ".charAt(axis));
            if (pos != null) {
                PlanarSlice slice = new PlanarSlice(name, axis, pos, quantity);
                getContainer().getSlcfList().add(slice);
                flagObjectAdded(slice);
                return true;
            }
        }
        VolumeSlice slice = new VolumeSlice(name, rec.getDoubles("XB", 6), quantity);
        getContainer().getSlcf3dList().add(slice);
        flagObjectAdded(slice);
        return true;
    }
}
