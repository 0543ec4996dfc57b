// Stand-in for JavaView's PdVector, written for this project (not the real library).
package jv.vecmath;

import java.util.Arrays;

/** A vector of doubles of any size. */
public class PdVector implements Cloneable {
    public double[] m_data;

    public PdVector(double... v) {
        m_data = v == null ? new double[0] : v.clone();
    }

    public PdVector(int size) {
        m_data = new double[Math.max(0, size)];
    }

    /** Sets the entries; the vector takes the length of the argument list. */
    public void set(double... v) {
        if (v.length != m_data.length) m_data = new double[v.length];
        System.arraycopy(v, 0, m_data, 0, v.length);
    }

    /** Copies the entries of v into this vector, taking its size. */
    public void copy(PdVector v) {
        set(v.m_data);
    }

    @Override
    public Object clone() {
        try {
            PdVector c = (PdVector) super.clone();
            c.m_data = m_data.clone();
            return c;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public double length() { return Math.sqrt(dot(this, this)); }

    public static double dist(PdVector a, PdVector b) {
        double s = 0;
        int n = Math.min(a.m_data.length, b.m_data.length);
        for (int i = 0; i < n; i++) {
            double d = a.m_data[i] - b.m_data[i];
            s += d * d;
        }
        return Math.sqrt(s);
    }

    public static double dot(PdVector a, PdVector b) {
        double s = 0;
        int n = Math.min(a.m_data.length, b.m_data.length);
        for (int i = 0; i < n; i++) s += a.m_data[i] * b.m_data[i];
        return s;
    }

    public double dot(PdVector v) { return dot(this, v); }

    /** Angle between a and b in degrees, 0..180; 0 when either is the zero vector. */
    public static double angle(PdVector a, PdVector b) {
        double la = a.length(), lb = b.length();
        if (la == 0 || lb == 0) return 0;
        double c = dot(a, b) / (la * lb);
        c = Math.max(-1, Math.min(1, c));
        return Math.toDegrees(Math.acos(c));
    }

    @Override
    public String toString() {
        return Arrays.toString(m_data);
    }
}
