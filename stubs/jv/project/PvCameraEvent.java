// Stand-in for JavaView's PvCameraEvent, written for this project (not the real library).
package jv.project;

import jv.vecmath.PdVector;

/** A snapshot of a camera taken when it changed. */
public class PvCameraEvent {
    private final PvDisplayIf source;
    private final PdVector interest, position, upVector;
    private final double scale;

    public PvCameraEvent(PvDisplayIf source, PvCameraIf camera) {
        this.source = source;
        interest = camera.getInterest();
        position = camera.getPosition();
        upVector = camera.getUpVector();
        scale = camera.getScale();
    }

    public PvDisplayIf getSource() { return source; }

    public PdVector getInterest() { return (PdVector) interest.clone(); }

    public PdVector getPosition() { return (PdVector) position.clone(); }

    public PdVector getUpVector() { return (PdVector) upVector.clone(); }

    public double getScale() { return scale; }
}
