// Stand-in for JavaView's PgPolygonSet, written for this project (not the real library).
package jv.geom;

import java.awt.Color;

/** Vertices joined into polylines. */
public class PgPolygonSet extends PgPointSet {
    private volatile int[][] polygons = new int[0][];
    private volatile Color polygonColor = Color.black;
    private volatile double polygonSize = 1;
    private volatile boolean endArrow;

    public PgPolygonSet(int dim) { super(dim); }

    /** Keeps the existing polygons; new ones are empty until set. */
    public void setNumPolygons(int n) {
        int[][] p = new int[n][];
        int[][] old = polygons;
        for (int i = 0; i < n; i++) p[i] = i < old.length ? old[i] : new int[0];
        polygons = p;
    }

    public void setPolygon(int i, int[] vertexInd) { polygons[i] = vertexInd.clone(); }

    public int[][] getPolygons() { return polygons; }

    public void setGlobalPolygonColor(Color c) { polygonColor = c; }

    public Color getGlobalPolygonColor() { return polygonColor; }

    public void setGlobalPolygonSize(double size) { polygonSize = size; }

    public double getGlobalPolygonSize() { return polygonSize; }

    /** The display draws an arrow head at each polygon's last vertex. */
    public void showPolygonEndArrow(boolean flag) { endArrow = flag; }

    public boolean isShowingPolygonEndArrow() { return endArrow; }
}
