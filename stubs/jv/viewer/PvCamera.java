// Stand-in for JavaView's PvCamera, written for this project (not the real library).
package jv.viewer;

import jv.project.PvCameraIf;
import jv.vecmath.PdVector;

/**
 * Camera of a display: interest, unit view direction, distance, up vector, roll (degrees) and
 * scale. position = interest - dist * viewDir. Getters return copies.
 */
public class PvCamera implements PvCameraIf {
    private final PvDisplay display;
    private double[] interest = {0, 0, 0};
    private double[] viewDir = {0, 0, -1};
    private double[] up = {0, 1, 0};
    private double dist = 10, roll = 0, scale = 1;

    PvCamera(PvDisplay display) { this.display = display; }

    @Override
    public synchronized PdVector getInterest() { return new PdVector(interest); }

    /** Keeps direction and distance. */
    @Override
    public synchronized void setInterest(PdVector p) { interest = Vec.of(p.m_data); }

    @Override
    public synchronized PdVector getPosition() {
        return new PdVector(interest[0] - dist * viewDir[0], interest[1] - dist * viewDir[1],
                interest[2] - dist * viewDir[2]);
    }

    /** Changes direction and distance: the camera looks from p at the interest. */
    @Override
    public synchronized void setPosition(PdVector p) {
        double[] q = Vec.of(p.m_data);
        double[] d = {interest[0] - q[0], interest[1] - q[1], interest[2] - q[2]};
        double l = Vec.len(d);
        if (l == 0) return;
        viewDir = Vec.scale(d, 1 / l);
        dist = l;
    }

    @Override
    public synchronized void setViewDir(PdVector v) {
        double[] d = Vec.of(v.m_data);
        double l = Vec.len(d);
        if (l > 0) viewDir = Vec.scale(d, 1 / l);
    }

    @Override
    public synchronized double getDist() { return dist; }

    @Override
    public synchronized void setDist(double d) { dist = d; }

    @Override
    public synchronized double getRoll() { return roll; }

    @Override
    public synchronized void setRoll(double r) { roll = r; }

    @Override
    public synchronized PdVector getUpVector() { return new PdVector(up); }

    @Override
    public synchronized void setUpVector(PdVector v) { up = Vec.of(v.m_data); }

    @Override
    public synchronized double getScale() { return scale; }

    @Override
    public synchronized void setScale(double s) { scale = s; }

    /** Tells the owning display. */
    @Override
    public boolean update(Object event) {
        return display == null || display.update(this);
    }

    /**
     * The screen basis {right, up, forward} and the interest: up made orthogonal to the view
     * direction, then turned by the roll about it; right = forward x up.
     */
    synchronized double[][] basis() {
        double[] f = viewDir.clone();
        double[] u = Vec.sub(up, Vec.scale(f, Vec.dot(up, f)));
        if (Vec.len(u) < 1e-9) u = Vec.anyOrthogonal(f);
        u = Vec.unit(u);
        double a = Math.toRadians(roll);
        u = Vec.add(Vec.scale(u, Math.cos(a)), Vec.scale(Vec.cross(f, u), Math.sin(a)));
        double[] r = Vec.cross(f, u);
        return new double[][] {r, u, f, interest.clone(), {dist, scale}};
    }

    /** Turns the camera about the interest: vectors turned by angle about axis (through the interest). */
    synchronized void turn(double[] axis, double angle) {
        viewDir = Vec.unit(Vec.rotate(viewDir, axis, angle));
        double[] u = Vec.rotate(up, axis, angle);
        u = Vec.sub(u, Vec.scale(viewDir, Vec.dot(u, viewDir)));
        up = Vec.len(u) < 1e-9 ? Vec.anyOrthogonal(viewDir) : Vec.unit(u);
    }
}
