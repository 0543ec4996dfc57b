// Stand-in for JavaView's PuVectorGeom, written for this project (not the real library).
package jv.vecmath;

/** Geometric helpers on vectors. */
public final class PuVectorGeom {
    private PuVectorGeom() {}

    /**
     * result = point turned about the line through linePoint along lineDir by angle radians
     * (right-hand rule about lineDir). result may be the same object as point or another one.
     */
    public static void rotatePointAroundLine(PdVector result, PdVector point, PdVector linePoint,
                                             PdVector lineDir, double angle) {
        double[] k = unit3(lineDir.m_data);
        double[] v = new double[3];
        for (int i = 0; i < 3; i++) v[i] = get(point.m_data, i) - get(linePoint.m_data, i);
        double c = Math.cos(angle), s = Math.sin(angle);
        double kv = k[0] * v[0] + k[1] * v[1] + k[2] * v[2];
        double[] kxv = {k[1] * v[2] - k[2] * v[1], k[2] * v[0] - k[0] * v[2], k[0] * v[1] - k[1] * v[0]};
        double[] out = new double[Math.max(3, point.m_data.length)];
        for (int i = 0; i < 3; i++)
            out[i] = get(linePoint.m_data, i) + v[i] * c + kxv[i] * s + k[i] * kv * (1 - c);
        for (int i = 3; i < out.length; i++) out[i] = point.m_data[i];
        result.set(out);
    }

    private static double get(double[] a, int i) { return i < a.length ? a[i] : 0; }

    private static double[] unit3(double[] a) {
        double[] k = {get(a, 0), get(a, 1), get(a, 2)};
        double l = Math.sqrt(k[0] * k[0] + k[1] * k[1] + k[2] * k[2]);
        if (l == 0) return k;
        for (int i = 0; i < 3; i++) k[i] /= l;
        return k;
    }
}
