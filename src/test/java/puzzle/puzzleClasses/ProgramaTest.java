/*
 * Builds the program afresh before each test and checks the assembled state through its public
 * statics. It covers the menu bar, where the hole starts, the two 3D displays and the textures on
 * the pieces. It also paints the flat view and compares pixels against tile images. Further tests
 * choose surfaces from the flat view's menu, toggle highlighting of the hole's neighbours, and
 * toggle dynamic help. Picks are synthetic events from Programa aimed at the centre of a piece.
 */
package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.util.Arrays;

import javax.swing.JMenuItem;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jv.project.PgGeometry;
import jv.project.PvDisplayIf;

/** O programa como o main o monta (sem a janela): vistas, menus e opções. */
class ProgramaTest {

    Puzzle3D puzzle;

    /**
     * A fresh build per test, so toggles and moves made in one test do not leak into the next.
     */
    @BeforeEach
    void programa() {
        puzzle = Programa.construir();
    }

    @Test
    void arrancaComOsMenusAVistaPlanaEAsDuasJanelas3D() {
        assertEquals("Colagem", AppletPuzzle.barraMenus.getMenu(0).getText());
        assertEquals("Opções", AppletPuzzle.barraMenus.getMenu(1).getText());
        // Entry 0 of distCores is the hole, starting at (3, 3).
        assertArrayEquals(new int[] { 3, 3 }, Puzzle3D.distCores[0]);
        for (PvDisplayIf d : new PvDisplayIf[] { Puzzle3D.m_dispDef, Puzzle3D.m_dispDefVD }) {
            assertSame(AppletPuzzle.puzzle_2[1], ((Component) d).getParent());
            PgGeometry[] g = d.getGeometries();
            assertSame(Puzzle3D.objPick, g[0]);
            assertTrue(Arrays.asList(g).containsAll(Arrays.asList(Puzzle3D.ciliDefs)));
        }
        // O buraco (3, 3) não mostra a face; as outras placas sim, com a sua imagem
        for (int k = 0; k < 16; k++)
            assertEquals(k != 15, Puzzle3D.ciliDefs[k].isShowingElements(), "peça " + k);
        // Position (1, 2) is piece 1 * 4 + 2 = 6, whose texture must be the image of whichever
        // tile sits there.
        assertSame(Puzzle3D.BImg[Programa.placaEm(1, 2)], Puzzle3D.ciliDefs[6].getTexture().getImage());
        // A vista plana: i para cima, j para a esquerda; a placa 1 está em (0, 0), em baixo à direita
        Component vista = AppletPuzzle.puzzle_2[0];
        // A fixed 400 x 400 size, so the sampled pixels land at known places in the painted view.
        vista.setSize(400, 400);
        BufferedImage im = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        vista.paint(im.getGraphics());
        // Pixel (350, 310), lower right, must be tile 1's image; (50, 50), upper left, is empty
        // background.
        assertEquals(Puzzle3D.BImg[1].getRGB(64, 20), im.getRGB(350, 310));
        assertEquals(LegendasComuns.corFundo.getRGB(), im.getRGB(50, 50));
    }

    @Test
    void cadaSuperficieEscolhidaNoMenuDaVistaPlana() {
        JMenuItem[] itens = { AppletPuzzle.Cil[1], AppletPuzzle.Tor[1], AppletPuzzle.Moeb[1], AppletPuzzle.Klein[1],
                AppletPuzzle.planoProj[1], AppletPuzzle.Rect[1] };
        String[] nomes = { "cilindro", "toro", "moebius", "klein", "planoProj", "rectângulo" };
        // Items, names and the mostra flags share one order, so only flag s may be true for item
        // s.
        for (int s = 0; s < itens.length; s++) {
            Programa.clicar(itens[s]);
            assertSame(nomes[s], Puzzle3D.nome);
            assertEquals(1, AppletPuzzle.menuS);
            boolean[] mostra = { Puzzle3D.mostraCili, Puzzle3D.mostraToro, Puzzle3D.mostraTiraM,
                    Puzzle3D.mostraGarrafaK, Puzzle3D.mostraPlanoProj, Puzzle3D.mostraPlano };
            for (int k = 0; k < mostra.length; k++)
                assertEquals(k == s, mostra[k], nomes[s] + " / " + nomes[k]);
            // Os dois conjuntos de menus partilham a selecção
            assertTrue(PicarTest.item(nomes[s]).isSelected());
        }
    }

    @Test
    void luzesDestacaAsVizinhasDoBuraco() {
        // The grid is 4 wide, so the hole's neighbours (2, 3) and (3, 2) are pieces 11 and 14.
        int[] vizinhas = { 2 * 4 + 3, 3 * 4 + 2 };
        for (int k : vizinhas)
            assertEquals(Dados.BordPlaca, Puzzle3D.ciliDefs[k].getGlobalBndColor());
        assertNotEquals(Dados.BordPlaca, Puzzle3D.ciliDefs[0].getGlobalBndColor());
        // The first click turns the highlighting off and the second turns it back on.
        Programa.clicar(AppletPuzzle.luzes[0]);
        for (int k : vizinhas)
            assertNotEquals(Dados.BordPlaca, Puzzle3D.ciliDefs[k].getGlobalBndColor());
        // Com o buraco noutro sítio, o destaque segue-o
        Programa.clicar(AppletPuzzle.luzes[0]);
        // This pick moves the hole to (2, 3), so (1, 3), piece 7, becomes a neighbour and piece 14
        // stops being one.
        puzzle.pickInitial(Programa.eventoNaPlaca(2, 3));
        assertEquals(Dados.BordPlaca, Puzzle3D.ciliDefs[1 * 4 + 3].getGlobalBndColor());
        assertNotEquals(Dados.BordPlaca, Puzzle3D.ciliDefs[3 * 4 + 2].getGlobalBndColor());
    }

    @Test
    void comAAjudaDinamicaUmCliqueMostraAsInstrucoes() {
        Programa.clicar(AppletPuzzle.ajudaDin[0]);
        // Cleared first, so the "Enter" text can only come from the click.
        Ajuda.texto.setText("");
        puzzle.pickInitial(Programa.eventoNaPlaca(2, 3));
        assertArrayEquals(new int[] { 3, 3 }, Puzzle3D.distCores[0]);
        assertTrue(Ajuda.texto.getText().contains("Enter"));
        Programa.clicar(AppletPuzzle.ajudaDin[0]);
        assertFalse(Ajuda.ajudaDinamica);
        puzzle.pickInitial(Programa.eventoNaPlaca(2, 3));
        // With dynamic help off, the same click moves the hole to (2, 3).
        assertArrayEquals(new int[] { 2, 3 }, Puzzle3D.distCores[0]);
    }
}
