package eltabex.io.fds.v6.parsers;

import java.util.List;
import java.util.Map;
import java.util.Set;

import eltabex.Intl;
import eltabex.PyroMod;
import eltabex.domain.Hierarchy;
import eltabex.domain.IPyroObject;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.util.Util;

/** Base of the parsers of FDS 6 records */
public abstract class AFDS6Parser {
    private final FDS6ParsingInfo d_parsingInfo;

    public AFDS6Parser(FDS6ParsingInfo parsingInfo) {
        d_parsingInfo = parsingInfo;
    }

    /** The model the records are read into */
    public PyroMod getContainer() {
        return d_parsingInfo.getContainer();
    }

    public FDS6ParsingInfo getParsingInfo() {
        return d_parsingInfo;
    }

    /** Adds the record types this parser reads */
    public void getRecordTypes(Set<String> types) {
    }

    /** Adds the fields of a record type this parser does not support */
    public void getUnsupportedFields(String type, Map<String, String> unsupportedFields) {
    }

    /** Reads a record; kept as an additional record if this returns false or throws */
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        return false;
    }

    /** Called once all records are processed */
    public void done() throws FDSRecordFormatException {
    }

    /** The model's object of the type with the name, or null */
    protected <T> T findObject(Class<T> type, String name) {
        PyroMod mod = getContainer();
        List<T> found = Hierarchy.flatten(List.of(mod.getSurfaceMgr(), mod.getGridManager(), mod.getObstructions(),
                mod.getDevices()), type, obj -> Util.getName(obj).equals(name));
        return found.isEmpty() ? null : found.get(0);
    }

    /** The model's object of the type with the name; throws if required and missing */
    protected <T> T findObject(FDSParseRecord rec, Class<T> type, String name, boolean required)
            throws FDSRecordFormatException {
        T obj = findObject(type, name);
        if (obj == null && required) {
            throw new FDSRecordFormatException(rec, String.format(Intl.intl("%1$s %2$s does not exist."),
                    type.getSimpleName(), name));
        }
        return obj;
    }

    /** 0 if obj's name is free, else a warning and 1 (same class) or 2 (another class) */
    protected int existsStatus(FDSParseRecord rec, IPyroObject obj, Class<?> type) {
        Object found = findObject(type, obj.getName());
        if (found == null || found == obj) {
            return 0;
        }
        boolean same = found.getClass() == obj.getClass();
        addWarning(rec, String.format(Intl.intl("%s is already in the model."), obj.getName()),
                same ? Intl.intl("Ignoring the record.") : Intl.intl("Adding it to the additional records."));
        return same ? 1 : 2;
    }

    /** What process returns for existsStatus 1 (ignore the record) or 2 (keep it) */
    protected static boolean convertToReturn(int existsStatus) {
        return existsStatus == 1;
    }

    /** Warns about a record: the problem and what the import does */
    protected void addWarning(FDSParseRecord rec, String problem, String action) {
        d_parsingInfo.getWarnings().add(String.format(Intl.intl("Line %1$d, %2$s: %3$s %4$s"), rec.getLine(),
                rec.getType(), problem, action));
    }

    /** Notes an object added to the model */
    protected void flagObjectAdded(IPyroObject obj) {
        d_parsingInfo.getAddedObjects().add(obj);
    }
}
