// Stand-in for JavaView's PvPickListenerIf, written for this project (not the real library).
package jv.project;

/** Told about left mouse presses and drags in a display. */
public interface PvPickListenerIf {
    void pickInitial(PvPickEvent pos);

    void dragInitial(PvPickEvent pos);
}
