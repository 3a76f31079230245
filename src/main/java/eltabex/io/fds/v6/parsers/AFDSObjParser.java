package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import eltabex.Intl;
import eltabex.domain.Grid;
import eltabex.domain.IPyroObject;
import eltabex.domain.boundcond.surf.DefaultSurface;
import eltabex.domain.boundcond.surf.Surface;
import eltabex.domain.geom.EvacProps;
import eltabex.domain.geom.ModelComposite;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.util.Util;

/**
 * An abstract base class of objects that parse a particular class of objects
 */
public abstract class AFDSObjParser extends AFDS6Parser {
    /** The number to assign to the next generated object when naming without an id */
    private int d_nextObjNum = 1;
    /** A map of parsed obstructions by ID when they exist */
    private Map<String, Object/*IPyroObject or List*/> d_compositesMap = new LinkedHashMap<>();

    /**
     * Create a new model object parser
     * 
     * @param parsingInfo        The parsing infrastructure to use to parse this
     *                           object
     */
    public AFDSObjParser(FDS6ParsingInfo parsingInfo) {
        // The parser keeps its own name counter and composites map, so generated names and merged
        // groups never span two parser instances.
        super(parsingInfo);
    }

    /**
     * Generate a name for an object
     * 
     * @param rec      The record to find values in
     * @param idKey    A field in the record that holds the ID, generates based on
     *                 the baseName instead when set to null
     * @param baseName A string to generate the name from
     * 
     * @return The new name
     */
    protected String generateName(FDSParseRecord rec, String idKey, String baseName) {
        if (idKey != null) {
            String id = rec.getString(idKey);
            if (id != null && !id.isEmpty()) {
                return id;
            }
        }
        // The ID doesn't exist so either use the comment (description) or
        // the base name
        String desc = rec.getComment();
        // Used only when there is neither a usable ID nor a comment. The counter goes up only
        // here, so with the untranslated pattern and baseName "HOLE" the names run "HOLE #1",
        // "HOLE #2" across every call on this parser.
        if (desc == null || desc.equals("")) {
            desc = String.format(Intl.intl("%1$s #%2$d"), baseName, d_nextObjNum++);
        }
        return desc;
    }

    /**
     * Add a list of objects
     * 
     * @param name The name to use for the group
     * @param objs The list of objects
     */
    protected void addObjects(String name, List<? extends IPyroObject> objs) {
        if (objs.isEmpty()) {
            return;
        }

        // A lone object is stored as itself. Several objects are wrapped in one composite, which
        // then goes through addObject like any other object.
        if (objs.size() == 1) {
            addObject(objs.get(0));
        } else {
            ModelComposite group = new ModelComposite(name);
            group.addAll(objs);
            addObject(group);
        }
    }

    /**
     * Add an obstruction
     * 
     * @param obj The object to add
     */
    protected void addObject(IPyroObject obj) {
        String name = Util.getName(obj);
        // If the object already exists then
        // make a group
        Object existingEntry = d_compositesMap.get(name);
        // Objects that share a name are merged. The first one is stored bare, the second turns the
        // entry into a list, and done() later turns each list into a composite named by the key.
        if (existingEntry != null) {
            if (existingEntry instanceof List<?>) {
                // Lists in the map are only ever created below and hold IPyroObject, so this
                // unchecked cast holds.
                List<IPyroObject> list = (List<IPyroObject>) existingEntry;
                list.add(obj);
            } else {
                List<IPyroObject> list = new ArrayList<IPyroObject>();
                list.add((IPyroObject) existingEntry);
                list.add(obj);
                d_compositesMap.put(name, list);
            }

        } else { // Otherwise add the object on it's own
            d_compositesMap.put(name, obj);
        }
    }

    /**
     * Called when the model is done being parsed
     *
     * @throws FDSRecordFormatException On a parse error
     */
    @Override
    public void done() throws FDSRecordFormatException {
        // Nothing reaches the container until this runs. The LinkedHashMap adds entries in the
        // order each name was first seen.
        ModelComposite root = getContainer().getObstructions();

        for (Map.Entry<String, Object> entry : d_compositesMap.entrySet()) {
            Object objVal = entry.getValue();

            if (objVal instanceof IPyroObject) {
                IPyroObject obj = (IPyroObject) objVal;
                root.add(obj);
                flagObjectAdded(obj);
            } else {
                // Every map value is either a bare IPyroObject or a list built by addObject.
                assert objVal instanceof List<?>;
                @SuppressWarnings("unchecked")
                List<IPyroObject> objs = (List<IPyroObject>) objVal;
                ModelComposite comp = new ModelComposite(entry.getKey());
    
                comp.addAll(objs);
    
                root.add(comp);
                flagObjectAdded(comp);
            }
        }
    }

    /**
     * Get the default material
     * 
     * @return The default material
     */
    protected DefaultSurface getDefaultMat() {
        return getContainer().getSurfaceMgr().getDefaultSurfaceObj();
    }

    /**
     * Get the surface associated with a record
     * 
     * @param rec         The record to parse
     * @param surfaceName The name of the surface
     * @param filter      A filter specifiying what surfaces are valid
     * 
     * @return The associated surface
     * 
     * @throws FDSRecordFormatException If the mat cannot be found or cannot be
     *                                  applied
     */
    protected Surface getSurfaceSafe(FDSParseRecord rec, String surfaceName, Predicate<Surface> filter)
            throws FDSRecordFormatException {
        // With no surface name the default surface is returned, and the filter is not applied to
        // it.
        if (surfaceName == null) {
            return getDefaultMat();
        }

        Surface mat = findObject(Surface.class, surfaceName);
        if (mat == null) {
            throw new FDSRecordFormatException(rec,
                    String.format(Intl.intl("The SURF, %s, does not exist in the model."), surfaceName));
        }

        // A surface that exists but fails the filter is a format error, not a fallback to the
        // default.
        if (!filter.test(mat)) {
            throw new FDSRecordFormatException(rec, String.format(Intl.intl("The SURF, %1$s, cannot be applied to the %2$s."), surfaceName, rec.getType()));
        }

        return mat;
    }

    /**
     * Parse the evac components from a record
     * 
     * @param rec       The record to parse from
     * @param evacKey   The key that holds the status of the evac
     * @param meshIDKey The key that specifiest the mesh id of the evac
     * 
     * @return The props associated with evac
     * 
     * @throws FDSRecordFormatException
     */
    protected EvacProps parseEvac(FDSParseRecord rec, String evacKey, String meshIDKey)
            throws FDSRecordFormatException {
        // option codes: 0 not specified, 1 explicitly not an evac, 2 is an evac
        int options = 0;
        Boolean evacFlag = rec.getBoolean("EVACUATION");
        if (evacFlag == null) {
            options = 0;
        } else if (evacFlag.booleanValue()) {
            options = 2;
        } else if (!evacFlag.booleanValue()) {
            options = 1;
        }

        // Lookup the mesh if this thing is an evac
        Grid mesh = null;
        if (rec.contains("MESH_ID")) {
            mesh = findObject(rec, Grid.class, rec.getString("MESH_ID"), true);
        }

        // DEFAULT is returned only when EVACUATION is absent and there is no mesh. An explicit
        // false still goes through EvacProps.get with option 1.
        return (mesh == null && options == 0)//
                ? EvacProps.DEFAULT//
                : EvacProps.get(options, mesh);
    }

}
