// Stand-in for JavaView's PvPickEvent, written for this project (not the real library).
package jv.project;

import jv.vecmath.PdVector;

/** A pick: the geometry and element under the mouse (null and -1 if none) and the 3D point. */
public class PvPickEvent {
    private final PvDisplayIf source;
    private final PgGeometry geometry;
    private final int elementInd;
    private final PdVector vertex;

    public PvPickEvent(PvDisplayIf source, PgGeometry geometry, int elementInd, PdVector vertex) {
        this.source = source;
        this.geometry = geometry;
        this.elementInd = elementInd;
        this.vertex = vertex;
    }

    public PvDisplayIf getSource() { return source; }

    public PgGeometry getGeometry() { return geometry; }

    public int getElementInd() { return elementInd; }

    public PdVector getVertex() { return vertex; }
}
