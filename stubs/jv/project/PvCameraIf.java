// Stand-in for JavaView's PvCameraIf, written for this project (not the real library).
package jv.project;

import jv.vecmath.PdVector;

/** The camera of a display. Getters return copies. */
public interface PvCameraIf {
    PdVector getInterest();

    void setInterest(PdVector interest);

    PdVector getPosition();

    void setPosition(PdVector position);

    void setViewDir(PdVector viewDir);

    double getDist();

    void setDist(double dist);

    /** Degrees. */
    double getRoll();

    void setRoll(double roll);

    PdVector getUpVector();

    void setUpVector(PdVector up);

    double getScale();

    void setScale(double scale);

    boolean update(Object event);
}
