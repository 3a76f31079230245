/*
 * Reads an FDS 6 input file into a model. Each parser takes the records of its own types and runs
 * once over all records, in the fixed order of the list, so objects named by later types are read
 * first. A record whose process returns true leaves the kept set, while a record whose process or
 * done throws is added to it with a warning. Kept records are appended, in file order, to the
 * model's additional records. Model updates are paused for the whole pass.
 */
package eltabex.io.fds.v6.parsers;

import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/** Reads an FDS 6 input file into a model */
public class FDS6Import {

    /** Reads an FDS input file into the model, keeping the records no parser takes */
    public static FDS6ParsingInfo importFDS(PyroMod model, Reader in) throws IOException {
        FDS6ParsingInfo info = new FDS6ParsingInfo(model, FDSParseRecord.read(in));
        // The pin and control parsers refer to each other, so both are made before the parser
        // list.
        PinConnParser pins = info.d_pins = new PinConnParser(info);
        pins.d_controls = new ControlParser(info, pins);
        // so that what a record names exists when it is read; RAMPs are read through getRamp
        List<AFDS6Parser> parsers = List.of(new ModelParser(info, "MESH"), new ModelParser(info, "SURF"),
                new ModelParser(info, "OBST"), new ModelParser(info, "VENT"), new ModelParser(info, "DEVC"),
                new ModelParser(info, "SLCF"), pins.d_controls, pins);
        model.pauseUpdates(); // the view gets the import's events at once
        for (AFDS6Parser parser : parsers) {
            Set<String> types = new HashSet<>();
            parser.getRecordTypes(types);
            for (FDSParseRecord rec : info.d_records) {
                if (types.contains(rec.getType())) {
                    Map<String, String> unsupported = new HashMap<>();
                    parser.getUnsupportedFields(rec.getType(), unsupported);
                    // Warns about each unsupported field the record holds before process reads the
                    // record.
                    unsupported.keySet().stream().filter(rec::contains).forEach(field -> parser.addWarning(rec,
                            String.format(Intl.intl("%s is not supported."), field), Intl.intl("Ignoring it.")));
                    try {
                        if (parser.process(rec)) {
                            info.d_kept.remove(rec);
                        }
                    } catch (FDSRecordFormatException e) {
                        // A failing record is kept as text rather than stopping the import.
                        keep(parser, e);
                    }
                }
            }
        }
        // done runs only after every parser has seen all its records, so it can resolve references
        // between records.
        for (AFDS6Parser parser : parsers) {
            try {
                parser.done();
            } catch (FDSRecordFormatException e) {
                keep(parser, e);
            }
        }
        // Filtering d_records rather than d_kept keeps the records in file order.
        info.d_records.stream().filter(info.d_kept::contains)
                .forEach(rec -> model.getAdditionalRecords().add(rec.toString()));
        model.resumeUpdates();
        return info;
    }

    /**
     * Warns about the record named in the exception and keeps it for the additional records.
     */
    private static void keep(AFDS6Parser parser, FDSRecordFormatException e) {
        parser.addWarning(e.getRecord(), e.getMessage(), Intl.intl("Adding it to the additional records."));
        parser.getParsingInfo().d_kept.add(e.getRecord());
    }
}
