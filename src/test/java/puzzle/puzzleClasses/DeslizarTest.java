/*
 * Tests sliding tiles with picks and drags on the 3D puzzle. A new program is built before each
 * test, and tiles are addressed by (i, j) cell on a 4×4 board. Results are read afterwards from
 * the static state of Puzzle3D: distCores for cells, with entry 0 as the hole, Flip for mirroring
 * and nPick for drag steps. In fast mode one pickInitial moves a hole neighbour. In drag mode
 * (modosPick[0][1]) dragInitial moves the tile in steps, and a released Enter key commits the
 * move. On glued surfaces the tests check moves across seams, the resulting Flip flags, the
 * highlighting of hole neighbours, and that a full drag lands a tile exactly on the hole.
 */
package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/** Deslizar placas com o rato: modo rápido, modo arrastar, e através das costuras. */
class DeslizarTest {

    Puzzle3D puzzle;

    @BeforeEach
    void programa() {
        puzzle = Programa.construir();
    }

    static int[] buraco() {
        // The position is cloned because the entry is changed in place by later moves, and a test
        // compares an earlier position with a later one.
        return Puzzle3D.distCores[0].clone();
    }

    @Test
    void umCliqueNaVizinhaDoBuracoFaLaDeslizar() {
        // The tile index is taken before the click, because the click changes which tile sits at
        // (2, 3).
        int placa = Programa.placaEm(2, 3);
        puzzle.pickInitial(Programa.eventoNaPlaca(2, 3));
        assertArrayEquals(new int[] { 2, 3 }, buraco());
        assertArrayEquals(new int[] { 3, 3 }, Puzzle3D.distCores[placa]);
        // A vista plana recebe a cópia
        assertArrayEquals(new int[] { 3, 3 }, AppletPuzzle.distCores[placa]);
    }

    @Test
    void umCliqueLongeDoBuracoNaoMudaNada() {
        // Neither (0, 0) nor (3, 1) shares an edge with the hole at (3, 3), so both picks must
        // leave the board and the step counter unchanged.
        puzzle.pickInitial(Programa.eventoNaPlaca(0, 0));
        puzzle.pickInitial(Programa.eventoNaPlaca(3, 1));
        assertArrayEquals(new int[] { 3, 3 }, buraco());
        assertEquals(0, Puzzle3D.nPick);
    }

    @Test
    void aPrimeiraPlacaDaLinhaSeguinteNaoEVizinhaDoUltimoDaLinha() {
        // Buraco em (2, N-1): a vizinha (2, N) tem o índice da placa (3, 0)
        puzzle.pickInitial(Programa.eventoNaPlaca(2, 3));
        // Cell (3, 0) has row-major index 12, the same as the off-board cell (2, 4). Adjacency
        // therefore has to be judged on the (i, j) pair and not by adding 1 to the flat index.
        puzzle.pickInitial(Programa.eventoNaPlaca(3, 0));
        assertArrayEquals(new int[] { 2, 3 }, buraco());
        assertEquals(0, Puzzle3D.nPick);
        puzzle.pickInitial(Programa.eventoNaPlaca(1, 3));
        assertArrayEquals(new int[] { 1, 3 }, buraco());
    }

    @Test
    void arrastarAPlacaParaOBuracoEEnterTerminam() {
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        int placa = Programa.placaEm(2, 3);
        PdVector p = Programa.meio(2, 3);
        puzzle.pickInitial(Programa.evento(p));
        // ciliDefs is indexed by row-major cell index i * 4 + j, so 11 is the mesh drawn at cell
        // (2, 3).
        PgElementSet peca = Puzzle3D.ciliDefs[2 * 4 + 3];
        double y0 = peca.getVertex(0).m_data[1];
        // Arrastar para +i (para o buraco em (3, 3)): a peça acompanha passo a passo
        for (int k = 1; k <= 5; k++)
            puzzle.dragInitial(Programa.evento(Metodos.somaVect(p, new PdVector(0, 0.1 * k, 0))));
        // Five mouse steps of 0.1 must register as at least three drag steps. The hole stays at
        // (3, 3) until Enter is pressed.
        assertTrue(Puzzle3D.nPick >= 3, "passos: " + Puzzle3D.nPick);
        assertTrue(peca.getVertex(0).m_data[1] > y0 + 0.25);
        assertArrayEquals(new int[] { 3, 3 }, buraco());
        enter(puzzle);
        assertArrayEquals(new int[] { 2, 3 }, buraco());
        assertArrayEquals(new int[] { 3, 3 }, Puzzle3D.distCores[placa]);
        assertEquals(0, Puzzle3D.nPick);
    }

    static void enter(Puzzle3D puzzle) {
        // Enter is sent as a key-released event on the 3D display, which is the event that commits
        // a pending drag.
        puzzle.keyReleased(new KeyEvent((Component) Puzzle3D.m_dispDef, KeyEvent.KEY_RELEASED, 0, 0,
                KeyEvent.VK_ENTER, '\n'));
    }

    /** Prime, arrasta a placa em (i, j) na direcção d e larga; passos que bastem acabam o arrastamento. */
    static void arrastarPlaca(Puzzle3D puzzle, int i, int j, PdVector d, int passos) {
        // Drag offsets grow as 0.1·k·d from the tile centre. For example, with d = (0, 1, 0) and 5
        // steps, the last point is 0.5 higher.
        PdVector p = Programa.meio(i, j);
        puzzle.pickInitial(Programa.evento(p));
        for (int k = 1; k <= passos; k++)
            puzzle.dragInitial(Programa.evento(Metodos.somaVect(p, Metodos.multiNumVect(0.1 * k, d))));
    }

    @Test
    void enterDepoisDeUmArrastamentoAcabadoNaoImpedeOSeguinte() {
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        // Fourteen steps are enough for the drag to finish on its own: the hole is already at (2,
        // 3) before Enter.
        arrastarPlaca(puzzle, 2, 3, new PdVector(0, 1, 0), 14);
        assertArrayEquals(new int[] { 2, 3 }, buraco());
        enter(puzzle);
        int placa = Programa.placaEm(1, 3);
        // This second drag must still work after an Enter that had nothing left to commit.
        arrastarPlaca(puzzle, 1, 3, new PdVector(0, 1, 0), 5);
        enter(puzzle);
        assertArrayEquals(new int[] { 1, 3 }, buraco());
        assertArrayEquals(new int[] { 2, 3 }, Puzzle3D.distCores[placa]);
    }

    @Test
    void noPlanoProjectivoColadoDoisArrastamentosSeguidosComEnter() throws Exception {
        Programa.clicar(item("planoProj"));
        // cbEnrolar[0] folds the square into the glued surface. The test waits for that animation
        // before picking, so the picks hit the final geometry.
        Programa.clicar(AppletPuzzle.cbEnrolar[0]);
        Programa.esperarAnimacao();
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        for (int[] v : new int[][] { { 3, 2 }, { 3, 1 } }) {
            int[] b = buraco();
            int placa = Programa.placaEm(v[0], v[1]);
            // Each drag points from the tile centre toward the current hole centre. After the
            // first move the hole is at (3, 2), which makes (3, 1) its neighbour for the second
            // pass.
            arrastarPlaca(puzzle, v[0], v[1], Metodos.uv(Programa.meio(v[0], v[1]), Programa.meio(b[0], b[1])), 3);
            enter(puzzle);
            assertArrayEquals(v, buraco());
            assertArrayEquals(b, Puzzle3D.distCores[placa]);
        }
    }

    /**
     * No plano projectivo colado, a placa do canto oposto ao buraco chega-lhe pelas duas costuras:
     * arrastada do meio ao longo de uma delas, fica no buraco espelhada como essa costura espelha.
     */
    @ParameterizedTest(name = "buraco ({0},{1}), pela costura {2}")
    @CsvSource({ "3,3,i", "3,3,j", "0,0,i", "0,0,j", "3,0,i", "3,0,j", "0,3,i", "0,3,j" })
    void noPlanoProjectivoAPlacaDoCantoSegueACosturaPorOndeEArrastada(int bi, int bj, String costura) throws Exception {
        Programa.clicar(item("planoProj"));
        Programa.clicar(AppletPuzzle.cbEnrolar[0]);
        Programa.esperarAnimacao();
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        Programa.buracoEm(bi, bj);
        // The tile is in the opposite corner, for example (0, 0) when the hole is at (3, 3). It
        // can reach the hole through either seam.
        int pi = 3 - bi, pj = 3 - bj, placa = Programa.placaEm(pi, pj);
        double[] par = Metodos.parPP(Puzzle3D.aberturaPlanoProj, Puzzle3D.larguraPlanoProj, Puzzle3D.comprPlanoProj,
                Puzzle3D.altPontasPlanoProj);
        // The drag moves by 0.1 per step along a single parameter, away from the board toward the
        // chosen seam. It goes up when the tile is in row or column 3 and down when it is in row
        // or column 0.
        double ds = costura.equals("i") ? (pi == 3 ? 0.1 : -0.1) : 0, dt = costura.equals("j") ? (pj == 3 ? 0.1 : -0.1) : 0;
        for (int k = 0; k <= 3; k++) {
            // Points are computed on the projective-plane surface from parameter coordinates. For
            // example, with the tile at (0, 0) and the i seam, s takes the values 0.5, 0.4, 0.3
            // and 0.2, while t stays at 0.5.
            PdVector p = Metodos.ponto(Metodos.PLANO_PROJ, 1, pi + 0.5 + k * ds, pj + 0.5 + k * dt, 4, 4, par, null);
            if (k == 0)
                puzzle.pickInitial(Programa.evento(p));
            else
                puzzle.dragInitial(Programa.evento(p));
        }
        enter(puzzle);
        assertArrayEquals(new int[] { bi, bj }, Puzzle3D.distCores[placa]);
        // Atravessar i espelha j (Flip[k][1]); atravessar j espelha i (Flip[k][0])
        assertArrayEquals(new boolean[] { costura.equals("j"), costura.equals("i") },
                new boolean[] { Puzzle3D.Flip[placa][0], Puzzle3D.Flip[placa][1] });
    }

    @Test
    void umArrastamentoDesfeitoNaoDeixaPlacasParaOEnterNoutraSuperficie() {
        // The torus drag goes three steps toward the hole and then back past the start, to k = -1.
        // That undoes it, so nPick returns to 0.
        Programa.clicar(item("toro"));
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        PdVector p = Programa.meio(2, 3), d = Metodos.uv(p, Programa.meio(3, 3));
        arrastarPlaca(puzzle, 2, 3, d, 3);
        for (int k = 2; k >= -1; k--)
            puzzle.dragInitial(Programa.evento(Metodos.somaVect(p, Metodos.multiNumVect(0.1 * k, d))));
        assertEquals(0, Puzzle3D.nPick);
        // As vizinhas do toro guardadas no arrastamento desfeito não voltam no Möbius
        Programa.clicar(item("moebius"));
        enter(puzzle);
        int placa = Programa.placaEm(3, 2);
        arrastarPlaca(puzzle, 3, 2, Metodos.uv(Programa.meio(3, 2), Programa.meio(3, 3)), 5);
        enter(puzzle);
        assertArrayEquals(new int[] { 3, 2 }, buraco());
        assertArrayEquals(new int[] { 3, 3 }, Puzzle3D.distCores[placa]);
    }

    static JMenuItem item(String superficie) {
        // The menu item for a surface is looked up by name through PicarTest.
        return PicarTest.item(superficie);
    }

    /**
     * Com a superfície colada, a vizinha do buraco do outro lado da costura desliza para ele e fica
     * espelhada onde a colagem espelha (Flip[k][1] espelha j, Flip[k][0] espelha i).
     */
    @ParameterizedTest(name = "{0}: buraco ({1},{2}), placa ({3},{4})")
    @CsvSource({ "cilindro,0,1,3,1,-1", "moebius,0,1,3,2,1", "toro,3,3,3,0,-1", "toro,3,3,0,3,-1",
            "klein,0,1,3,2,1", "klein,1,0,1,3,-1", "planoProj,0,1,3,2,1", "planoProj,1,0,2,3,0" })
    void umaPlacaAtravessaACostura(String superficie, int bi, int bj, int pi, int pj, int flip) {
        Programa.clicar(item(superficie));
        // CSV flip = -1 means no mirroring, 0 means Flip[k][0] is set and 1 means Flip[k][1] is
        // set. For example, on the Klein bottle, hole (0, 1) and tile (3, 2) cross the i seam, so
        // j is mirrored.
        Programa.buracoEm(bi, bj);
        int placa = Programa.placaEm(pi, pj);
        puzzle.pickInitial(Programa.eventoNaPlaca(pi, pj));
        assertArrayEquals(new int[] { bi, bj }, Puzzle3D.distCores[placa]);
        assertArrayEquals(new int[] { pi, pj }, buraco());
        assertArrayEquals(new boolean[] { flip == 0, flip == 1 },
                new boolean[] { Puzzle3D.Flip[placa][0], Puzzle3D.Flip[placa][1] });
        // O destaque ("Luzes") segue o buraco: as vizinhas dele na superfície colada
        int[][] viz = Puzzle3D.Contig(Puzzle3D.nome, buraco());
        for (int k = 0; k < 16; k++) {
            boolean vizinha = false;
            for (int[] v : viz)
                vizinha |= v[0] * 4 + v[1] == k;
            assertEquals(vizinha, Dados.BordPlaca.equals(Puzzle3D.ciliDefs[Programa.guardada(k)].getGlobalBndColor()),
                    "posição " + k);
        }
    }

    /**
     * Um arrastamento completo de cada vizinha do buraco (arrastarValor com nPick =
     * nMaxArrastamentos), desenhado como arrastar o desenha, põe-na sobre o buraco.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({ "rectângulo", "cilindro", "moebius", "toro", "klein", "planoProj" })
    void oArrastamentoCompletoPoeAVizinhaNoBuraco(String superficie) {
        Programa.clicar(item(superficie));
        Programa.clicar(AppletPuzzle.modosPick[0][1]);
        for (int[] b : new int[][] { { 3, 3 }, { 0, 0 }, { 0, 2 }, { 2, 0 }, { 1, 3 } }) {
            Programa.buracoEm(b[0], b[1]);
            PdVector alvo = Programa.meio(b[0], b[1]);
            for (int r = 0; r < 4; r++) {
                // indPlacasContiguas holds the four raw neighbours of the hole set by buracoEm.
                // Cells off the 4×4 board are skipped.
                int[] viz = Puzzle3D.indPlacasContiguas[r];
                if (viz[0] < 0 || viz[0] > 3 || viz[1] < 0 || viz[1] > 3)
                    continue;
                // O quociente só escolhe o caminho nos cantos do plano projectivo
                for (int quoc = 0; quoc < (superficie.equals("planoProj") ? 2 : 1); quoc++) {
                    Puzzle3D.nPlacaArrastar = r;
                    Puzzle3D.nQuocArrastar = quoc;
                    // Setting nPick to nMaxArrastamentos makes arrastarValor return the
                    // displacement of a completed drag.
                    Puzzle3D.nPick = (int) Puzzle3D.nMaxArrastamentos;
                    double[] arrasta = Puzzle3D.arrastarValor();
                    PgElementSet peca = new PgElementSet(3);
                    // k is the row-major cell index. The cylinder and the Möbius strip are built
                    // from its mirrored index kc, while the other surfaces use k.
                    int k = Metodos.parOrdInd(viz, 4, 4), kc = Metodos.espelho(k, 4);
                    double a = Puzzle3D.m_aDef.getValue();
                    if (superficie.equals("rectângulo"))
                        Metodos.computePlanoLC(peca, -viz[1] - arrasta[1] - 1, -viz[1] - arrasta[1], viz[0] + arrasta[0],
                                viz[0] + arrasta[0] + 1, 2, 2, Color.white, Color.white, 1, 0, true, true, true, false);
                    else if (superficie.equals("cilindro"))
                        Metodos.umaParteRectCilOuTiraM(peca, kc, arrasta, Puzzle3D.facesCili, 4, 4, a, 0, 2, Puzzle3D.raioCilindro,
                                Puzzle3D.numXLinesDef, Puzzle3D.numYLinesDef, false);
                    else if (superficie.equals("moebius"))
                        Metodos.umaParteRectCilOuTiraM(peca, kc, arrasta, Puzzle3D.facesTiraM, 4, 4, a, 1, Puzzle3D.larguraTiraM / 2,
                                Puzzle3D.comprimentoTiraM, Puzzle3D.numXLinesDef, Puzzle3D.numYLinesDef, false);
                    else if (superficie.equals("toro"))
                        Metodos.umaParteRectCilToros(k, arrasta, peca, Puzzle3D.facesToro, 4, 4, a, Puzzle3D.raioMenorToro,
                                Puzzle3D.distCentroToro, Puzzle3D.numXLinesDef, Puzzle3D.numYLinesDef, false);
                    else if (superficie.equals("klein"))
                        Metodos.umaParteRectCilGKs(k, arrasta, Puzzle3D.trans, Puzzle3D.dir, peca, Puzzle3D.facesGarrafaK, 4, 4, a,
                                Puzzle3D.rMenorGarrafaK, Puzzle3D.rMaiorGarrafaK, Puzzle3D.numXLinesDef, Puzzle3D.numYLinesDef, false);
                    else
                        Metodos.umaPartePlanoProj(peca, k, arrasta, Puzzle3D.facesPlanoProj, 4, 4, a, Puzzle3D.aberturaPlanoProj,
                                Puzzle3D.larguraPlanoProj, Puzzle3D.comprPlanoProj, Puzzle3D.altPontasPlanoProj,
                                Puzzle3D.numXLinesDef, Puzzle3D.numYLinesDef, false);
                    PdVector centro = new PdVector(0, 0, 0);
                    // The mesh is taken as an n×n vertex grid, and the four vertices around its
                    // middle are averaged. For example, with n = 4, m = 5 and the vertices used
                    // are 5, 6, 9 and 10.
                    int n = (int) Math.round(Math.sqrt(peca.getNumVertices())), m = (n / 2 - 1) * n + n / 2 - 1;
                    for (int v : new int[] { m, m + 1, m + n, m + n + 1 })
                        centro = Metodos.somaVect(centro, Metodos.multiNumVect(0.25, peca.getVertex(v)));
                    // The centre of the fully dragged tile must coincide with the hole centre to
                    // within 1e-6.
                    assertEquals(0, PdVector.dist(centro, alvo), 1e-6,
                            "buraco (" + b[0] + "," + b[1] + "), vizinha " + r + ", quoc " + quoc);
                }
            }
        }
    }
}
