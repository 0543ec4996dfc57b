/*
 * Checks the "Animar" button, which animates the camera back to the view saved by
 * AppletPuzzle.cameraProp. Each case disturbs the camera's interest, position and roll, presses
 * the button and waits for the animation. It then checks that the direction, interest point and
 * distance match the saved ones. The roll ends at the CSV value: 30 (unchanged) on the rectangle
 * and 0 on the projective plane.
 */
package puzzle.puzzleClasses;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;

import jv.project.PvCameraIf;
import jv.vecmath.PdVector;

/** "Animar": a vista volta à que ficou guardada. */
class AnimarTest {

    /** No plano projectivo a rotação da câmara (roll) desfaz-se nos últimos passos. */
    @ParameterizedTest(name = "{0}")
    @CsvSource({ "rectângulo,30", "planoProj,0" })
    void aVistaVoltaAGuardada(String superficie, double rollFinal) throws Exception {
        // A fresh program is built, so the saved view comes only from the cameraProp call below,
        // made after the surface is chosen.
        Puzzle3D puzzle = Programa.construir();
        Programa.clicar(PicarTest.item(superficie));
        AppletPuzzle.cameraProp();
        // These are read before the camera is moved, so the targets are the saved view and not the
        // disturbed one.
        PdVector dir = puzzle.dirActual, inter = puzzle.intActualPos;
        PvCameraIf cam = Puzzle3D.m_dispDef.getCamera();
        cam.setInterest(new PdVector(1, -1, 0.5));
        cam.setPosition(new PdVector(6, 3, 4));
        cam.setRoll(30);
        Programa.clicar(AppletPuzzle.animar[0]);
        Programa.esperarAnimacao();
        assertEquals(0, PdVector.angle(Metodos.difVect(cam.getPosition(), cam.getInterest()), dir), 1.0);
        assertEquals(0, PdVector.dist(cam.getInterest(), inter), 0.1);
        assertEquals(puzzle.distActual, cam.getDist(), 0.05);
        assertEquals(rollFinal, cam.getRoll(), 1e-6);
        // After the animation the button is released and the surface items, such as Rect[0], are
        // enabled again.
        assertFalse(AppletPuzzle.animar[0].isSelected());
        assertTrue(AppletPuzzle.Rect[0].isEnabled());
    }
}
