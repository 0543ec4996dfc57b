// Part of the stand-in for JavaView written for this project (not the real library):
// small 3D vector helpers used by the camera and the display.
package jv.viewer;

final class Vec {
    private Vec() {}

    static double dot(double[] a, double[] b) { return a[0] * b[0] + a[1] * b[1] + a[2] * b[2]; }

    static double len(double[] a) { return Math.sqrt(dot(a, a)); }

    static double[] add(double[] a, double[] b) { return new double[] {a[0] + b[0], a[1] + b[1], a[2] + b[2]}; }

    static double[] sub(double[] a, double[] b) { return new double[] {a[0] - b[0], a[1] - b[1], a[2] - b[2]}; }

    static double[] scale(double[] a, double k) { return new double[] {a[0] * k, a[1] * k, a[2] * k}; }

    static double[] cross(double[] a, double[] b) {
        return new double[] {a[1] * b[2] - a[2] * b[1], a[2] * b[0] - a[0] * b[2], a[0] * b[1] - a[1] * b[0]};
    }

    static double[] unit(double[] a) {
        double l = len(a);
        return l == 0 ? a.clone() : scale(a, 1 / l);
    }

    static double[] anyOrthogonal(double[] f) {
        double[] e = Math.abs(f[0]) < 0.9 ? new double[] {1, 0, 0} : new double[] {0, 1, 0};
        return unit(sub(e, scale(f, dot(e, f))));
    }

    /** v turned about the unit of axis by angle radians (right-hand rule). */
    static double[] rotate(double[] v, double[] axis, double angle) {
        double[] k = unit(axis);
        double c = Math.cos(angle), s = Math.sin(angle);
        return add(add(scale(v, c), scale(cross(k, v), s)), scale(k, dot(k, v) * (1 - c)));
    }

    /** First three entries of a, zeros where a is shorter. */
    static double[] of(double[] a) {
        return new double[] {a.length > 0 ? a[0] : 0, a.length > 1 ? a[1] : 0, a.length > 2 ? a[2] : 0};
    }
}
