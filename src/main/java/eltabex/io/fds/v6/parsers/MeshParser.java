package eltabex.io.fds.v6.parsers;

import java.util.Arrays;
import java.util.Set;

import eltabex.Intl;
import eltabex.domain.Grid;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/**
 * Reads MESH records into the model's meshes
 */
public class MeshParser extends AFDS6Parser {

    public MeshParser(FDS6ParsingInfo parsingInfo) {
        super(parsingInfo);
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add("MESH");
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        String id = rec.getString("ID");
        Grid grid = new Grid(id != null ? id : String.format(Intl.intl("Mesh #%d"),
                getContainer().getGridManager().getMembers().size() + 1),
                Arrays.stream(rec.getDoubles("IJK", 3)).mapToInt(v -> (int) v).toArray(), rec.getDoubles("XB", 6),
                rec.getInteger("MPI_PROCESS", false));
        getContainer().getGridManager().add(grid);
        flagObjectAdded(grid);
        return true;
    }
}
