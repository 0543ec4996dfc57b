package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import jv.geom.PgElementSet;
import jv.vecmath.PdVector;

/** "Enrolar": a animação do puzzle plano até à superfície colada. */
class EnrolarTest {

    static void controlosRepostos() {
        assertFalse(AppletPuzzle.cbEnrolar[0].isSelected());
        assertTrue(AppletPuzzle.cbEnrolar[0].isEnabled());
        assertTrue(AppletPuzzle.animar[0].isEnabled());
        assertTrue(AppletPuzzle.Rect[0].isEnabled());
        assertTrue(AppletPuzzle.luzes[0].isEnabled());
    }

    /** A peça que mostra a posição lógica (i, j). */
    static PgElementSet peca(int i, int j) {
        return Puzzle3D.ciliDefs[Programa.guardada(i * Puzzle3D.valorN + j)];
    }

    /**
     * Enrola até ao fim, pára sozinho com os controlos repostos e a vista no centro, e a costura de i
     * fica fechada: o bordo s = 0 da linha 0 é o bordo s = M da linha M-1, com j espelhado onde a
     * colagem o espelha.
     */
    @ParameterizedTest(name = "{0}")
    @CsvSource({ "cilindro,false", "moebius,true", "toro,false", "klein,true", "planoProj,true" })
    void enrolaAteFecharACostura(String superficie, boolean espelha) throws Exception {
        Programa.construir();
        Programa.clicar(PicarTest.item(superficie));
        Programa.clicar(AppletPuzzle.cbEnrolar[0]);
        assertTrue(Puzzle3D.anim.isRunning());
        Programa.esperarAnimacao();
        assertEquals(1.0, Puzzle3D.m_aDef.getValue());
        controlosRepostos();
        assertEquals(0, PdVector.dist(Puzzle3D.m_dispDef.getCamera().getInterest(), new PdVector(0, 0, 0)), 1e-9);
        for (int j = 0; j < 4; j++) {
            PgElementSet baixo = peca(0, j), cima = peca(3, espelha ? 3 - j : j);
            for (int c = 0; c < 12; c++)
                assertEquals(0, PdVector.dist(baixo.getVertex(c), cima.getVertex(11 * 12 + (espelha ? 11 - c : c))),
                        1e-6, "coluna " + j);
        }
    }

    @Test
    void desmarcarEnrolarAMeioPara() throws Exception {
        Programa.construir();
        Puzzle3D.anim.setSleepInterval(20);
        Programa.clicar(AppletPuzzle.Cil[0]);
        Programa.clicar(AppletPuzzle.cbEnrolar[0]);
        for (int k = 0; k < 400 && Puzzle3D.m_aDef.getValue() < 0.2; k++)
            Thread.sleep(5);
        Programa.clicar(AppletPuzzle.cbEnrolar[0]);
        Programa.esperarAnimacao();
        double a = Puzzle3D.m_aDef.getValue();
        assertTrue(a > 0 && a < 1, "a = " + a);
        controlosRepostos();
    }
}
