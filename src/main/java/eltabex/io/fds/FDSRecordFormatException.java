package eltabex.io.fds;

/** A record that cannot be read into the model. */
public class FDSRecordFormatException extends Exception {
    private static final long serialVersionUID = 1L;

    private final transient FDSParseRecord d_rec;

    public FDSRecordFormatException(FDSParseRecord rec, String problem) {
        super(problem);
        d_rec = rec;
    }

    public FDSParseRecord getRecord() {
        return d_rec;
    }
}
