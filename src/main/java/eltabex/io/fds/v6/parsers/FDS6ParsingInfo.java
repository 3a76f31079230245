/*
 * Holds the state that the parsers of one import share: the target model, the records read, the
 * records still kept, the warnings, the objects added, and the pin connector. d_kept starts as a
 * copy of every record. getRamp is the only method here that removes from it, dropping the RAMP
 * records it turns into ramp entries unless it is asked to keep them.
 */
package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jscience.physics.units.Unit;

import eltabex.PyroMod;
import eltabex.domain.IPyroObject;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.io.fds.FDSParseRecord;

import thunderheadeng.units.UnitDouble;

/** What the parsers of one import share */
public class FDS6ParsingInfo {
    private final PyroMod d_container;
    final List<FDSParseRecord> d_records;
    final Set<FDSParseRecord> d_kept;
    private final List<String> d_warnings = new ArrayList<>();
    private final List<IPyroObject> d_added = new ArrayList<>();
    /**
     * ModelParser reads this field for each DEVC record, so it must be assigned before DEVC
     * records are processed.
     */
    PinConnParser d_pins;

    FDS6ParsingInfo(PyroMod container, List<FDSParseRecord> records) {
        d_container = container;
        d_records = records;
        d_kept = new HashSet<>(records);
    }

    public PyroMod getContainer() {
        return d_container;
    }

    /** The warnings, one line each */
    public List<String> getWarnings() {
        return d_warnings;
    }

    /** The objects added to the model */
    public List<IPyroObject> getAddedObjects() {
        return d_added;
    }

    /** The ramp of the RAMP records with the ID, or null; they are kept if keepRecords */
    public Ramp getRamp(String id, IRampInput input, int unitType, boolean keepRecords) {
        Ramp ramp = new Ramp(id, input, unitType);
        for (FDSParseRecord rec : d_records) {
            // T and F are read before the type check, and a record that lacks either one is
            // skipped. Entries follow record order.
            Double t = rec.getDouble(input.getTVar());
            Double f = rec.getDouble("F");
            if (rec.getType().equals("RAMP") && id.equals(rec.getString("ID")) && t != null && f != null) {
                // Both values are made unitless. unitType is only passed to the Ramp constructor.
                ramp.getRecords().add(new Ramp.Entry(new UnitDouble(t, Unit.ONE), new UnitDouble(f, Unit.ONE)));
                if (!keepRecords) {
                    d_kept.remove(rec);
                }
            }
        }
        // For example, two RAMP records with this ID and T values 0 and 10 give a two-entry ramp.
        // No match gives null rather than an empty ramp.
        return ramp.getRecords().isEmpty() ? null : ramp;
    }
}
