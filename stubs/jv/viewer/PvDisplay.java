// Stand-in for JavaView's PvDisplay, written for this project (not the real library).
package jv.viewer;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.event.InputEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgTexture;
import jv.project.PgGeometry;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

/**
 * A canvas that draws its geometries in an orthographic projection from its camera (painter's
 * algorithm), reports left presses and drags as picks on its first geometry and turns the camera
 * on right drags. Constructible without a screen.
 */
public class PvDisplay extends Canvas implements PvDisplayIf {
    private static final long serialVersionUID = 1L;
    private static final double TURN_PER_PIXEL = 0.01;

    private final List<PgGeometry> geometries = new CopyOnWriteArrayList<>();
    private final List<PvPickListenerIf> pickListeners = new CopyOnWriteArrayList<>();
    private final List<PvCameraListenerIf> cameraListeners = new CopyOnWriteArrayList<>();
    private final PvCamera camera = new PvCamera(this);
    private volatile boolean zBuffer, look3D = true, depthcue;
    private volatile int majorMode;
    private volatile Color background = Color.white;
    private BufferedImage buffer;
    private int lastX, lastY;

    public PvDisplay(String name) {
        setName(name);
        setPreferredSize(new Dimension(300, 300));
        MouseAdapter mouse = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                lastX = e.getX();
                lastY = e.getY();
                if (e.getButton() == MouseEvent.BUTTON1) {
                    requestFocusInWindow();
                    PvPickEvent ev = pick(e.getX(), e.getY());
                    for (PvPickListenerIf l : pickListeners) l.pickInitial(ev);
                }
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                int mods = e.getModifiersEx();
                if ((mods & InputEvent.BUTTON1_DOWN_MASK) != 0) {
                    PvPickEvent ev = pick(e.getX(), e.getY());
                    for (PvPickListenerIf l : pickListeners) l.dragInitial(ev);
                } else if ((mods & InputEvent.BUTTON3_DOWN_MASK) != 0) {
                    turnCamera(e.getX() - lastX, e.getY() - lastY);
                }
                lastX = e.getX();
                lastY = e.getY();
            }
        };
        addMouseListener(mouse);
        addMouseMotionListener(mouse);
    }

    // ---------------------------------------------------------------- PvDisplayIf

    @Override
    public void addGeometry(PgGeometry geom) {
        if (geom == null || geometries.contains(geom)) return;
        geometries.add(geom);
        geom.addDisplay(this);
        repaint();
    }

    @Override
    public void removeGeometry(PgGeometry geom) {
        if (geom == null) return;
        geometries.remove(geom);
        geom.removeDisplay(this);
        repaint();
    }

    @Override
    public PgGeometry[] getGeometries() { return geometries.toArray(new PgGeometry[0]); }

    @Override
    public void addPickListener(PvPickListenerIf l) {
        if (l != null && !pickListeners.contains(l)) pickListeners.add(l);
    }

    @Override
    public void addCameraListener(PvCameraListenerIf l) {
        if (l != null && !cameraListeners.contains(l)) cameraListeners.add(l);
    }

    /**
     * The z-buffer flag is stored but never read in this stub. Drawing always sorts items back to
     * front by their average depth. JavaView instead switches to z-buffer rendering when this is
     * enabled.
     */
    @Override
    public void setEnabledZBuffer(boolean flag) { zBuffer = flag; }

    @Override
    public void setEnabled3DLook(boolean flag) { look3D = flag; }

    /**
     * The depth-cue flag is stored but never read here, so distant parts are drawn no fainter than
     * near ones. In JavaView, depth cueing fades geometry with its distance from the camera.
     */
    @Override
    public void showDepthcue(boolean flag) { depthcue = flag; }

    @Override
    public void setBackgroundColor(Color c) {
        background = c;
        setBackground(c);
    }

    @Override
    public Object getFrame() { return null; }

    /**
     * The major mode is stored but never read in this stub. Mouse handling stays fixed: a left
     * press or drag picks, and a right drag turns the camera. In JavaView, the major mode selects
     * what mouse actions do in the display.
     */
    @Override
    public void setMajorMode(int mode) { majorMode = mode; }

    @Override
    public PvCameraIf getCamera() { return camera; }

    /** Repaints; when o is this display's camera, tells the camera listeners too. */
    @Override
    public boolean update(Object o) {
        repaint();
        if (o == camera) {
            PvCameraEvent ev = new PvCameraEvent(this, camera);
            for (PvCameraListenerIf l : cameraListeners) l.dragCamera(ev);
        }
        return true;
    }

    // ---------------------------------------------------------------- projection

    /** The camera's orthographic projection onto a canvas of the given size. */
    private final class Proj {
        final double[] r, u, f, c;
        final double ppu, cx, cy, dist;

        Proj(int w, int h) {
            double[][] b = camera.basis();
            r = b[0];
            u = b[1];
            f = b[2];
            c = b[3];
            dist = Math.max(Math.abs(b[4][0]), 1e-9);
            ppu = Math.min(w, h) * b[4][1] / (2 * 0.45 * dist);
            cx = w / 2.0;
            cy = h / 2.0;
        }

        /** {screen x, screen y, depth (larger is farther)}. */
        double[] screen(double[] p) {
            double[] d = Vec.sub(p, c);
            return new double[] {cx + Vec.dot(d, r) * ppu, cy - Vec.dot(d, u) * ppu, Vec.dot(d, f)};
        }

        /** The point under (x, y) on the plane through the interest orthogonal to the view. */
        double[] unproject(double x, double y) {
            return Vec.add(c, Vec.add(Vec.scale(r, (x - cx) / ppu), Vec.scale(u, (cy - y) / ppu)));
        }
    }

    private void turnCamera(int dx, int dy) {
        if (dx == 0 && dy == 0) return;
        double[][] b = camera.basis();
        camera.turn(b[1], -dx * TURN_PER_PIXEL);
        b = camera.basis();
        camera.turn(b[0], -dy * TURN_PER_PIXEL);
        update(camera);
    }

    // ---------------------------------------------------------------- picking

    /** The front-most element of the first geometry under (x, y), or a miss. */
    PvPickEvent pick(int x, int y) {
        Proj pr = new Proj(getWidth(), getHeight());
        PgGeometry g = geometries.isEmpty() ? null : geometries.get(0);
        if (g instanceof PgElementSet) {
            PgElementSet es = (PgElementSet) g;
            try {
                PdVector[] verts = es.getVertices();
                int[][] els = es.getElements();
                double[][] p3 = new double[verts.length][];
                double[][] s = new double[verts.length][];
                for (int i = 0; i < verts.length; i++) {
                    p3[i] = Vec.of(verts[i].m_data);
                    s[i] = pr.screen(p3[i]);
                }
                double best = Double.POSITIVE_INFINITY;
                int bestInd = -1;
                double[] bestP = null;
                for (int i = 0; i < els.length; i++) {
                    int[] e = els[i];
                    if (e == null || e.length < 3) continue;
                    for (int k = 1; k + 1 < e.length; k++) {
                        double[] l = bary(s[e[0]], s[e[k]], s[e[k + 1]], x, y);
                        if (l == null) continue;
                        double[] q = Vec.add(Vec.add(Vec.scale(p3[e[0]], l[0]), Vec.scale(p3[e[k]], l[1])),
                                Vec.scale(p3[e[k + 1]], l[2]));
                        double depth = Vec.dot(Vec.sub(q, pr.c), pr.f);
                        if (depth < best) {
                            best = depth;
                            bestInd = i;
                            bestP = q;
                        }
                    }
                }
                if (bestInd >= 0) return new PvPickEvent(this, g, bestInd, new PdVector(bestP));
            } catch (RuntimeException ex) {
                // the geometry changed while it was read: treat as a miss
            }
        }
        return new PvPickEvent(this, null, -1, new PdVector(pr.unproject(x, y)));
    }

    /** Barycentric coordinates of (x, y) in the screen triangle a b c, or null when outside. */
    private static double[] bary(double[] a, double[] b, double[] c, double x, double y) {
        double den = (b[1] - c[1]) * (a[0] - c[0]) + (c[0] - b[0]) * (a[1] - c[1]);
        if (Math.abs(den) < 1e-12) return null;
        double l1 = ((b[1] - c[1]) * (x - c[0]) + (c[0] - b[0]) * (y - c[1])) / den;
        double l2 = ((c[1] - a[1]) * (x - c[0]) + (a[0] - c[0]) * (y - c[1])) / den;
        double l3 = 1 - l1 - l2;
        double tol = -1e-9;
        if (l1 < tol || l2 < tol || l3 < tol) return null;
        return new double[] {l1, l2, l3};
    }

    // ---------------------------------------------------------------- painting

    /** One thing to draw, sorted back to front by depth. */
    private static final class Item {
        static final int FILL = 0, LINE = 1, IMAGE = 2;
        final int kind;
        final double depth;
        Path2D.Double shape;
        Color color;
        float width;
        Image image;
        int x, y, w, h;
        float alpha = 1;

        Item(int kind, double depth) {
            this.kind = kind;
            this.depth = depth;
        }
    }

    /** Paints without clearing first (no flicker); update(null) on a PvDisplay lands here. */
    @Override
    public void update(Graphics g) {
        if (g == null) update((Object) null);
        else paint(g);
    }

    @Override
    public void paint(Graphics g) {
        int w = getWidth(), h = getHeight();
        if (w <= 0 || h <= 0) return;
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h)
            buffer = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g2 = buffer.createGraphics();
        try {
            render(g2, w, h);
        } finally {
            g2.dispose();
        }
        g.drawImage(buffer, 0, 0, null);
    }

    private void render(Graphics2D g2, int w, int h) {
        g2.setColor(background);
        g2.fillRect(0, 0, w, h);
        Proj pr = new Proj(w, h);
        List<Item> items = new ArrayList<>();
        for (PgGeometry geom : geometries) {
            if (!geom.isVisible()) continue;
            List<Item> mine = new ArrayList<>();
            try {
                if (geom instanceof PgElementSet) collectElements((PgElementSet) geom, pr, mine);
                else if (geom instanceof PgPolygonSet) collectPolygons((PgPolygonSet) geom, pr, mine);
            } catch (RuntimeException ex) {
                continue; // changed while being read: skip it this time
            }
            items.addAll(mine);
        }
        items.sort((a, b) -> Double.compare(b.depth, a.depth));
        Composite plain = g2.getComposite();
        for (Item it : items) {
            if (it.kind == Item.FILL) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
                g2.setColor(it.color);
                g2.fill(it.shape);
            } else if (it.kind == Item.LINE) {
                g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
                g2.setColor(it.color);
                g2.setStroke(new BasicStroke(it.width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                if (it.shape != null) g2.draw(it.shape);
            } else {
                g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                if (it.alpha < 1) g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, it.alpha));
                g2.drawImage(it.image, it.x, it.y, it.w, it.h, this);
                g2.setComposite(plain);
            }
        }
    }

    private static Color withAlpha(Color c, double k, double alpha) {
        int a = (int) Math.round(255 * Math.max(0, Math.min(1, alpha)));
        return new Color(clamp(c.getRed() * k), clamp(c.getGreen() * k), clamp(c.getBlue() * k), a);
    }

    private static int clamp(double v) { return (int) Math.max(0, Math.min(255, Math.round(v))); }

    private static Path2D.Double segment(double[] a, double[] b) {
        Path2D.Double p = new Path2D.Double();
        p.moveTo(a[0], a[1]);
        p.lineTo(b[0], b[1]);
        return p;
    }

    private void collectElements(PgElementSet es, Proj pr, List<Item> out) {
        PdVector[] verts = es.getVertices();
        int[][] els = es.getElements();
        int n = verts.length;
        double[][] p3 = new double[n][], s = new double[n][];
        for (int i = 0; i < n; i++) {
            p3[i] = Vec.of(verts[i].m_data);
            s[i] = pr.screen(p3[i]);
        }
        boolean faces = es.isShowingElements(), edges = es.isShowingEdges();
        double alpha = es.isShowingTransparency() ? 1 - es.getTransparency() : 1;
        Color faceColor = es.getGlobalElementColor(), bndColor = es.getGlobalBndColor();
        float bndWidth = (float) Math.max(0, es.getGlobalBndSize());
        double bias = 0.01 * pr.dist, tiny = 1e-7 * pr.dist;
        double[] elemDepth = new double[els.length];
        Map<Long, int[]> edgeUse = new HashMap<>(); // edge -> {count, element}
        for (int i = 0; i < els.length; i++) {
            int[] e = els[i];
            if (e == null || e.length < 2) continue;
            if (e.length == 2) {
                if (edges) {
                    Item it = new Item(Item.LINE, (s[e[0]][2] + s[e[1]][2]) / 2 - bias);
                    it.shape = segment(s[e[0]], s[e[1]]);
                    it.color = withAlpha(bndColor, 1, alpha);
                    it.width = bndWidth;
                    out.add(it);
                }
                continue;
            }
            double depth = 0;
            for (int v : e) depth += s[v][2];
            depth /= e.length;
            elemDepth[i] = depth;
            if (faces && alpha > 0) {
                Path2D.Double path = new Path2D.Double();
                path.moveTo(s[e[0]][0], s[e[0]][1]);
                for (int k = 1; k < e.length; k++) path.lineTo(s[e[k]][0], s[e[k]][1]);
                path.closePath();
                double shade = 1;
                if (look3D) {
                    double[] nrm = {0, 0, 0}; // Newell's normal
                    for (int k = 0; k < e.length; k++) {
                        double[] a = p3[e[k]], b = p3[e[(k + 1) % e.length]];
                        nrm[0] += (a[1] - b[1]) * (a[2] + b[2]);
                        nrm[1] += (a[2] - b[2]) * (a[0] + b[0]);
                        nrm[2] += (a[0] - b[0]) * (a[1] + b[1]);
                    }
                    double len = Vec.len(nrm);
                    double cos = len == 0 ? 1 : Math.abs(Vec.dot(nrm, pr.f)) / len;
                    shade = 0.5 + 0.5 * cos;
                }
                Item it = new Item(Item.FILL, depth);
                it.shape = path;
                it.color = withAlpha(faceColor, shade, alpha);
                out.add(it);
            }
            if (edges) {
                for (int k = 0; k < e.length; k++) {
                    int a = e[k], b = e[(k + 1) % e.length];
                    long key = ((long) Math.min(a, b) << 32) | Math.max(a, b);
                    int[] use = edgeUse.get(key);
                    if (use == null) edgeUse.put(key, new int[] {1, i});
                    else use[0]++;
                }
            }
        }
        for (Map.Entry<Long, int[]> en : edgeUse.entrySet()) {
            if (en.getValue()[0] != 1) continue;
            int a = (int) (en.getKey() >>> 32), b = (int) (long) en.getKey();
            Item it = new Item(Item.LINE, elemDepth[en.getValue()[1]] - tiny);
            it.shape = segment(s[a], s[b]);
            it.color = withAlpha(bndColor, 1, alpha);
            it.width = bndWidth;
            out.add(it);
        }
        PgTexture tex = es.getTexture();
        Image img = tex == null ? null : tex.getImage();
        int mid = els.length / 2; // the middle element of a grid: the image sits on it
        if (es.isShowingElementTexture() && faces && img != null && n > 0 && alpha > 0 && els[mid] != null
                && els[mid].length > 2) {
            double x0 = Double.POSITIVE_INFINITY, y0 = x0, x1 = Double.NEGATIVE_INFINITY, y1 = x1, cx = 0, cy = 0;
            for (double[] q : s) {
                x0 = Math.min(x0, q[0]);
                x1 = Math.max(x1, q[0]);
                y0 = Math.min(y0, q[1]);
                y1 = Math.max(y1, q[1]);
            }
            for (int v : els[mid]) {
                cx += s[v][0] / els[mid].length;
                cy += s[v][1] / els[mid].length;
            }
            int iw = img.getWidth(this), ih = img.getHeight(this);
            double side = 0.6 * Math.min(x1 - x0, y1 - y0);
            if (iw > 0 && ih > 0 && side >= 1) {
                double k = side / Math.max(iw, ih);
                Item it = new Item(Item.IMAGE, elemDepth[mid] - 2 * tiny);
                it.image = img;
                it.w = (int) Math.round(iw * k);
                it.h = (int) Math.round(ih * k);
                it.x = (int) Math.round(cx - it.w / 2.0);
                it.y = (int) Math.round(cy - it.h / 2.0);
                it.alpha = (float) alpha;
                out.add(it);
            }
        }
    }

    private void collectPolygons(PgPolygonSet ps, Proj pr, List<Item> out) {
        PdVector[] verts = ps.getVertices();
        int[][] polys = ps.getPolygons();
        double[][] s = new double[verts.length][];
        for (int i = 0; i < verts.length; i++) s[i] = pr.screen(Vec.of(verts[i].m_data));
        Color color = ps.getGlobalPolygonColor();
        double size = Math.max(0, ps.getGlobalPolygonSize());
        double bias = 0.01 * pr.dist;
        for (int[] p : polys) {
            if (p == null || p.length < 2) continue;
            for (int k = 0; k + 1 < p.length; k++) {
                double[] a = s[p[k]], b = s[p[k + 1]];
                Item it = new Item(Item.LINE, (a[2] + b[2]) / 2 - bias);
                it.shape = segment(a, b);
                it.color = color;
                it.width = (float) size;
                out.add(it);
            }
            if (ps.isShowingPolygonEndArrow()) {
                double[] a = s[p[p.length - 2]], b = s[p[p.length - 1]];
                double dx = b[0] - a[0], dy = b[1] - a[1], len = Math.hypot(dx, dy);
                if (len < 1e-9) continue;
                dx /= len;
                dy /= len;
                double head = 8 + 3 * size, half = head * 0.4;
                Path2D.Double tri = new Path2D.Double();
                tri.moveTo(b[0], b[1]);
                tri.lineTo(b[0] - dx * head - dy * half, b[1] - dy * head + dx * half);
                tri.lineTo(b[0] - dx * head + dy * half, b[1] - dy * head - dx * half);
                tri.closePath();
                Item it = new Item(Item.FILL, b[2] - bias - 1e-7 * pr.dist);
                it.shape = tri;
                it.color = color;
                out.add(it);
            }
        }
    }
}
