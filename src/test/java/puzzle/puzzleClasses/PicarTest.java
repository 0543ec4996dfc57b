/*
 * Checks that a click on the centre of the piece showing each logical position selects that
 * position, on every surface and at several amounts of deformation. The program is built once for
 * all cases. Each case chooses its surface from the menu, sets the deformation and rebuilds the
 * pieces and the pick mesh. It then feeds a synthetic pick event for every position to
 * indiceGeral.
 */
package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

/** Um clique no meio da peça que mostra a posição p escolhe p, em cada superfície e deformação. */
class PicarTest {

    /**
     * Shared by every case, so a case inherits the surface left by the previous one until it
     * clicks its own item.
     */
    static Puzzle3D puzzle;

    @BeforeAll
    static void programa() {
        puzzle = Programa.construir();
    }

    /**
     * Any name not listed, such as "rectângulo", falls to the rectangle item.
     */
    static JMenuItem item(String superficie) {
        switch (superficie) {
        case "cilindro": return AppletPuzzle.Cil[0];
        case "moebius": return AppletPuzzle.Moeb[0];
        case "toro": return AppletPuzzle.Tor[0];
        case "klein": return AppletPuzzle.Klein[0];
        case "planoProj": return AppletPuzzle.planoProj[0];
        default: return AppletPuzzle.Rect[0];
        }
    }

    @ParameterizedTest(name = "{0} a={1}")
    @CsvSource({ "rectângulo,1", "cilindro,0", "cilindro,0.3", "cilindro,0.7", "cilindro,1", "moebius,0",
            "moebius,0.3", "moebius,0.7", "moebius,1", "toro,0.3", "toro,0.7", "toro,1", "klein,0.3", "klein,0.7",
            "klein,1", "planoProj,0.3", "planoProj,1" })
    void picarOMeioDaPecaEscolheASuaPosicao(String superficie, double a) {
        Programa.clicar(item(superficie));
        // The value is clamped to the parameter's bounds, and it must be set before def() builds
        // the deformed pieces.
        Puzzle3D.m_aDef.setValue(a);
        Puzzle3D.def();
        Puzzle3D.objectoPick();
        // With valorN = 4, position (2, 3) must come back as 2 * 4 + 3 = 11.
        for (int i = 0; i < Puzzle3D.valorM; i++)
            for (int j = 0; j < Puzzle3D.valorN; j++)
                assertEquals(i * Puzzle3D.valorN + j, puzzle.indiceGeral(Programa.eventoNaPlaca(i, j)),
                        "posição (" + i + ", " + j + ")");
    }
}
