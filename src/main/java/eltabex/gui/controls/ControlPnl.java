/*
 * An editor panel for a ControlBridge that stacks a logic editor and a math editor in the same
 * grid cell and shows only one of them. init chooses the math editor when the first connected
 * source of the bridge's input pin is an AMathOp, and the logic editor otherwise; preview and
 * commit then delegate to whichever editor is visible, so init must run before them. The panel
 * also lazily builds and caches the output pins of the model's devices and controls, and
 * invalidateSourceCaches clears both caches so that the next call rebuilds them.
 */
package eltabex.gui.controls;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import eltabex.PyroMod;
import eltabex.domain.controls.ControlBridge;
import eltabex.domain.controls.MathOps.AMathOp;
import eltabex.domain.devices.IDevice;
import eltabex.domain.signals.IDoubleOutPin;
import eltabex.domain.signals.ILogicOutPin;
import eltabex.domain.signals.IOutPin;
import eltabex.domain.signals.ISignalSource;
import eltabex.gui.PyroGuiUtil;

import thunderheadeng.gui.GridBagUtil;
import thunderheadeng.gui.IEditor;
import thunderheadeng.gui.guiPanel;

public class
    ControlPnl
        extends
    guiPanel
        implements
    IEditor<ControlBridge>
{
    private static final long serialVersionUID = -6642987861153912507L;

  private final PyroMod d_pyMod;

    private final LogicControlPnl d_logicControlEditor;
    private final MathematicControlEditorPnl d_mathControlEditor;

    public ControlPnl(
                        PyroMod pyMod)
    {
    super(new GridBagLayout());
    d_pyMod = pyMod;
        d_logicControlEditor = new LogicControlPnl(this);
        d_mathControlEditor = new MathematicControlEditorPnl(pyMod, this);

    // The size is derived from both editors because either one may fill the panel after init.
    Dimension size = PyroGuiUtil.determineMinimumTabbedPaneSize(
                    d_logicControlEditor,
                    d_mathControlEditor);
    setPreferredSize(size);
        setMinimumSize(getPreferredSize());
        // Both editors occupy cell 0,0, so only the visibility set in init decides which one is
        // seen.
        GridBagUtil.add(this, d_logicControlEditor, 0, 0, 1, 1,
                        0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST);
        GridBagUtil.add(this, d_mathControlEditor, 0, 0, 1, 1,
                        0, 0, 0, 0, GridBagConstraints.BOTH, 1.0, 1.0,
                        GridBagConstraints.NORTHWEST);
    }

  @Override
    public void init(ControlBridge dataObj)
  {
    // A null bridge, or an input pin with no connected sources, falls back to the logic editor;
    // only the first source the set's iterator returns is checked.
    boolean displayLogic = true;
    if (dataObj != null)
    {
            Set<ISignalSource> sources =
                                dataObj.getInputPin().getConnectedSources();
      if (sources.size() > 0)
      {
                ISignalSource source = sources.iterator().next();
        if (source instanceof AMathOp)
          displayLogic = false;
      }
    }
        d_logicControlEditor.setVisible(displayLogic);
        d_mathControlEditor.setVisible(!displayLogic);

    if (displayLogic)
            d_logicControlEditor.init(dataObj);
    else
            d_mathControlEditor.init(dataObj);
            
    setModified(false);
    }

    /**
     * Initializes the logic editor only and leaves both editors' visibility unchanged.
     */
    public void initLogic(
                            ControlBridge dataObj,
                            Collection<String> sinkNames, ControlDesc.SinkType sinkType) {
        d_logicControlEditor.init(dataObj, sinkNames, sinkType);
    }

    @Override
    public ControlBridge preview(
                                ControlBridge previewObj) {
        // A failed validation yields a null preview object instead of delegating.
        if (!validateData(false,false)){
            return null;
        }
        
        if (d_mathControlEditor.isVisible())
            return d_mathControlEditor.preview(previewObj);
        else
            return d_logicControlEditor.preview(previewObj);
    }

  @Override
    public ControlBridge commit(ControlBridge dataObj)
  {
    // Nothing is validated here, and the editor written to is the one made visible by the last
    // init; the same bridge instance is returned.
    if (d_mathControlEditor.isVisible())
            d_mathControlEditor.commit(dataObj);
    else
            d_logicControlEditor.commit(dataObj);
        setModified(false);
    return dataObj;
    }

  @Override
    public guiPanel getEditorPanel()
  {
    return this;
    }

    public void setCurrentPopup(ControlPnlUtil.PopupWindow window) {
        d_logicControlEditor.setCurrentPopup(window);
    }

    /**
     * null means the list has not been built yet.
     */
    private List<IDoubleOutPin> d_msrPins = null;

    /**
     * On the first call this collects every double output pin of devices that are signal sources,
     * then the double output pin of each math control, in flatten order with no sorting or
     * duplicate removal. Later calls return the same list, so model changes are not seen until
     * invalidateSourceCaches is called.
     */
    public List<IDoubleOutPin> getDblSrcPins() {
    if (d_msrPins != null)
            return d_msrPins;
    beginWaitCursor();
    d_msrPins = new ArrayList<>();
    for (IDevice devc : d_pyMod.getDevices().flatten())
    {
      if (devc instanceof ISignalSource)
      {
                for (IOutPin pin : ((ISignalSource)devc).getOutputPins())
        {
          if (pin instanceof IDoubleOutPin)
                        d_msrPins.add((IDoubleOutPin)pin);
        }
      }
    }

    for (ControlBridge ctrl : d_pyMod.getControls().flatten())
    {
      if (ctrl.isMathControl())
                d_msrPins.add(ctrl.getDoubleOutPin());
    }
    endWaitCursor();
    return d_msrPins;
    }

    private Set<ILogicOutPin> d_logicPins = null;

    public Set<ILogicOutPin> getLogicPins() {
    if (d_logicPins != null)
            return d_logicPins;
    beginWaitCursor();
    // Ordered by name, ignoring case; because the TreeSet uses this comparator for equality, pins
    // named "Valve" and "valve" count as one and only the first one added is kept.
    d_logicPins = new TreeSet<>((o1, o2) -> ControlDesc.getName(o1).compareToIgnoreCase(ControlDesc.getName(o2)));

        for (IDevice devc : d_pyMod.getDevices().flatten()) {
            if (devc instanceof ISignalSource) {
                for (IOutPin pin : ((ISignalSource)devc).getOutputPins()) {
                    if (pin instanceof ILogicOutPin)
                        d_logicPins.add((ILogicOutPin)pin);
                }
            }
        }

        for (ControlBridge bridge : d_pyMod.getControls().flatten())
    {
            // Only controls that are both math controls and logic wires contribute a logic output
            // pin.
            if (!bridge.isMathControl() || !bridge.isLogicWire())
        continue;
            d_logicPins.add(bridge.getLogicOutPin());
        }

    endWaitCursor();
    return d_logicPins;
    }

    public void invalidateSourceCaches() {
        d_logicPins = null;
        d_msrPins = null;
    }
    
    /**
     * Reflects only the double-pin list; the logic-pin set is built on its own first call and may
     * be in either state.
     */
    public boolean isSourceCacheValid() {
        return d_msrPins != null;
    }
}
