// Stand-in for JavaView's PgPointSet, written for this project (not the real library).
package jv.geom;

import java.awt.Color;
import jv.project.PgGeometry;
import jv.vecmath.PdVector;

/** A set of vertices in a space of dimension dim, with optional vertex colours. */
public class PgPointSet extends PgGeometry {
    protected final int m_dim;
    private volatile PdVector[] vertices = new PdVector[0];
    private volatile Color[] vertexColors = new Color[0];
    private boolean showVertices = true, showVertexColors;

    public PgPointSet(int dim) { m_dim = dim; }

    /** Keeps the existing vertices; new ones are at the origin. */
    public void setNumVertices(int n) {
        PdVector[] v = new PdVector[n];
        Color[] c = new Color[n];
        PdVector[] old = vertices;
        Color[] oldC = vertexColors;
        for (int i = 0; i < n; i++) {
            v[i] = i < old.length ? old[i] : new PdVector(m_dim);
            c[i] = i < oldC.length ? oldC[i] : null;
        }
        vertexColors = c;
        vertices = v;
    }

    public int getNumVertices() { return vertices.length; }

    /** Stores a copy of v. */
    public void setVertex(int i, PdVector v) { vertices[i] = (PdVector) v.clone(); }

    public void setVertex(int i, double x, double y, double z) {
        PdVector v = new PdVector(Math.max(3, m_dim));
        v.m_data[0] = x;
        v.m_data[1] = y;
        v.m_data[2] = z;
        vertices[i] = v;
    }

    /** The stored vector itself. */
    public PdVector getVertex(int i) { return vertices[i]; }

    public PdVector[] getVertices() { return vertices; }

    public void showVertices(boolean flag) { showVertices = flag; }

    public void showVertexColors(boolean flag) { showVertexColors = flag; }

    public void setVertexColor(int i, Color c) { vertexColors[i] = c; }
}
