package eltabex.io.fds.v6.parsers;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.function.Supplier;

import org.jscience.physics.units.Unit;

import eltabex.Intl;
import eltabex.domain.controls.CustomCtrl;
import eltabex.domain.controls.DeadbandCtrl;
import eltabex.domain.controls.IControl;
import eltabex.domain.controls.LatchCtrl;
import eltabex.domain.controls.LogicOps.AndOp;
import eltabex.domain.controls.LogicOps.DblGreaterThanOp;
import eltabex.domain.controls.LogicOps.DblLessThanOp;
import eltabex.domain.controls.LogicOps.IntEqualOp;
import eltabex.domain.controls.LogicOps.IntGreaterThanOp;
import eltabex.domain.controls.LogicOps.IntLessThanOp;
import eltabex.domain.controls.LogicOps.IntNotEqualOp;
import eltabex.domain.controls.LogicOps.NotOp;
import eltabex.domain.controls.LogicOps.OrOp;
import eltabex.domain.controls.MathOps.AMathOp;
import eltabex.domain.controls.MathOps.ArcCosOp;
import eltabex.domain.controls.MathOps.ArcSinOp;
import eltabex.domain.controls.MathOps.CosOp;
import eltabex.domain.controls.MathOps.CountOp;
import eltabex.domain.controls.MathOps.DivideOp;
import eltabex.domain.controls.MathOps.ExpOp;
import eltabex.domain.controls.MathOps.LogOp;
import eltabex.domain.controls.MathOps.MaxOp;
import eltabex.domain.controls.MathOps.MinOp;
import eltabex.domain.controls.MathOps.MultiplyOp;
import eltabex.domain.controls.MathOps.PowerOp;
import eltabex.domain.controls.MathOps.SinOp;
import eltabex.domain.controls.MathOps.SubtractOp;
import eltabex.domain.controls.MathOps.SumOp;
import eltabex.domain.controls.TimeDelayCtrl;
import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.IDevice;
import eltabex.domain.devices.simctrl.ASimCtrlDevice;
import eltabex.domain.devices.simctrl.KillDevice;
import eltabex.domain.devices.simctrl.RestartFileDevc;
import eltabex.domain.ramp.IRampInput;
import eltabex.domain.ramp.Ramp;
import eltabex.domain.signals.IDoubleInPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSink;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.unitsystem.SIUS;

import thunderheadeng.units.UnitDouble;
import thunderheadeng.util.Pair;

/**
 * Controls parser
 */
public class ControlParser extends AFDS6Parser {
    private final PinConnParser d_pinConns;
    /**
     * Controls whose input pin is an IDoubleInPin. finish() casts to that type and switches the
     * pin to SI units.
     */
    private final List<IControl> d_doubleInCtrls;

    /**
     * Create a new control parser
     * 
     * @param parsingInfo The parsing information
     * @param pinConns    The pin connector
     */
    public ControlParser(FDS6ParsingInfo parsingInfo, PinConnParser pinConns) {
        super(parsingInfo);

        d_pinConns = pinConns;
        d_doubleInCtrls = new ArrayList<>();
    }
    @Override
    public void getRecordTypes(Set<String> types) {
        types.add("CTRL");
    }
    @Override
    public void getUnsupportedFields(String type, Map<String, String> unsupportedFields) {
        unsupportedFields.put("DIFFERENTIAL_GAIN", "UNSUPPORTED");
        unsupportedFields.put("INTEGRAL_GAIN", "UNSUPPORTED");
        unsupportedFields.put("PROPORTIONAL_GAIN", "UNSUPPORTED");
        unsupportedFields.put("EVACUATION", "UNSUPPORTED");
        unsupportedFields.put("TARGET_VALUE", "UNSUPPORTED");
        unsupportedFields.put("TRIP_DIRECTION", "UNSUPPORTED");
    }
    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        // see if we have a known ID... if not then we can not continue
        String id = (String) rec.get("ID");
        // Returning false leaves the record unconsumed. The warning says it goes to the additional
        // records section.
        if (id == null || id.trim().equals("")) {
            addWarning(rec, Intl.intl("Control has no ID."),
                    Intl.intl("Adding control to additional records section."));
            return false;
        }
        // Returning true marks the record as handled, so a duplicate output name is dropped rather
        // than kept as an additional record.
        if (d_pinConns.outputNameExists(id)) {
            addWarning(rec, Intl.intl("CTRL ID is not unique across all controls and devices."),
                    Intl.intl("Ignoring control."));
            return true;
        }

        // check the function
        String function = (String) rec.get("FUNCTION_TYPE");
        if (function == null) {
            // If we can't find a function add the control as-is
            addWarning(rec, Intl.intl("Control has no function type specified."),
                    Intl.intl("Adding control to additional records section."));
            return false;
        }

        // KILL and RESTART become devices, not controls. They are added to the device list and are
        // never registered as output names here.
        if (function.equals("KILL") || function.equals("RESTART")) {
            // parse restart/kill file
            ASimCtrlDevice devc;
            if (function.equals("KILL")) {
                devc = parseKill(rec, id);
            } else {
                devc = parseRestart(rec, id);
            }
            markInputRetrieval(rec, devc);

            // check whether the device already exists
            int exists = existsStatus(rec, devc, IDevice.class);
            // A nonzero status stops here, before the device is added to the container.
            if (exists != 0) {
                return convertToReturn(exists);
            }

            getContainer().getDevices().add(devc);
            flagObjectAdded(devc);
            return true;
        }

        // save the control and add it to the controls... this means that
        // controls must be parsed after devices... this is pretty typical
        // though
        IControl control = null;

        // corral the contol into the appropriate parser
        if (function.equals("ANY")) {
            control = parseAny(rec);
        } else if (function.equals("ALL")) {
            control = parseAll(rec);
        } else if (function.equals("ONLY")) {
            control = parseOnly(rec);
        } else if (function.equals("AT_LEAST")) {
            control = parseAtLeast(rec);
        } else if (function.equals("TIME_DELAY")) {
            control = parseTimeDelay(rec);
        } else if (function.equals("CUSTOM")) {
            control = parseCustom(rec);
        } else if (function.equals("DEADBAND")) {
            control = parseDeadBand(rec);
        } else if (function.equals("MULTIPLY")) {
            control = parseMathOp(rec, () -> new MultiplyOp());
        } else if (function.equals("DIVIDE")) {
            control = parseMathOp(rec, () -> new DivideOp());
        } else if (function.equals("SUBTRACT")) {
            control = parseMathOp(rec, () -> new SubtractOp());
        } else if (function.equals("POWER")) {
            control = parseMathOp(rec, () -> new PowerOp());
        } else if (function.equals("EXP")) {
            control = parseMathOp(rec, () -> new ExpOp());
        } else if (function.equals("LOG")) {
            control = parseMathOp(rec, () -> new LogOp());
        } else if (function.equals("SIN")) {
            control = parseMathOp(rec, () -> new SinOp());
        } else if (function.equals("ASIN")) {
            control = parseMathOp(rec, () -> new ArcSinOp());
        } else if (function.equals("COS")) {
            control = parseMathOp(rec, () -> new CosOp());
        } else if (function.equals("ACOS")) {
            control = parseMathOp(rec, () -> new ArcCosOp());
        } else if (function.equals("SUM")) {
            control = parseMathOp(rec, () -> new SumOp());
        } else if (function.equals("MAX")) {
            control = parseMathOp(rec, () -> new MaxOp());
        } else if (function.equals("MIN")) {
            control = parseMathOp(rec, () -> new MinOp());
        } else {
            // Unknown control type
            addWarning(rec, String.format(Intl.intl("Unknown control function type, %s."), function),
                    Intl.intl("Adding control to additional records section."));
            return false;
        }

        // Set the output name of the control
        if (control != null) {
            // For latched or inverted controls this is the outermost wrapper, so the CTRL ID names
            // the final output rather than the inner op.
            control.setName(id);
            // Save the output name name so that it can be connected
            for (IOutPin outPin : control.getOutputPins()) {
                d_pinConns.addOutputName(outPin, id);
            }
        }
        return control != null;
    }

    /**
     * Each control listed here must have an IDoubleInPin input, or the cast below fails.
     */
    public void finish() throws FDSRecordFormatException {
        // Fix the unit system of the double-in math controls
        for (IControl ctrl : d_doubleInCtrls) {
            // Update the units in the links. Technically this will fix all
            // controls that support double values and operate on unitless
            // values. However, the choice of SI units is correct for the
            // current supported set of controls
            IDoubleInPin inPin = (IDoubleInPin) ctrl.getInputPin();
            inPin.changeInputUnits(SIUS.getInstance());
        }
    }

    /**
     * Parse a restart
     * 
     * @param rec The record to parse
     * @param id  The id of the control
     * 
     * @return The control
     */
    private RestartFileDevc parseRestart(FDSParseRecord rec, String id) {
        return new RestartFileDevc(id);
    }

    /**
     * Parse a kill
     * 
     * @param rec The record to parse
     * @param id  The id of the control
     * 
     * @return The control
     */
    private KillDevice parseKill(FDSParseRecord rec, String id) {
        return new KillDevice(id);
    }

    /**
     * Parse a deadband control
     * 
     * @param rec The record to parse
     * 
     * @return The control
     */
    private IControl parseDeadBand(FDSParseRecord rec) {
        // get the on bound (0 trips on the lower bound, 1 on the upper)
        String onBound = (String) rec.get("ON_BOUND", true);
        int tripDir;
        if (onBound.equals("LOWER")) {
            tripDir = 0;
        } else if (onBound.equals("UPPER")) {
            tripDir = 1;
        } else {
            addWarning(rec, String.format(Intl.intl("Unknown on-bound, %s."), onBound),
                    Intl.intl("Adding control to additional records."));
            return null;
        }

        // get the setpoint
        if (!rec.contains("SETPOINT")) {
            addWarning(rec, Intl.intl("Deadband control has no setpoint."),
                    Intl.intl("Adding control to additional records."));
            return null;
        }
        // Exactly two unitless values are taken, the first as the lower bound and the second as
        // the upper, for example SETPOINT=0.2,0.8.
        List<Double> bounds = rec.getList("SETPOINT", false);
        if (bounds.size() != 2) {
            addWarning(rec, Intl.intl("Deadband controls require two values for the setpoint."),
                    Intl.intl("Adding control to additional records."));
            return null;
        }

        // setup the deadband control
        IControl ctrl = new DeadbandCtrl(tripDir, new UnitDouble(bounds.get(0).doubleValue(), Unit.ONE),
                new UnitDouble(bounds.get(1).doubleValue(), Unit.ONE));

        // parse any inversion/latch controls that we might have
        markInputRetrieval(rec, ctrl);
        // The inner deadband is listed, not the latch or NOT wrapper, so finish() fixes the pin
        // that actually takes double input.
        d_doubleInCtrls.add(ctrl);
        return parseInvertAndLatch(rec, ctrl);
    }

    /**
     * Parse an arithmetic op
     * 
     * @param rec     The record to parse
     * @param buildOp Function to build arithmetic op
     * 
     * @return The control
     */
    private IControl parseMathOp(FDSParseRecord rec, Supplier<AMathOp> buildOp) {
        // setup the control
        AMathOp op = buildOp.get();
        // Null when there is no SETPOINT. Only the first SETPOINT value becomes the threshold.
        op.getMeasureInfo().setAlarmInfo(parseAlarm(rec));
        registerConstantInput(rec, op);
        markInputRetrieval(rec, op);
        return op;
    }
    /**
     * Parse the alarm
     * 
     * @param rec The record to parse
     * 
     * @return The alarm
     */
    private static AlarmInfo parseAlarm(FDSParseRecord rec) {
        // get thresholds and see if we need to parse
        List<Double> setpointVals = rec.getList("SETPOINT", false);
        if (setpointVals == null) {
            return null;
        }
        
        // parse the alarm
        return new AlarmInfo(
                SIUS.newud(setpointVals.iterator().next().doubleValue(), 28), 
                parseTripFlags(rec));
    }
    /**
     * Parse the trip flags
     * 
     * @param rec The record to parse
     * 
     * @return The trip flags
     */
    private static int parseTripFlags(FDSParseRecord rec) {
        int tripFlags = 0;
        // Bit 2 stands for INITIAL_STATE and bit 1 for LATCH, so both true gives 3.
        if (rec.getBoolean("INITIAL_STATE", true)) {
            // set point direction flag
            tripFlags |= 2;
        }
        if (rec.getBoolean("LATCH", true)) {
            // latched flag
            tripFlags |= 1;
        }
        return tripFlags;
    }

    /**
     * Parse a custom control
     * 
     * @param rec The record to parse
     * 
     * @return The control
     * 
     * @throws FDSRecordFormatException
     */
    private IControl parseCustom(FDSParseRecord rec) throws FDSRecordFormatException {
        // make sure we have ramp id
        String rampID = (String) rec.get("RAMP_ID");
        // A missing ramp ID throws instead of warning, so the whole record fails.
        if (rampID == null) {
            throw new FDSRecordFormatException(rec, Intl.intl("Custom control has no ramp function."));
        }

        // get the ramp
        IRampInput unitlessInput = new IRampInput() {
            private static final long serialVersionUID = -9176306205357962471L;

            @Override
            public String getName() {
                return "";
            }

            @Override
            public int getUnitType() {
                return 28;
            }

            @Override
            public String getTVar() {
                return "T";
            }

        };
        // An unknown ramp ID is also a hard error rather than an additional record.
        Ramp ramp = getParsingInfo().getRamp(rampID, unitlessInput, 28, false);
        if (ramp == null) {
            throw new FDSRecordFormatException(rec, String.format(Intl.intl("Could not find ramp with id, %s."), rampID));
        }

        // parse the ramp values
        boolean initialState = rec.getBoolean("INITIAL_STATE", true);
        Pair<List<UnitDouble>, Boolean> rampRes = parseCustomRamp(ramp, initialState);

        // create the appropriate control
        IControl result;
        // Processing continues even with no crossings, and an empty list falls through to
        // CustomCtrl.
        if (rampRes.v1.isEmpty()) {
            addWarning(rec, String.format(Intl.intl("Custom ramp %s for control contains no zero-crossings."), rampID),
                    Intl.intl("Unused time entries from ramp dropped."));
        }
        // A single crossing becomes one threshold comparison. The ramp starting non-negative,
        // after any INITIAL_STATE flip, selects the less-than op.
        if (rampRes.v1.size() == 1) {
            // Use an optimized Ramp op
            UnitDouble val = rampRes.v1.iterator().next();
            result = rampRes.v2.booleanValue() ? new DblLessThanOp(val) : new DblGreaterThanOp(val);
        } else {
            // setup a custom ramp... because this thing accepts arbitrary
            // unit types, we need to deal with units here
            result = new CustomCtrl(rampRes.v2.booleanValue(), rampRes.v1);
        }

        // fix later
        markInputRetrieval(rec, result);
        // Listed so that finish() sets SI units on its double input.
        d_doubleInCtrls.add(result);
        return result;
    }
    /**
     * Parse a custom ramp
     * 
     * @param ramp         The ramp to parse
     * @param initialState The state of the ramp at t = 0
     * 
     * @return 1-level: the times that zero-crossings occur. 2-level: true if this
     *         crosses from positive to negative, false otherwise
     */
    private static Pair<List<UnitDouble>, Boolean> parseCustomRamp(Ramp ramp, boolean initialState) {
        // see if can return quickly
        Collection<Ramp.Entry> entries = ramp.getRecords();
        if (entries.isEmpty()) {
            return new Pair<>(new ArrayList<>(), false);
        }

        // convert the ramp into doubles
        SortedMap<Double, Double> vals = new TreeMap<>();
        for (Ramp.Entry entry : entries) {
            UnitDouble val = entry.t;
            vals.put(val.getValueNoUnit(), entry.f.getValueNoUnit());
        }

        // look for zero-crossings
        List<UnitDouble> crossings = new ArrayList<>();
        // This is the sign of the value at the earliest time, with zero counted as non-negative.
        // INITIAL_STATE inverts it.
        boolean initValue = vals.values().iterator().next() >= 0;
        if (initialState) {
            initValue = !initValue;
        }

        Iterator<Map.Entry<Double, Double>> entryit = vals.entrySet().iterator();
        Map.Entry<Double, Double> last = entryit.next();
        while (entryit.hasNext()) {
            Map.Entry<Double, Double> curr = entryit.next();

            // check for crossing
            if (curr.getValue() < 0.0 && last.getValue() >= 0.0 || curr.getValue() >= 0.0 && last.getValue() < 0.0) {
                // line equation between current and last
                double m = (curr.getValue() - last.getValue()) / (curr.getKey() - last.getKey());
                double b = curr.getValue() - m * curr.getKey();

                // Find the actual time of crossing:
                // 0 = m * x + b
                double crossing = -b / m;
                crossings.add(new UnitDouble(crossing, Unit.ONE));
            }

            last = curr;
        }

        return new Pair<>(crossings, Boolean.valueOf(initValue));
    }

    /**
     * Parse a time delay control
     * 
     * @param rec The record to parse
     * 
     * @return The control
     */
    private IControl parseTimeDelay(FDSParseRecord rec) {
        // get the delay time
        UnitDouble delay = (UnitDouble) rec.get("DELAY", true);

        // parse the delay control
        TimeDelayCtrl ctrl = new TimeDelayCtrl(delay);
        markInputRetrieval(rec, ctrl);
        return parseInvertAndLatch(rec, ctrl);
    }

    /**
     * Parse an all control
     * 
     * @param rec The record
     * 
     * @return The new 'and' control
     */
    private IControl parseAll(FDSParseRecord rec) {
        AndOp op = new AndOp();
        markInputRetrieval(rec, op);
        return parseInvertAndLatch(rec, op);
    }

    /**
     * Parse an ANY control
     * 
     * @param rec The record to parse
     * 
     * @return The new 'or' control
     */
    private IControl parseAny(FDSParseRecord rec) {
        OrOp op = new OrOp();
        markInputRetrieval(rec, op);
        return parseInvertAndLatch(rec, op);
    }

    /**
     * Parse an at-least control
     * 
     * @param rec The record to parse
     * 
     * @return The control
     */
    private IControl parseAtLeast(FDSParseRecord rec) {
        CountOp summer = new CountOp();
        markInputRetrieval(rec, summer);

        boolean initState = rec.getBoolean("INITIAL_STATE", true);
        // For integers, "count ≥ N" is written as "count > N-1", so N = 3 trips on greater-than 2.
        // With INITIAL_STATE true, the inverse "count < N" is used instead of a NOT wrapper.
        int num = rec.getInteger("N", true);

        IControl ctrl;
        if(initState) {
            ctrl = new IntLessThanOp(num);
        } else {
            ctrl = new IntGreaterThanOp(num - 1);
        }

        // INPUT_ID feeds the counter, and the comparison reads the count. The control returned,
        // and so named by the ID, is the comparison or its latch.
        ctrl.getInputPin().connect(summer.getOutputPins().get(0));
        // Only a latch is added, because INITIAL_STATE is already folded into the comparison.
        return parseLatch(rec, ctrl);
    }

    /**
     * Parse an ONLY control
     * 
     * @param rec The record to parse
     * 
     * @return The control
     */
    private IControl parseOnly(FDSParseRecord rec) {
        CountOp summer = new CountOp();
        markInputRetrieval(rec, summer);

        boolean initState = rec.getBoolean("INITIAL_STATE", true);
        int num = rec.getInteger("N", true);

        IControl ctrl;
        if(initState) {
            // With INITIAL_STATE true, "count == N" is inverted into not-equal rather than wrapped
            // in a NOT.
            ctrl = new IntNotEqualOp(num);
        } else {
            ctrl = new IntEqualOp(num);
        }

        ctrl.getInputPin().connect(summer.getOutputPins().get(0));
        return parseLatch(rec, ctrl);
    }

    /**
     * Parse the inversion and latch controls
     * 
     * @param rec      The record to parse
     * @param existing The existing control
     * 
     * @return The new control based on the inversion
     */
    private IControl parseInvertAndLatch(FDSParseRecord rec, IControl existing) {
        // The latch wraps the control first and the inversion wraps the latch, so the NOT is
        // outermost.
        return parseInvert(rec, parseLatch(rec, existing));
    }

    /**
     * Parse the latching control
     * 
     * @param rec      The record to parse
     * @param existing The existing control
     * 
     * @return The new latch control
     */
    private IControl parseLatch(FDSParseRecord rec, IControl existing) {
        boolean latch = rec.getBoolean("LATCH", true);
        if (latch) {
            LatchCtrl ctrl = new LatchCtrl();
            ctrl.getInputPin().connect(existing.getOutputPins().get(0));
            return ctrl;
        } else {
            return existing;
        }
    }

    /**
     * Parse the inversion control
     * 
     * @param rec      The record to parse
     * @param existing The existing control
     * 
     * @return The new inversion control
     */
    private IControl parseInvert(FDSParseRecord rec, IControl existing) {
        boolean initState = rec.getBoolean("INITIAL_STATE", true);
        if (initState) {
            NotOp op = new NotOp();
            op.getInputPin().connect(existing.getOutputPins().get(0));
            return op;
        } else {
            return existing;
        }
    }

    /**
     * Register a constant input on a math control
     * 
     * @param rec The record to parse
     * @param op  The control to register a constant for
     */
    private void registerConstantInput(FDSParseRecord rec, AMathOp op) {
        if (rec.contains("CONSTANT")) {
            // CONSTANT is handed to the pin connector as an extra source on the math op's input.
            d_pinConns.addConstantMathSource(op.getInputPin(), rec.getDouble("CONSTANT"));
        }
    }

    /**
     * Mark the fact that a control's inputs need to be retrieved
     * 
     * @param rec  The record to parse
     * @param ctrl The sink to get the inputs for
     */
    private void markInputRetrieval(FDSParseRecord rec, ISignalSink ctrl) {
        List<String> inputIDs = rec.getList("INPUT_ID", false);
        // Inputs are passed on by ID, and the pin connector resolves and connects them.
        d_pinConns.markInputForRetrieval(rec, ctrl.getInputPin(), inputIDs);
    }
}
