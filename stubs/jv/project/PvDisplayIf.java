// Stand-in for JavaView's PvDisplayIf, written for this project (not the real library).
package jv.project;

import java.awt.Color;
import java.awt.event.KeyListener;

/** A display that draws geometries and reports picks and camera changes. */
public interface PvDisplayIf {
    void addGeometry(PgGeometry geom);

    void removeGeometry(PgGeometry geom);

    PgGeometry[] getGeometries();

    void addPickListener(PvPickListenerIf l);

    void addCameraListener(PvCameraListenerIf l);

    void addKeyListener(KeyListener l);

    void setEnabledZBuffer(boolean flag);

    void setEnabled3DLook(boolean flag);

    void showDepthcue(boolean flag);

    void setBackgroundColor(Color c);

    /** The display's own frame; null when it has none. */
    Object getFrame();

    void setMajorMode(int mode);

    PvCameraIf getCamera();

    boolean update(Object event);

    String getName();

    void repaint();
}
