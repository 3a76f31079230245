package eltabex.mv.displays;

/** What the model's events led to; the stand-in renderer asks nothing of it. */
public class EventResult {
}
