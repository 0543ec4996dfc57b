// Stand-in for JavaView's PuDouble, written for this project (not the real library).
package jv.number;

import jv.object.PsUpdateIf;

/** A bounded double value that tells its parent when it changes. */
public class PuDouble implements PsUpdateIf {
    private final String name;
    private final PsUpdateIf parent;
    private double defMin = 0, defMax = 1, defLine = 0.1, defPage = 0.1, defValue = 0;
    private double min = 0, max = 1, line = 0.1, page = 0.1, value = 0;

    public PuDouble(String name, PsUpdateIf parent) {
        this.name = name;
        this.parent = parent;
    }

    public void setDefBounds(double min, double max, double line, double page) {
        defMin = min;
        defMax = max;
        defLine = line;
        defPage = page;
    }

    public void setDefValue(double value) { defValue = value; }

    /** Bounds and value take their defaults. */
    public void init() {
        min = defMin;
        max = defMax;
        line = defLine;
        page = defPage;
        value = Math.max(min, Math.min(max, defValue));
    }

    public double getValue() { return value; }

    /** Sets the value, clamped to [min, max]. */
    public void setValue(double v) { value = Math.max(min, Math.min(max, v)); }

    @Override
    public boolean update(Object event) {
        return parent != null ? parent.update(this) : true;
    }
}
