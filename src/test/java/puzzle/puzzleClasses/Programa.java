package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JMenuItem;

import jv.geom.PgElementSet;
import jv.project.PvPickEvent;
import jv.vecmath.PdVector;

/** Para os testes: o programa construído como o main o faz (sem a janela) e o rato sobre ele. */
class Programa {

    static Puzzle3D construir() {
        // Estado do arrastamento de um programa acabado de arrancar
        Puzzle3D.nPick = 0;
        Puzzle3D.estaArrastar = false;
        AppletPuzzle.construir();
        Puzzle3D.anim.setSleepInterval(1);
        return AppletPuzzle.puzzle;
    }

    /** Um clique do utilizador num item do menu. */
    static void clicar(JMenuItem item) {
        item.doClick(0);
    }

    static void esperarAnimacao() throws InterruptedException {
        for (int k = 0; k < 2000 && Puzzle3D.anim.isRunning(); k++)
            Thread.sleep(5);
        assertTrue(!Puzzle3D.anim.isRunning(), "a animação não terminou");
    }

    /** Onde está guardada a peça que mostra a posição lógica k (cilindro e Moebius espelham j). */
    static int guardada(int k) {
        if (Puzzle3D.mostraCili || Puzzle3D.mostraTiraM)
            return Metodos.espelho(k, Puzzle3D.valorN);
        return k;
    }

    /** O meio da peça que mostra a posição lógica (i, j). */
    static PdVector meio(int i, int j) {
        PgElementSet g = Puzzle3D.ciliDefs[guardada(i * Puzzle3D.valorN + j)];
        int n = (int) Math.round(Math.sqrt(g.getNumVertices())), m = (n / 2 - 1) * n + n / 2 - 1;
        PdVector s = new PdVector(0, 0, 0);
        for (int v : new int[] { m, m + 1, m + n, m + n + 1 })
            s = Metodos.somaVect(s, g.getVertex(v));
        return Metodos.multiNumVect(0.25, s);
    }

    /** Um clique (ou arrasto) no ponto p da malha de selecção, no elemento a que p pertence. */
    static PvPickEvent evento(PdVector p) {
        PgElementSet g = Puzzle3D.objPick;
        int melhor = -1;
        double dMin = Double.MAX_VALUE;
        for (int e = 0; e < g.getNumElements(); e++) {
            int[] el = g.getElement(e);
            double d = Math.min(distTriangulo(p, g.getVertex(el[0]), g.getVertex(el[1]), g.getVertex(el[2])),
                    distTriangulo(p, g.getVertex(el[0]), g.getVertex(el[2]), g.getVertex(el[3])));
            if (d < dMin) {
                dMin = d;
                melhor = e;
            }
        }
        return new PvPickEvent(Puzzle3D.m_dispDef, g, melhor, p);
    }

    static PvPickEvent eventoNaPlaca(int i, int j) {
        return evento(meio(i, j));
    }

    // Distância de p ao triângulo abc, por amostragem fina
    static double distTriangulo(PdVector p, PdVector a, PdVector b, PdVector c) {
        double d = Double.MAX_VALUE;
        int n = 16;
        for (int x = 0; x <= n; x++)
            for (int y = 0; x + y <= n; y++) {
                double u = x / (double) n, v = y / (double) n;
                PdVector q = Metodos.somaVect(a, Metodos.somaVect(Metodos.multiNumVect(u, Metodos.uv(a, b)),
                        Metodos.multiNumVect(v, Metodos.uv(a, c))));
                d = Math.min(d, PdVector.dist(p, q));
            }
        return d;
    }

    /** A placa (índice em distCores) que está na posição (i, j). */
    static int placaEm(int i, int j) {
        return Puzzle3D.invPlacas(new int[] { i, j }, Puzzle3D.distCores);
    }

    /** Leva o buraco para (i, j) trocando-o com a placa que lá está (prepara um teste). */
    static void buracoEm(int i, int j) {
        Puzzle3D.Permuta(Puzzle3D.distCores, placaEm(i, j), 0);
        Puzzle3D.mudancaCor();
        Puzzle3D.tudoPick();
    }
}
