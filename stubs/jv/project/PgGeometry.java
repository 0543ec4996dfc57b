// Stand-in for JavaView's PgGeometry, written for this project (not the real library).
package jv.project;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import jv.object.PsUpdateIf;

/** Base of all geometries: a name, a visible flag and the displays that show it. */
public class PgGeometry implements PsUpdateIf {
    private String name = "";
    private volatile boolean visible = true;
    private final List<PvDisplayIf> displays = new CopyOnWriteArrayList<>();

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    public void setVisible(boolean flag) { visible = flag; }

    public boolean isVisible() { return visible; }

    /** Called by a display when it starts holding this geometry. */
    public void addDisplay(PvDisplayIf disp) {
        if (!displays.contains(disp)) displays.add(disp);
    }

    /** Called by a display when it stops holding this geometry. */
    public void removeDisplay(PvDisplayIf disp) { displays.remove(disp); }

    /** Repaints every display that holds this geometry. */
    @Override
    public boolean update(Object event) {
        for (PvDisplayIf d : displays) d.repaint();
        return true;
    }
}
