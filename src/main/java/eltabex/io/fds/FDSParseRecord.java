package eltabex.io.fds;

import java.io.IOException;
import java.io.Reader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.jscience.physics.units.Unit;

import eltabex.Intl;

import thunderheadeng.units.UnitDouble;

/** One FDS namelist record: {@code &TYPE key=value, ... /} and the comment after the slash. */
public class FDSParseRecord {
    private static final Map<String, Object> DEFAULTS = Map.of("DELAY", new UnitDouble(0, new Unit("s")),
            "ON_BOUND", "LOWER", "LATCH", true, "INITIAL_STATE", false, "N", 1.0);
    /** A record: & first on its line, the type, the fields up to a slash outside quotes, the rest of the line */
    private static final Pattern RECORD = Pattern.compile("(?m)^[ \\t]*&(\\w+)((?:'[^']*'|\"[^\"]*\"|[^/'\"]+)*)/?(.*)");
    /** A quoted string, a key (an index in brackets allowed) with its '=', or another value */
    private static final Pattern TOKEN = Pattern.compile("'([^']*)'|\"([^\"]*)\"|(\\w+(?:\\([\\d,:\\s]*\\))?)\\s*=|[^\\s,='\"]+");

    private final String d_type;
    private final String d_comment;
    private final int d_line;
    private final String d_text;
    private final Map<String, List<Object>> d_values = new LinkedHashMap<>();

    private FDSParseRecord(Matcher rec, int line) {
        d_type = rec.group(1).toUpperCase();
        d_comment = rec.group(3).trim();
        d_line = line;
        d_text = rec.group().trim();
        List<Object> vals = new ArrayList<>();
        for (Matcher m = TOKEN.matcher(rec.group(2)); m.find();) {
            String str = m.group(1) != null ? m.group(1) : m.group(2);
            if (m.group(3) != null) {
                d_values.put(m.group(3).toUpperCase(), vals = new ArrayList<>());
            } else if (str != null) {
                vals.add(str);
            } else if (m.group().toUpperCase().matches("\\.?(T|F)(RUE|ALSE)?\\.?")) {
                vals.add(m.group().toUpperCase().contains("T"));
            } else {
                try {
                    vals.add(Double.valueOf(m.group()));
                } catch (NumberFormatException e) {
                    vals.add(m.group());
                }
            }
        }
    }

    /** Reads the records of an FDS input file, in their order */
    public static List<FDSParseRecord> read(Reader in) throws IOException {
        StringWriter out = new StringWriter();
        in.transferTo(out);
        String text = out.toString();
        List<FDSParseRecord> recs = new ArrayList<>();
        Matcher m = RECORD.matcher(text);
        for (int pos = 0, line = 1; m.find(); pos = m.start()) {
            line += text.substring(pos, m.start()).replaceAll("[^\n]", "").length();
            recs.add(new FDSParseRecord(m, line));
        }
        return recs;
    }

    /** The type, the name after the & */
    public String getType() {
        return d_type;
    }

    /** The text after the slash on the record's last line */
    public String getComment() {
        return d_comment;
    }

    /** The line the record starts on */
    public int getLine() {
        return d_line;
    }

    public boolean contains(String key) {
        return d_values.containsKey(key);
    }

    /** A String, Double or Boolean, a List of them, or null when absent */
    public Object get(String key) {
        List<Object> vals = d_values.get(key);
        return vals == null ? null : vals.size() == 1 ? vals.get(0) : vals;
    }

    /** The value of a field, or if useDefault FDS's default when absent */
    public Object get(String key, boolean useDefault) {
        Object val = get(key);
        Object def = useDefault ? DEFAULTS.get(key) : null;
        if (def instanceof UnitDouble && val instanceof Double) {
            return new UnitDouble((Double) val, ((UnitDouble) def).getUnit());
        }
        return val == null ? def : val;
    }

    public String getString(String key) {
        Object val = get(key);
        return val == null ? null : val.toString();
    }

    /** The text of a field; throws when it is absent */
    public String getRequired(String key) throws FDSRecordFormatException {
        if (!contains(key)) {
            throw new FDSRecordFormatException(this, String.format(Intl.intl("%s is missing."), key));
        }
        return getString(key);
    }

    /** The number of a field, or null when absent or not a number */
    public Double getDouble(String key) {
        return typed(get(key), Double.class);
    }

    public Integer getInteger(String key, boolean useDefault) {
        Double val = typed(get(key, useDefault), Double.class);
        return val == null ? null : val.intValue();
    }

    /** The flag of a field, or null when absent */
    public Boolean getBoolean(String key) {
        return getBoolean(key, false);
    }

    public Boolean getBoolean(String key, boolean useDefault) {
        return typed(get(key, useDefault), Boolean.class);
    }

    /** The values of a field as a list, or null when absent */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, boolean useDefault) {
        Object val = get(key, useDefault);
        return val == null ? null : val instanceof List ? (List<T>) val : (List<T>) List.of(val);
    }

    /** The count numbers of a field; throws when it holds others */
    public double[] getDoubles(String key, int count) throws FDSRecordFormatException {
        List<Object> vals = d_values.getOrDefault(key, List.of());
        if (vals.size() != count || !vals.stream().allMatch(Double.class::isInstance)) {
            throw new FDSRecordFormatException(this,
                    String.format(Intl.intl("%1$s needs %2$d numbers."), key, count));
        }
        return vals.stream().mapToDouble(v -> (Double) v).toArray();
    }

    private static <T> T typed(Object val, Class<T> type) {
        return type.isInstance(val) ? type.cast(val) : null;
    }

    /** The record's text as it is in the file */
    @Override
    public String toString() {
        return d_text;
    }
}
