// Stand-in for JavaView's PvViewerIf, written for this project (not the real library).
package jv.project;

/** A viewer that makes displays. */
public interface PvViewerIf {
    PvDisplayIf newDisplay(String name, boolean inFrame);
}
