// Stand-in for JavaView's PvCameraListenerIf, written for this project (not the real library).
package jv.project;

/** Told about camera changes of a display. */
public interface PvCameraListenerIf {
    void pickCamera(PvCameraEvent pos);

    void dragCamera(PvCameraEvent pos);
}
