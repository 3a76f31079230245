package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import eltabex.Intl;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.controls.IControl;
import eltabex.domain.signals.ConstantSource;
import eltabex.domain.signals.IInPin;
import eltabex.domain.signals.IOutPin;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;

/** Once all records are read: a ControlBridge per CTRL, inputs wired to their INPUT_IDs */
public class PinConnParser extends AFDS6Parser {
    /** An input and the IDs it names, with its record */
    private static class Marked {
        final FDSParseRecord rec;
        final IInPin pin;
        final List<String> ids;

        Marked(FDSParseRecord rec, IInPin pin, List<String> ids) {
            this.rec = rec;
            this.pin = pin;
            this.ids = ids;
        }
    }

    private final Map<String, List<IOutPin>> d_outputs = new LinkedHashMap<>();
    private final List<Marked> d_marked = new ArrayList<>();
    /** By pin identity: a pin's hash follows its connections */
    private final Map<IInPin, Double> d_constants = new IdentityHashMap<>();
    /** Finished once the inputs are connected */
    ControlParser d_controls;

    public PinConnParser(FDS6ParsingInfo parsingInfo) {
        super(parsingInfo);
    }

    /** Registers an output pin under its DEVC's or CTRL's ID */
    public void addOutputName(IOutPin pin, String id) {
        d_outputs.computeIfAbsent(id, k -> new ArrayList<>()).add(pin);
    }

    public boolean outputNameExists(String id) {
        return d_outputs.containsKey(id);
    }

    /** Connects the input to the outputs the IDs (if any) name, in done() */
    public void markInputForRetrieval(FDSParseRecord rec, IInPin pin, List<String> ids) {
        if (ids != null) {
            d_marked.add(new Marked(rec, pin, ids));
        }
    }

    /** Gives the math input the constant where its INPUT_ID names CONSTANT */
    public void addConstantMathSource(IInPin pin, double value) {
        d_constants.put(pin, value);
    }

    @Override
    public void done() throws FDSRecordFormatException {
        for (Map.Entry<String, List<IOutPin>> e : d_outputs.entrySet()) {
            if (e.getValue().get(0).getAttachedSource() instanceof IControl) {
                ControlBridge bridge = new ControlBridge(e.getKey());
                e.getValue().forEach(bridge.getInputPin()::connect);
                getContainer().getControls().add(bridge);
                flagObjectAdded(bridge);
                e.setValue(new ArrayList<>(bridge.getOutputPins()));
            }
        }
        for (Marked m : d_marked) {
            for (String id : m.ids) {
                List<IOutPin> outs = id.equals("CONSTANT") && d_constants.containsKey(m.pin)
                        ? new ConstantSource(d_constants.get(m.pin)).getOutputPins() : d_outputs.get(id);
                if (outs == null) {
                    addWarning(m.rec, String.format(Intl.intl("Unknown input %s."), id),
                            Intl.intl("Leaving it unconnected."));
                } else {
                    outs.stream().filter(m.pin::canConnect).forEach(m.pin::connect);
                }
            }
        }
        d_controls.finish();
    }
}
