package puzzle.puzzleClasses;

import java.awt.Color;

import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.vecmath.PdVector;

/**
 * Métodos de apoio do puzzle: índices das placas, vectores, cores e a geometria das superfícies.
 *
 * Uma posição lógica do puzzle é (s, t), s ao longo de i em [0, M] e t ao longo de j em [0, N]; a
 * placa (i, j) ocupa [i, i+1] x [j, j+1]. Cada superfície é um mapa ponto(sup, a, s, t) da
 * deformação a (0 plano .. 1 colado): com a = 0 é o rectângulo (x = -t, y = s, z = 0) e com a = 1 a
 * superfície fechada, centrada na origem, onde as posições coladas (Contig) dão o mesmo ponto.
 * Peças, malha de selecção (objPick) e linhas saem todas deste mapa, por isso coincidem.
 * Grelhas: com nx x ny linhas o vértice (r, c) é r*ny + c e o elemento (r, c) é r*(ny-1) + c; nas
 * peças de 12 x 12 r corre ao longo de +i e c ao longo de -j.
 */
public class Metodos {

    static final double Pi = Math.PI;

    // Superfícies do mapa ponto()
    static final int CILINDRO = 0, MOEBIUS = 1, TORO = 2, KLEIN = 3, PLANO_PROJ = 4;

    // A garrafa e o plano projectivo desenham-se a um quarto das suas medidas, para caberem na vista
    // como o toro e as faixas
    static final double ESCALA = 0.25;

    /*****************************************************************************************
     * Índices
     *****************************************************************************************/

    public static int parOrdInd(int[] par, int M, int N) {
        return par[0] * N + par[1];
    }

    public static int[] indParOrd(int ind, int M, int N) {
        return new int[] { ind / N, ind % N };
    }

    public static int[] invConj(int[] par) {
        return new int[] { par[1], par[0] };
    }

    // Elemento in de uma grelha de (mM*M) x (mN*N) elementos -> placa que o contém
    public static int nPlaca(int in, int mM, int M, int mN, int N) {
        int r = in / (mN * N);
        int c = in % (mN * N);
        return (r / mM) * N + c / mN;
    }

    // O mesmo com a coluna espelhada (a malha do rectângulo corre ao longo de -j)
    public static int nPlacaInv(int in, int mM, int M, int mN, int N) {
        int r = in / (mN * N);
        int c = in % (mN * N);
        return (r / mM) * N + (N - 1 - c / mN);
    }

    /*****************************************************************************************
     * Vectores e cores
     *****************************************************************************************/

    // Vector de a para b
    public static PdVector uv(PdVector a, PdVector b) {
        return difVect(b, a);
    }

    public static PdVector difVect(PdVector a, PdVector b) {
        return new PdVector(a.m_data[0] - b.m_data[0], a.m_data[1] - b.m_data[1], a.m_data[2] - b.m_data[2]);
    }

    public static PdVector somaVect(PdVector a, PdVector b) {
        return new PdVector(a.m_data[0] + b.m_data[0], a.m_data[1] + b.m_data[1], a.m_data[2] + b.m_data[2]);
    }

    public static PdVector multiNumVect(double k, PdVector v) {
        return new PdVector(k * v.m_data[0], k * v.m_data[1], k * v.m_data[2]);
    }

    public static PdVector multiVectNum(double k, PdVector v) {
        return multiNumVect(k, v);
    }

    public static double produtoEscalar(PdVector a, PdVector b) {
        return a.m_data[0] * b.m_data[0] + a.m_data[1] * b.m_data[1] + a.m_data[2] * b.m_data[2];
    }

    public static PdVector cross(PdVector a, PdVector b) {
        double[] u = a.m_data, v = b.m_data;
        return new PdVector(u[1] * v[2] - u[2] * v[1], u[2] * v[0] - u[0] * v[2], u[0] * v[1] - u[1] * v[0]);
    }

    // Vector unitário; o vector nulo fica nulo
    public static PdVector uni(PdVector v) {
        double l = Math.sqrt(produtoEscalar(v, v));
        return l == 0 ? new PdVector(0, 0, 0) : multiNumVect(1 / l, v);
    }

    /**
     * Roda v em torno de eixo pelo ângulo ang (radianos), no sentido que leva b a a quando eixo =
     * cross(a, b): cam() usa eixo = cross(dirActual, dirAntiga) e animacao roda dirAntiga até
     * dirActual.
     */
    public static PdVector rotacaoVect(PdVector v, PdVector eixo, double ang) {
        PdVector k = uni(eixo);
        double cos = Math.cos(ang), sin = Math.sin(ang);
        PdVector r = somaVect(multiNumVect(cos, v), multiNumVect(-sin, cross(k, v)));
        return somaVect(r, multiNumVect(produtoEscalar(k, v) * (1 - cos), k));
    }

    // Roda o ponto p em torno da recta que passa por q com a direcção eixo
    public static PdVector rotacaoVectPto(PdVector p, PdVector q, PdVector eixo, double ang) {
        return somaVect(q, rotacaoVect(difVect(p, q), eixo, ang));
    }

    // Um vector ortogonal a v com comprimento comp
    public static PdVector vectOrtogonal(PdVector v, double comp) {
        double[] d = v.m_data;
        PdVector e = Math.abs(d[0]) <= Math.abs(d[1]) && Math.abs(d[0]) <= Math.abs(d[2]) ? new PdVector(1, 0, 0)
                : Math.abs(d[1]) <= Math.abs(d[2]) ? new PdVector(0, 1, 0) : new PdVector(0, 0, 1);
        return multiNumVect(comp, uni(cross(v, e)));
    }

    public static boolean iguais(PdVector a, PdVector b, double tol) {
        return PdVector.dist(a, b) <= tol;
    }

    public static boolean vectIguais(PdVector a, PdVector b, double tol) {
        return iguais(a, b, tol);
    }

    public static Color corRGB(int r, int g, int b) {
        return new Color(r, g, b);
    }

    // Seta de de para ate no conjunto de polígonos
    public static void computeVector(PgPolygonSet g, PdVector de, PdVector ate, boolean update) {
        g.setNumVertices(2);
        g.setVertex(0, de);
        g.setVertex(1, ate);
        g.setNumPolygons(1);
        g.setPolygon(0, new int[] { 0, 1 });
        g.setGlobalPolygonColor(Color.red);
        g.setGlobalPolygonSize(2.0);
        g.showPolygonEndArrow(true);
        g.setVisible(true);
        if (update)
            g.update(g);
    }

    /*****************************************************************************************
     * Aspecto e grelhas
     *****************************************************************************************/

    static void aspecto(PgElementSet g, Color cor, Color corArestas, double sizeArestas, double transp,
            boolean mostraFaces, boolean mostraArestas, boolean visivel) {
        g.setGlobalElementColor(cor);
        g.setGlobalBndColor(corArestas);
        g.setGlobalBndSize(sizeArestas);
        g.setTransparency(transp);
        g.showTransparency(true);
        g.showElements(mostraFaces);
        g.showEdges(mostraArestas);
        g.setVisible(visivel);
    }

    // A peça toma o aspecto da face correspondente (é assim que o destaque das "Luzes" lhe chega)
    static void aspectoDe(PgElementSet g, PgElementSet face) {
        aspecto(g, face.getGlobalElementColor(), face.getGlobalBndColor(), face.getGlobalBndSize(),
                face.getTransparency(), face.isShowingElements(), face.isShowingEdges(), face.isVisible());
        g.showTransparency(face.isShowingTransparency());
    }

    // Garante a topologia de uma grelha de nx x ny linhas (vértice (r, c) em r*ny + c)
    static void grelha(PgElementSet g, int nx, int ny) {
        if (g.getNumVertices() != nx * ny || g.getNumElements() != (nx - 1) * (ny - 1))
            g.computePlane(nx, ny, 0, 0, 1, 1);
    }

    public static void computePlanoLC(PgElementSet g, double x0, double x1, double y0, double y1, int numX, int numY,
            Color cor, Color corArestas, double sizeArestas, double transp, boolean mostraFaces,
            boolean mostraArestas, boolean visivel, boolean update) {
        computePlanoLCProp(g, x0, x1, y0, y1, numX, numY, cor, corArestas, sizeArestas, transp, mostraFaces,
                mostraArestas, visivel);
        if (update)
            g.update(g);
    }

    /** Grelha plana em z = 0; x é o índice rápido (vértice 1 = vértice 0 + um passo em x). */
    public static void computePlanoLCProp(PgElementSet g, double x0, double x1, double y0, double y1, int numX,
            int numY, Color cor, Color corArestas, double sizeArestas, double transp, boolean mostraFaces,
            boolean mostraArestas, boolean visivel) {
        grelha(g, numY, numX);
        for (int r = 0; r < numY; r++)
            for (int c = 0; c < numX; c++)
                g.setVertex(r * numX + c, x0 + c * (x1 - x0) / (numX - 1), y0 + r * (y1 - y0) / (numY - 1), 0);
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
    }

    /*****************************************************************************************
     * O mapa das superfícies
     *****************************************************************************************/

    /**
     * Dobra de uma faixa de comprimento L: a coordenada x em [0, L] vai para {p, q} num arco de
     * fracção b de uma volta (b = 0 recta centrada, b = 1 circunferência de perímetro L, de centro
     * (0, L/(2 Pi))).
     */
    static double[] curva(double x, double L, double b) {
        if (b < 1e-9)
            return new double[] { x - L / 2, 0 };
        double R = L / (2 * Pi * b), th = (x - L / 2) / R;
        return new double[] { R * Math.sin(th), R * (1 - Math.cos(th)) };
    }

    static double mistura(double a, double v0, double v1) {
        return (1 - a) * v0 + a * v1;
    }

    /**
     * Ponto da posição lógica (s, t) da superfície sup com a deformação a, para um puzzle M x N.
     * par: cilindro e Moebius {meia largura, raio}; toro {raio menor, distância ao centro};
     * Klein {raio menor, raio maior}; plano projectivo {abertura, largura, comprimento, altura
     * das pontas}. dir é a direcção do gargalo da garrafa (def()), ou null.
     */
    static PdVector ponto(int sup, double a, double s, double t, int M, int N, double[] par, PdVector dir) {
        double u = s / M, w = t / N;
        double x, y, z, cx = 0, cy = 0, cz = 0;
        if (sup == CILINDRO) {
            double Ls = mistura(a, M, 2 * Pi * par[1]), H = mistura(a, N, 2 * par[0]);
            double[] pq = curva(u * Ls, Ls, a);
            x = -w * H;
            y = pq[0] + (1 - a) * M / 2.;
            z = pq[1];
            cx = -par[0];
            cz = par[1];
        } else if (sup == MOEBIUS) {
            // Arco de fracção a de uma volta, com a largura torcida de a*Pi ao longo da faixa
            double Ls = mistura(a, M, 2 * Pi * par[1]), W = mistura(a, N, 2 * par[0]);
            double phi = 2 * Pi * a * (u - 0.5), psi = Pi * a * (u - 0.5), wc = -(w - 0.5) * W;
            double[] pq = curva(u * Ls, Ls, a);
            x = wc * Math.cos(psi) - (1 - a) * N / 2.;
            y = pq[0] - wc * Math.sin(psi) * Math.sin(phi) + (1 - a) * M / 2.;
            z = pq[1] + wc * Math.sin(psi) * Math.cos(phi);
            cz = par[1];
        } else if (sup == TORO) {
            // Até 0.5 fecha i num tubo; depois dobra o tubo numa circunferência
            double b = Math.min(1, 2 * a), b2 = Math.max(0, 2 * a - 1);
            double Ls = mistura(b, M, 2 * Pi * par[0]), Lt = mistura(a, N, 2 * Pi * par[1]);
            double[] pq = curva(u * Ls, Ls, b);
            x = -(w - 0.5) * Lt;
            y = pq[0];
            z = pq[1];
            if (b2 > 1e-9) {
                double Rb = Lt / (2 * Pi * b2), al = x / Rb;
                x = (Rb + y) * Math.sin(al);
                y = (Rb + y) * Math.cos(al) - Rb;
            }
            x -= (1 - a) * N / 2.;
            y += (1 - a) * M / 2.;
            cy = -par[1];
            cz = par[0];
        } else if (sup == KLEIN) {
            // Até 0.5 fecha j num tubo (virado para o gargalo, dir); depois passa à garrafa
            if (a >= 1) {
                double[] st = colar(sup, s, t, M, N);
                u = st[0] / M;
                w = st[1] / N;
            }
            double b = Math.min(1, 2 * a), b2 = Math.max(0, 2 * a - 1);
            double Lt = mistura(b, N, 2 * Pi * par[0]);
            double[] pq = curva(w * Lt, Lt, b);
            PdVector tubo = new PdVector(-pq[0] - (1 - b) * N / 2., (u - 0.5) * M + (1 - b) * M / 2.,
                    pq[1] - b * par[0]);
            if (dir != null) {
                PdVector ey = new PdVector(0, 1, 0);
                tubo = rotacaoVect(tubo, cross(dir, ey), b * PdVector.angle(ey, dir) * Pi / 180);
            }
            if (b2 <= 0)
                return tubo;
            PdVector garrafa = garrafa(2 * Pi * (1 - u), 2 * Pi * w + Pi / 2, par[0], par[1]);
            return somaVect(multiNumVect(1 - b2, tubo), multiNumVect(b2, garrafa));
        } else {
            // Plano projectivo: mistura do rectângulo com a superfície final
            if (a >= 1) {
                double[] st = colar(sup, s, t, M, N);
                s = st[0];
                t = st[1];
            }
            PdVector f = vertPlanoProj(1 - s / M, t / N, par[0], par[3], par[2], par[1]);
            return somaVect(multiNumVect(1 - a, new PdVector(-t, s, 0)), multiNumVect(a, f));
        }
        return new PdVector(x - a * cx, y - a * cy, z - a * cz);
    }

    /**
     * Com a superfície fechada, leva (s, t) de fora do rectângulo para a posição colada: na
     * garrafa de Klein atravessar i espelha j; no plano projectivo cada costura espelha o outro
     * índice.
     */
    static double[] colar(int sup, double s, double t, int M, int N) {
        for (int k = 0; k < 4; k++) {
            if (s < 0 || s > M) {
                s = s < 0 ? s + M : s - M;
                t = N - t;
            }
            if (t < 0 || t > N) {
                t = t < 0 ? t + N : t - N;
                if (sup == PLANO_PROJ)
                    s = M - s;
            }
        }
        return new double[] { s, t };
    }

    // Garrafa de Klein (gargalo em th = 0 e 2 Pi), centrada na origem
    static PdVector garrafa(double th, double v, double rMenor, double rMaior) {
        double[] c = centroGarrafa(rMenor, rMaior), p = garrafaXY(th, v, rMenor, rMaior);
        return new PdVector(ESCALA * (p[0] - c[0]), ESCALA * (p[1] - c[1]),
                ESCALA * rMenor * (2 - Math.cos(th)) * Math.sin(v));
    }

    // x e y da garrafa: o eixo do tubo e o raio rMenor*(2 - cos th) em torno dele
    static double[] garrafaXY(double th, double v, double rMenor, double rMaior) {
        double r = rMenor * (2 - Math.cos(th));
        double x = rMaior * Math.cos(th) * (1 + Math.sin(th)), y = 8 * rMaior / 3 * Math.sin(th);
        if (th < Pi) {
            x += r * Math.cos(th) * Math.cos(v);
            y += r * Math.sin(th) * Math.cos(v);
        } else
            x += r * Math.cos(v + Pi);
        return new double[] { x, y };
    }

    private static double cgMenor = -1, cgMaior = -1;
    private static double[] cg;

    // Centro da caixa envolvente da garrafa (em x e y; em z é simétrica)
    static double[] centroGarrafa(double rMenor, double rMaior) {
        if (rMenor != cgMenor || rMaior != cgMaior) {
            double[] min = { Double.MAX_VALUE, Double.MAX_VALUE }, max = { -Double.MAX_VALUE, -Double.MAX_VALUE };
            for (int i = 0; i <= 200; i++)
                for (int k = 0; k < 40; k++) {
                    double[] p = garrafaXY(2 * Pi * i / 200, 2 * Pi * k / 40, rMenor, rMaior);
                    for (int e = 0; e < 2; e++) {
                        min[e] = Math.min(min[e], p[e]);
                        max[e] = Math.max(max[e], p[e]);
                    }
                }
            cgMenor = rMenor;
            cgMaior = rMaior;
            cg = new double[] { (min[0] + max[0]) / 2, (min[1] + max[1]) / 2 };
        }
        return cg;
    }

    /**
     * Ponto (u, v) em [0,1]^2 do plano projectivo: o quadrado com os pontos do bordo opostos pelo
     * centro colados ((0, v) com (1, 1-v) e (u, 0) com (1-u, 1)). O quadrado vai para o disco sem
     * vinco nas diagonais (as peças dos cantos não dobram ao meio) e o disco para o hemisfério; um
     * mapa par da esfera (um "cross-cap") cola os pontos opostos do equador.
     */
    public static PdVector vertPlanoProj(double u, double v, double abertura, double altPontas, double compr,
            double largura) {
        double X = 2 * u - 1, Y = 2 * v - 1, m = Math.sqrt(X * X + Y * Y - X * X * Y * Y), l = Math.hypot(X, Y);
        double dx = l == 0 ? 0 : X * m / l, dy = l == 0 ? 0 : Y * m / l, fi = m * Pi / 2;
        double sx = Math.sin(fi) * (m == 0 ? 0 : dx / m), sy = Math.sin(fi) * (m == 0 ? 0 : dy / m), sz = Math.cos(fi);
        return multiNumVect(ESCALA, new PdVector(largura * sy * sz, compr * sx * sy,
                altPontas * (sx * sx - sy * sy) - abertura * sz * sz));
    }

    /*****************************************************************************************
     * Peças, malha de selecção e faces
     *****************************************************************************************/

    /**
     * Uma peça de nx x ny linhas da posição lógica (i, j) deslocada de (di, dj): o vértice (r, c)
     * fica em s = i + di + r/(nx-1), t = j + dj + 1 - c/(ny-1), com o aspecto de face. Devolve a
     * normal unitária ao meio.
     */
    static PdVector peca(PgElementSet g, int sup, double a, int i, int j, double di, double dj, int M, int N,
            double[] par, PdVector dir, int nx, int ny, PgElementSet face, boolean update) {
        grelha(g, nx, ny);
        for (int r = 0; r < nx; r++)
            for (int c = 0; c < ny; c++)
                g.setVertex(r * ny + c,
                        ponto(sup, a, i + di + r / (nx - 1.), j + dj + 1 - c / (ny - 1.), M, N, par, dir));
        aspectoDe(g, face);
        if (update)
            g.update(g);
        int m = (nx / 2 - 1) * ny + ny / 2;
        return uni(cross(uv(g.getVertex(m), g.getVertex(m + ny)), uv(g.getVertex(m), g.getVertex(m + 1))));
    }

    /**
     * Malha de selecção de nI x nJ linhas (ao longo de i e de j). Por linhas de i (o elemento
     * (r, c) com r ao longo de i) ou, com porJ, por linhas de j; com jInv c corre ao longo de -j.
     * Faces escondidas.
     */
    static void malha(PgElementSet g, int sup, double a, double[] par, PdVector dir, int nI, int nJ, boolean porJ,
            boolean jInv, boolean mostraFaces, boolean mostraArestas) {
        int M = Puzzle3D.valorM, N = Puzzle3D.valorN;
        int linhas = porJ ? nJ : nI, colunas = porJ ? nI : nJ;
        grelha(g, linhas, colunas);
        for (int r = 0; r < linhas; r++)
            for (int c = 0; c < colunas; c++) {
                double s = (porJ ? c : r) * (double) M / (nI - 1), t = (porJ ? r : c) * (double) N / (nJ - 1);
                g.setVertex(r * colunas + c, ponto(sup, a, s, jInv ? N - t : t, M, N, par, dir));
            }
        aspecto(g, Color.white, Color.white, 1.0, 0.0, mostraFaces, mostraArestas, true);
        g.update(g);
    }

    // Índice (i, N-1-j) do cilindro e da faixa de Moebius para i*N+j
    static int espelho(int k, int N) {
        return (k / N) * N + (N - 1 - k % N);
    }

    /**
     * Faces de uma superfície já fechada entre dois intervalos de parâmetros: [u0, u1] ao longo
     * do primeiro índice e [v0, v1] ao longo do segundo, numX x numY linhas.
     */
    static void faceFechada(PgElementSet g, int sup, double[] par, double u0, double u1, double v0, double v1,
            int numX, int numY) {
        grelha(g, numX, numY);
        for (int r = 0; r < numX; r++)
            for (int c = 0; c < numY; c++) {
                double u = u0 + r * (u1 - u0) / (numX - 1), v = v0 + c * (v1 - v0) / (numY - 1);
                PdVector p;
                if (sup == TORO)
                    p = new PdVector((par[1] + par[0] * Math.cos(u)) * Math.cos(v),
                            (par[1] + par[0] * Math.cos(u)) * Math.sin(v), par[0] * Math.sin(u));
                else if (sup == MOEBIUS)
                    // par = {raio, torção}: u ângulo em torno do centro, v distância ao meio
                    p = new PdVector((par[0] + v * Math.cos(par[1] * u / Pi)) * Math.cos(u),
                            (par[0] + v * Math.cos(par[1] * u / Pi)) * Math.sin(u), v * Math.sin(par[1] * u / Pi));
                else
                    p = garrafa(u, v + Pi / 2, par[0], par[1]);
                g.setVertex(r * numY + c, p);
            }
    }

    /** Parte do cilindro de eixo ptoB -> ptoT: ângulos ang, fracção da altura compr. */
    public static void computePartesCilindroNumLinesProp(PgElementSet g, PdVector ptoB, PdVector ptoT, double raio,
            int numX, int numY, double[] ang, double[] compr, Color cor, Color corArestas, double sizeArestas,
            double transp, boolean mostraFaces, boolean mostraArestas, boolean mostraArestasMesmo,
            Color corArestasMesmo, double sizeArestasMesmo, boolean visivel) {
        PdVector eixo = uv(ptoB, ptoT), e1 = vectOrtogonal(eixo, 1), e2 = uni(cross(eixo, e1));
        grelha(g, numX, numY);
        for (int r = 0; r < numX; r++)
            for (int c = 0; c < numY; c++) {
                double an = ang[0] + r * (ang[1] - ang[0]) / (numX - 1);
                double h = compr[0] + c * (compr[1] - compr[0]) / (numY - 1);
                g.setVertex(r * numY + c, somaVect(somaVect(ptoB, multiNumVect(h, eixo)),
                        somaVect(multiNumVect(raio * Math.cos(an), e1), multiNumVect(raio * Math.sin(an), e2))));
            }
        // As arestas interiores da própria parte (mostraArestasMesmo) não se desenham: só o contorno
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
    }

    /** Parte do toro: ang ao longo do tubo (i), angs em torno do centro (j). */
    public static void computePartesToroProp(PgElementSet g, double raioMenor, double distCentro, int numX,
            int numY, double[] ang, double[] angs, Color cor, Color corArestas, double sizeArestas, double transp,
            boolean mostraFaces, boolean mostraArestas, boolean visivel) {
        faceFechada(g, TORO, new double[] { raioMenor, distCentro }, ang[0], ang[1], angs[0], angs[1], numX, numY);
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
    }

    /**
     * Parte da faixa de Moebius de raio compr: ângulos ang; a coluna j de N ocupa a largura de
     * j*pLarg a larg (a faixa tem N*pLarg), torcida de torcao em cada meia volta.
     */
    public static void computePartesTiraMoebius(PgElementSet g, double compr, double pLarg, double torcao, int numX,
            int numY, double[] ang, double larg, int j, int N, Color cor, Color corArestas, double sizeArestas,
            double transp, boolean mostraFaces, boolean mostraArestas, boolean visivel) {
        faceFechada(g, MOEBIUS, new double[] { compr, torcao }, ang[0], ang[1], j * pLarg - N * pLarg / 2,
                larg - N * pLarg / 2, numX, numY);
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
    }

    /** Parte da garrafa de Klein: angX ao longo do tubo, angY em torno dele. */
    public static void computePartesGarrafaKlein(PgElementSet g, double rMaior, double rMenor, int numX, int numY,
            double[] angX, double[] angY, Color cor, Color corArestas, double sizeArestas, double transp,
            boolean mostraFaces, boolean mostraArestas, boolean visivel) {
        faceFechada(g, KLEIN, new double[] { rMenor, rMaior }, angX[0], angX[1], angY[0], angY[1], numX, numY);
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
    }

    /**
     * Parte do plano projectivo com a deformação a: angX fracções ao longo de i (da linha
     * geométrica), angY[0] o extremo superior e angY[1] o inferior ao longo de j.
     */
    public static void planoProjCaract(PgElementSet g, double a, double abertura, double largura, double compr,
            double altPontas, int numX, int numY, double[] angX, double[] angY, boolean mostraTransp, double transp,
            boolean mostraArestas, Color corArestas, double sizeArestas, boolean mostraFaces, Color cor,
            boolean mostraVertices, boolean visivel, boolean update) {
        int M = Puzzle3D.valorM, N = Puzzle3D.valorN;
        double[] par = { abertura, largura, compr, altPontas };
        grelha(g, numX, numY);
        for (int r = 0; r < numX; r++)
            for (int c = 0; c < numY; c++) {
                double u = angX[0] + r * (angX[1] - angX[0]) / (numX - 1);
                double v = angY[1] + c * (angY[0] - angY[1]) / (numY - 1);
                g.setVertex(r * numY + c, ponto(PLANO_PROJ, a, M * (1 - u), N * v, M, N, par, null));
            }
        aspecto(g, cor, corArestas, sizeArestas, transp, mostraFaces, mostraArestas, visivel);
        g.showTransparency(mostraTransp);
        g.showVertices(mostraVertices);
        if (update)
            g.update(g);
    }

    /*****************************************************************************************
     * Cilindro (tipo 0) e faixa de Moebius (tipo 1): peças em ciliDefs[i*N + (N-1-j)]
     *****************************************************************************************/

    static double[] parCil(double meiaLargura, double raio) {
        return new double[] { meiaLargura, raio };
    }

    // Malha de selecção: cilindro com c ao longo de -j, Moebius com c ao longo de +j
    public static void rectCil(PgElementSet g, double a, int tipo, double meiaLargura, double raio, int nx, int ny,
            boolean mostraFaces, boolean mostraArestas) {
        malha(g, tipo == 0 ? CILINDRO : MOEBIUS, a, parCil(meiaLargura, raio), null, nx, ny, false, tipo == 0,
                mostraFaces, mostraArestas);
    }

    public static void rectCils(PgElementSet[] g, PdVector[] normais, PgElementSet[] faces, int M, int N, double a,
            int tipo, double meiaLargura, double raio, int nx, int ny, boolean update) {
        double[] arrasta = { 0, 0 };
        for (int k = 0; k < M * N; k++) {
            normais[k] = umaParteRectCilOuTiraM(g[k], k, arrasta, faces, M, N, a, tipo, meiaLargura, raio, nx, ny,
                    update);
        }
    }

    /**
     * A peça guardada em indice = i*N + (N-1-j), deslocada de arrasta: arrasta[0] ao longo de +i e
     * arrasta[1] ao longo de -j. As faces do cilindro estão guardadas como as peças, as da faixa
     * de Moebius pela posição lógica.
     */
    public static PdVector umaParteRectCilOuTiraM(PgElementSet g, int indice, double[] arrasta, PgElementSet[] faces,
            int M, int N, double a, int tipo, double meiaLargura, double raio, int nx, int ny, boolean update) {
        int logico = espelho(indice, N);
        return peca(g, tipo == 0 ? CILINDRO : MOEBIUS, a, logico / N, logico % N, arrasta[0], -arrasta[1], M, N,
                parCil(meiaLargura, raio), null, nx, ny, faces[tipo == 0 ? indice : logico], update);
    }

    /** Linha do meio do cilindro e da faixa de Moebius fechados: a circunferência de raio raio. */
    public static void computeLinha(PgElementSet g, int[][] distCores, double meiaLargura, double raio, int M, int N,
            int n) {
        PdVector[] p = new PdVector[M * n];
        for (int k = 0; k < p.length; k++) {
            double an = 2 * Pi * k / p.length;
            p[k] = new PdVector(0, raio * Math.sin(an), -raio * Math.cos(an));
        }
        linha(g, p);
    }

    // Polilinha fechada visível, um elemento de 2 vértices por troço
    static void linha(PgElementSet g, PdVector[] p) {
        g.setNumVertices(p.length);
        g.setNumElements(p.length);
        for (int k = 0; k < p.length; k++) {
            g.setVertex(k, p[k]);
            g.setElement(k, new int[] { k, (k + 1) % p.length });
        }
        aspecto(g, Color.yellow, Color.yellow, 2.0, 0.0, false, true, true);
        g.update(g);
    }

    /*****************************************************************************************
     * Toro: peças em ciliDefs[i*N + j]
     *****************************************************************************************/

    // Malha: por linhas de i até 0.5, por linhas de j depois (indiceGeral)
    public static void rectCilToro(PgElementSet g, double a, double raioMenor, double distCentro, int nx, int ny,
            boolean mostraFaces, boolean mostraArestas) {
        malha(g, TORO, a, new double[] { raioMenor, distCentro }, null, nx, ny, a > 0.5, false, mostraFaces,
                mostraArestas);
    }

    public static void rectCilToros(PgElementSet[] g, PdVector[] normais, PgElementSet[] faces, int M, int N,
            double a, double raioMenor, double distCentro, int nx, int ny, boolean update) {
        double[] arrasta = { 0, 0 };
        for (int k = 0; k < M * N; k++)
            normais[k] = umaParteRectCilToros(k, arrasta, g[k], faces, M, N, a, raioMenor, distCentro, nx, ny,
                    update);
    }

    // arrasta é (di, dj) até 0.5 e (dj, di) depois (arrastarValor)
    public static PdVector umaParteRectCilToros(int indice, double[] arrasta, PgElementSet g, PgElementSet[] faces,
            int M, int N, double a, double raioMenor, double distCentro, int nx, int ny, boolean update) {
        double di = a > 0.5 ? arrasta[1] : arrasta[0], dj = a > 0.5 ? arrasta[0] : arrasta[1];
        return peca(g, TORO, a, indice / N, indice % N, di, dj, M, N, new double[] { raioMenor, distCentro }, null,
                nx, ny, faces[indice], update);
    }

    /*****************************************************************************************
     * Garrafa de Klein: peças em ciliDefs[i*N + j]
     *****************************************************************************************/

    /**
     * Malha: por linhas de j até 0.5, por linhas de i com c ao longo de -j depois (indiceGeral).
     * trans, o deslocamento que def() calcula, não é preciso: a garrafa fica centrada na origem.
     */
    public static void rectCilGK(PdVector trans, PdVector dir, PgElementSet g, double a, double rMenor,
            double rMaior, int nx, int ny, boolean mostraFaces, boolean mostraArestas) {
        malha(g, KLEIN, a, new double[] { rMenor, rMaior }, dir, nx, ny, a <= 0.5, a > 0.5, mostraFaces,
                mostraArestas);
    }

    public static void rectCilGKs(PdVector trans, PdVector dir, PgElementSet[] g, PdVector[] normais,
            PgElementSet[] faces, int M, int N, double a, double rMenor, double rMaior, int nx, int ny,
            boolean update) {
        double[] arrasta = { 0, 0 };
        for (int k = 0; k < M * N; k++)
            normais[k] = umaParteRectCilGKs(k, arrasta, trans, dir, g[k], faces, M, N, a, rMenor, rMaior, nx, ny,
                    update);
    }

    // arrasta é (dj ao longo de -j, di) até 0.5 e (di, dj) depois (arrastarValor)
    public static PdVector umaParteRectCilGKs(int indice, double[] arrasta, PdVector trans, PdVector dir,
            PgElementSet g, PgElementSet[] faces, int M, int N, double a, double rMenor, double rMaior, int nx,
            int ny, boolean update) {
        double di = a > 0.5 ? arrasta[0] : arrasta[1], dj = a > 0.5 ? arrasta[1] : -arrasta[0];
        return peca(g, KLEIN, a, indice / N, indice % N, di, dj, M, N, new double[] { rMenor, rMaior }, dir, nx, ny,
                faces[indice], update);
    }

    /** Linha do meio da garrafa: o eixo do tubo. */
    public static void computeLinhaGK(PgElementSet g, int[][] distCores, double rMenor, double rMaior, int M, int N,
            int n) {
        PdVector[] p = new PdVector[M * n];
        for (int k = 0; k < p.length; k++) {
            double th = 2 * Pi * k / p.length;
            PdVector a = garrafa(th, 0, rMenor, rMaior), b = garrafa(th, Pi, rMenor, rMaior);
            p[k] = multiNumVect(0.5, somaVect(a, b));
        }
        linha(g, p);
    }

    /*****************************************************************************************
     * Plano projectivo: peças em ciliDefs[i*N + j]
     *****************************************************************************************/

    static double[] parPP(double abertura, double largura, double compr, double altPontas) {
        return new double[] { abertura, largura, compr, altPontas };
    }

    // Malha por linhas de i, c ao longo de -j (quocPlanoProj)
    public static void rectPlanoProjO(PgElementSet g, double a, double abertura, double largura, double compr,
            double altPontas, int nx, int ny, boolean mostraFaces, boolean mostraArestas) {
        malha(g, PLANO_PROJ, a, parPP(abertura, largura, compr, altPontas), null, nx, ny, false, true, mostraFaces,
                mostraArestas);
    }

    public static void partesPlanoProj(PgElementSet[] g, PdVector[] normais, PgElementSet[] faces, int M, int N,
            double a, double abertura, double largura, double compr, double altPontas, int nx, int ny,
            boolean update) {
        double[] arrasta = { 0, 0 };
        for (int k = 0; k < M * N; k++)
            normais[k] = umaPartePlanoProj(g[k], k, arrasta, faces, M, N, a, abertura, largura, compr, altPontas, nx,
                    ny, update);
    }

    // arrasta é (di, dj) (arrastarValor)
    public static PdVector umaPartePlanoProj(PgElementSet g, int indice, double[] arrasta, PgElementSet[] faces,
            int M, int N, double a, double abertura, double largura, double compr, double altPontas, int nx, int ny,
            boolean update) {
        return peca(g, PLANO_PROJ, a, indice / N, indice % N, arrasta[0], arrasta[1], M, N,
                parPP(abertura, largura, compr, altPontas), null, nx, ny, faces[indice], update);
    }

    // Linha do meio (u = 1/2, de v = 0 a v = 1, que se fecha pela colagem)
    public static void computeLinhaPlanoProj(PgElementSet g, int[][] distCores, double abertura, double largura,
            double compr, double altPontas, int M, int N, int n) {
        PdVector[] p = new PdVector[N * n];
        for (int k = 0; k < p.length; k++)
            p[k] = vertPlanoProj(0.5, (double) k / p.length, abertura, altPontas, compr, largura);
        linha(g, p);
    }

    // Diagonal (u = v, de (0, 0) a (1, 1), pontos colados)
    public static void computeLinhaPlanoProjDiagonal(PgElementSet g, int[][] distCores, double abertura,
            double largura, double compr, double altPontas, int M, int N, int n) {
        PdVector[] p = new PdVector[Math.max(M, N) * n];
        for (int k = 0; k < p.length; k++)
            p[k] = vertPlanoProj((double) k / p.length, (double) k / p.length, abertura, altPontas, compr, largura);
        linha(g, p);
    }
}
