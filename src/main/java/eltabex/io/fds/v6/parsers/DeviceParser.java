package eltabex.io.fds.v6.parsers;

import java.util.Set;

import eltabex.domain.devices.AlarmInfo;
import eltabex.domain.devices.Device;
import eltabex.domain.devices.IDevice;
import eltabex.domain.signals.IOutPin;
import eltabex.io.fds.FDSParseRecord;
import eltabex.io.fds.FDSRecordFormatException;
import eltabex.unitsystem.SIUS;

/**
 * Reads DEVC records into devices and registers their outputs by ID for the CTRLs
 */
public class DeviceParser extends AFDS6Parser {
    private final PinConnParser d_pinConns;

    public DeviceParser(FDS6ParsingInfo parsingInfo, PinConnParser pinConns) {
        super(parsingInfo);
        d_pinConns = pinConns;
    }

    @Override
    public void getRecordTypes(Set<String> types) {
        types.add("DEVC");
    }

    @Override
    public boolean process(FDSParseRecord rec) throws FDSRecordFormatException {
        Double setpoint = rec.getDouble("SETPOINT");
        AlarmInfo alarm = setpoint == null ? null : new AlarmInfo(SIUS.newud(setpoint, 28),
                (rec.getBoolean("LATCH", true) ? 1 : 0) | (rec.getBoolean("INITIAL_STATE", true) ? 2 : 0));
        Device devc = new Device(rec.getRequired("ID"), rec.getDoubles("XYZ", 3), rec.getString("QUANTITY"), alarm,
                rec.getList("INPUT_ID", false));
        int exists = existsStatus(rec, devc, IDevice.class);
        if (exists != 0) {
            return convertToReturn(exists);
        }
        getContainer().getDevices().add(devc);
        flagObjectAdded(devc);
        for (IOutPin pin : devc.getOutputPins()) {
            d_pinConns.addOutputName(pin, devc.getName());
        }
        return true;
    }
}
