// Stand-in for JavaView's PgElementSet, written for this project (not the real library).
package jv.geom;

import java.awt.Color;
import jv.vecmath.PdVector;

/** Vertices joined into elements (faces; a 2-vertex element is a line segment). */
public class PgElementSet extends PgPointSet {
    private volatile int[][] elements = new int[0][];
    private volatile Color elementColor = new Color(200, 200, 200);
    private volatile Color bndColor = Color.white;
    private volatile double bndSize = 1;
    private volatile double transparency = 0;
    private volatile boolean showTransparency, showElements = true, showEdges = true;
    private volatile boolean showElementTexture, hasTextureCoords;
    private volatile PgTexture texture;

    public PgElementSet(int dim) { super(dim); }

    /**
     * A grid of nx * ny vertices: vertex (r, c) at index r*ny + c, placed at
     * (xmin + r*(xmax-xmin)/(nx-1), ymin + c*(ymax-ymin)/(ny-1), 0); quad element (r, c) at
     * index r*(ny-1) + c. nx or ny below 2 gives no elements.
     */
    public void computePlane(int nx, int ny, double xmin, double ymin, double xmax, double ymax) {
        nx = Math.max(0, nx);
        ny = Math.max(0, ny);
        double dx = nx > 1 ? (xmax - xmin) / (nx - 1) : 0;
        double dy = ny > 1 ? (ymax - ymin) / (ny - 1) : 0;
        setNumVertices(nx * ny);
        for (int r = 0; r < nx; r++)
            for (int c = 0; c < ny; c++) {
                PdVector v = new PdVector(Math.max(3, m_dim));
                v.m_data[0] = xmin + r * dx;
                v.m_data[1] = ymin + c * dy;
                getVertices()[r * ny + c] = v;
            }
        int ex = nx < 2 || ny < 2 ? 0 : nx - 1, ey = ny - 1;
        int[][] e = new int[ex * Math.max(0, ey)][];
        for (int r = 0; r < ex; r++)
            for (int c = 0; c < ey; c++)
                e[r * ey + c] = new int[] {r * ny + c, (r + 1) * ny + c, (r + 1) * ny + c + 1, r * ny + c + 1};
        elements = e;
    }

    /** Keeps the existing elements; new ones are empty until set. */
    public void setNumElements(int n) {
        int[][] e = new int[n][];
        int[][] old = elements;
        for (int i = 0; i < n; i++) e[i] = i < old.length ? old[i] : new int[0];
        elements = e;
    }

    public int getNumElements() { return elements.length; }

    /** Stores a copy of the vertex indices (at least 2). */
    public void setElement(int i, int[] vertexInd) { elements[i] = vertexInd.clone(); }

    public int[] getElement(int i) { return elements[i]; }

    public int[][] getElements() { return elements; }

    public void setGlobalElementColor(Color c) { elementColor = c; }

    public Color getGlobalElementColor() { return elementColor; }

    /** Outline colour. */
    public void setGlobalBndColor(Color c) { bndColor = c; }

    public Color getGlobalBndColor() { return bndColor; }

    /** Outline width. */
    public void setGlobalBndSize(double size) { bndSize = size; }

    public double getGlobalBndSize() { return bndSize; }

    /** 0 opaque .. 1 invisible; used when showTransparency is on. */
    public void setTransparency(double t) { transparency = t; }

    public double getTransparency() { return transparency; }

    public void showTransparency(boolean flag) { showTransparency = flag; }

    public boolean isShowingTransparency() { return showTransparency; }

    public void showElements(boolean flag) { showElements = flag; }

    public boolean isShowingElements() { return showElements; }

    public void showEdges(boolean flag) { showEdges = flag; }

    public boolean isShowingEdges() { return showEdges; }

    /** Records that texture coordinates exist (the display places the image at the centre). */
    public void makeQuadrElementTexture(int nx, int ny) { hasTextureCoords = true; }

    public void setTexture(PgTexture t) { texture = t; }

    public PgTexture getTexture() { return texture; }

    public void showElementTexture(boolean flag) { showElementTexture = flag; }

    public boolean isShowingElementTexture() { return showElementTexture; }
}
