package puzzle.puzzleClasses;
import java.awt.event.KeyListener;
import java.util.Date;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

/**
 * Handles mouse picking, the quotient calculations for each surface type, and
 * the drag logic that moves puzzle pieces, including the normal vector for the
 * projective-plane case.
 */
public class Puzzle3D extends PjProject
        implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {

    // Geometria das placas...
    // Comprimento da placa inicial em m e em n...
    protected static int valorM;
    protected static int valorN;

    // Matriz que guarda as distâncias dos campos (e tmb a cor)...
    static int[][] distCores;

    // Coordenadas das quatro placas contíguas à placa seleccionada...
    protected static int[][] indPlacasContiguas;

    // Utilizado no nome das superfícies...
    static String nome;

    protected static PgElementSet objPick; // Objecto a ser pick...

    // Número de campos de cada placa em m e em n...
    protected static int multM;
    protected static int multN;

    // Parâmetro de deformação da superfície...
    static PuDouble m_aDef;

    // Partes do cilindro...
    protected static PgElementSet ciliDefs[];

    static boolean update = false;

    // Indica a direcção de arrastamento para a projectiva...
    static PgPolygonSet vectorDir;

    // Posição onde se carregou na superfície...
    static PdVector pick = new PdVector(0, 0, 0);

    // Vector Normal ao vectorDir...
    static PdVector vNormal = new PdVector(0, 0, 0);

    // Permitem detectar o duplo clique...
    static Date data = new Date();
    static long ultimoClick;

    // Índice da placa a ser arrastada e distância a percorrer...
    static int nPlacaArrastar = 0;
    static double nQuocArrastar = 0;

    // Caso se queira arrastar entre placas...
    static int nPick = 0;
    static double nMaxArrastamentos = 10;

    // Caso haja a possibilidade de se fazer "aos soluços"...
    static boolean estaArrastar = false;

    int Indice = 0;

    /**
     * Handles one pick event. Events with no geometry, or on any geometry other than objPick, are
     * ignored. The plate index is always computed first, because both pick modes need it.
     */
    public void pickRato(PvPickEvent pos, boolean drag) {
        // Se clica fora da esfera....
        if (pos == null) {
            return;
        }
        if (pos.getGeometry() == null) {
            return;
        }

        Indice = 0;
        double quoc = 0;

        if (pos.getGeometry().equals(objPick)) {
            Indice = indiceGeral(pos);

            // Caso esteja no modo de arrastar...
            if (!AppletPuzzle.modosPick[0][0].isSelected()) {
                // When the first pick mode is not selected, a pick only records which of the four
                // neighbouring plates was hit. It returns before any quotient is computed or
                // anything moves.
                for (int i = 0; i < 4; i++)
                    if (Indice == Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)) {
                        nPlacaArrastar = i;
                    }
                return;
            }

            // The quotient is computed only in the first pick mode, and it travels with the plate
            // index into arrastarDrag.
            quoc = quocienteGeral0(pos);
            arrastarDrag(pos, drag, Indice, quoc);
        }

    }

    // Calcula o quociente a partir do vértice escolhido, conforme a superfície
    // seleccionada...
    public void quocienteGeral1(PvPickEvent pos) {
        // The cylinder and torus quotients are always taken. The Moebius, Klein and projective
        // ones need both the second pick mode and Puzzle2D.semTraco, because the else chain
        // belongs to the inner if.
        if (AppletPuzzle.Cil[0].isSelected()) {
            quocCili(pos.getVertex());
        }
        else if (AppletPuzzle.Tor[0].isSelected()) {
            quocToro(pos.getVertex());
        }

        if (AppletPuzzle.modosPick[0][1].isSelected() && Puzzle2D.semTraco)
            if (AppletPuzzle.Moeb[0].isSelected())
                quocMoeb(pos.getVertex());
            else if (AppletPuzzle.Klein[0].isSelected())
                quocKlein(pos);
            else if (AppletPuzzle.planoProj[0].isSelected()) {
                quocPlanoProj(pos);
            }

    }

    /**
     * For every name except planoProj the result is always 0 or 1. Any name not listed here, such
     * as rectângulo, gives 0.
     */
    public double quocienteGeral0(PvPickEvent pos) {

        int in = pos.getElementInd();
        int div;
        double quoc = 0;

        // Caso seja um plano projectivo...
        if (nome.equals("planoProj")) {
            // Element 0 of this array is the quotient. indiceGeral reads element 1 of the same
            // call as the plate index.
            quoc = quocPlanoProj(in, pos.getVertex())[0];

        }

        // Caso seja uma garrafa de Klein...
        else if (nome.equals("klein")) {
            // Cilindro!!
            if (m_aDef.getValue() == 1) {
                // Caso os quocientes horizontais e verticais sejam efectuados
                // em simultâneo...
                quoc = 0;
                // Caso mais banal...
                if (valorN == 2) {
                    quoc = 0;
                    // div is the position within a row of multN * valorN elements. For example,
                    // with multN = 4 and element 13, div = 5. That falls in the second plate, and
                    // 5 < 6 gives quotient 0, so the first half of each plate gives 0 and the
                    // second half gives 1.
                    div = (int) (in % (multN * valorN));

                    if (div < multN) {
                        if (div < (multN / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                    else {
                        if (div < ((3 * multN) / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                }
                // Caso mais elaborado...
                else {
                    // Both branches below always overwrite this value.
                    quoc = (int) (in / (valorN * valorM * multM * multN));

                    // The element range is split at T/2 - 1, where T = valorN * valorM * multM *
                    // multN. With valorM = 3, valorN = 2 and multM = multN = 4, T = 96 and the
                    // band width is 16. Elements 16 to 46 and 80 to 95 give 1, and all others give
                    // 0. Element 47 already falls into the second branch.
                    if (in < (valorN * valorM * multM * multN) / 2.0 - 1) {
                        if (in < valorN * multN * (multM / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                    else {
                        if (in < valorM * multM * valorN * multN - valorN * multN * (multM / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }

                }

                // Caso sejam efectuados primeiro os horizontais e depois os
                // verticais...
            }
            else if (m_aDef.getValue() > 0.5) {
                // Deformation values strictly between 0.5 and 1 give a non-zero quotient only when
                // valorN is 2. Values of 0.5 or less always give 0.
                quoc = 0;

                // Caso mais banal...
                if (valorN == 2) {
                    quoc = 0;
                    div = (int) (in % (multN * valorN));

                    if (div < multN) {
                        if (div < (multN / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                    else {
                        if (div < ((3 * multN) / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                }

            }

        }

        // Caso seja uma banda de Moebius...
        else if (nome.equals("moebius")) {
            quoc = (int) (in / (valorN * valorM * multM * multN));

            if (in < (valorN * valorM * multM * multN) / 2.0 - 1) {
                if (in < valorN * multN * (multM / 2.0))
                    quoc = 0;
                else
                    quoc = 1;
            }
            else {
                if (in < valorM * multM * valorN * multN - valorN * multN * (multM / 2.0))
                    quoc = 0;
                else
                    quoc = 1;
            }
        }

        // Caso seja um toro...
        else if (nome.equals("toro")) {
            quoc = 0;
            if (AppletPuzzle.modosPick[0][1].isSelected()) {
                // Caso o quociente seja efectuado horizontalmente...
                if (m_aDef.getValue() > 0.5 && valorM == 2) {
                    quoc = 0;
                    div = (int) (in % (multM * valorM));
                    if (div < multM) {
                        if (div < (multM / 2.0))
                            quoc = 1;
                        else
                            quoc = 0;
                    }
                    else {
                        if (div < ((3 * multM) / 2.0))
                            quoc = 1;
                        else
                            quoc = 0;
                    }
                }
                else if (m_aDef.getValue() == 1) {
                    // Caso mais geral
                    if (valorN == 2) {
                        if (in < (valorN * valorM * multM * multN) / 2.0 - 1) {
                            if (in < valorM * multM * (multN / 2.0))
                                quoc = 1;
                            else
                                quoc = 0;
                        }
                        else {
                            if (in < valorM * multM * valorN * multN - valorM * multM * (multN / 2.0))
                                quoc = 1;
                            else
                                quoc = 0;
                        }
                    }
                }
            }
        }

        // Caso seja um cilindro..
        else if (nome.equals("cilindro")) {
            quoc = 0;
            if (AppletPuzzle.modosPick[0][1].isSelected() && m_aDef.getValue() == 1) {
                // Caso mais geral
                if (valorM == 2) {
                    // Unlike the other surfaces, these bounds leave out multN.
                    if (in < (valorN * valorM * multM) / 2.0 - 1) {
                        if (in < valorN * (multM / 2.0))
                            quoc = 1;
                        else
                            quoc = 0;
                    }
                    else {
                        if (in < valorM * multM * valorN - valorN * (multM / 2.0))
                            quoc = 1;
                        else
                            quoc = 0;
                    }
                }
            }
        }

        return quoc;

    }

    // Devolve o índice da placa escolhida, conforme a superfície...
    public int indiceGeral(PvPickEvent pos) {
        int in = pos.getElementInd();
        int indice = 0;

        // Caso seja um rectângulo...
        if (nome.equals("rectângulo")) {
            // A rectangle uses multipliers of 1 in both directions, because each element is a
            // whole plate.
            indice = Metodos.nPlacaInv(in, 1, valorM, 1, valorN);

            // Caso seja um plano projectivo
        }
        else if (nome.equals("planoProj")) {
            indice = (int) quocPlanoProj(in, pos.getVertex())[1];
        }

        // Caso seja uma garrafa de Klein...
        else if (nome.equals("klein")) {
            if (m_aDef.getValue() == 1) {
                int aa[] = Metodos.indParOrd(in, valorM * multM, valorN * multN);
                // This mirrors the second coordinate across the full field width. With valorN *
                // multN = 8, 0 swaps with 7 and 2 swaps with 5.
                aa[1] = (valorN * multN) - 1 - aa[1];
                int ini = Metodos.parOrdInd(aa, valorM * multM, valorN * multN);
                indice = Metodos.nPlaca(ini, multM, valorM, multN, valorN);

            }
            else if (m_aDef.getValue() > 0.5) {
                int aa[] = Metodos.indParOrd(in, valorM * multM, valorN * multN);
                aa[1] = (valorN * multN) - 1 - aa[1];
                int ini = Metodos.parOrdInd(aa, valorM * multM, valorN * multN);
                indice = Metodos.nPlaca(ini, multM, valorM, multN, valorN);

            }
            else {
                // nPlaca and indParOrd get their arguments in N-then-M order here, and parOrdInd
                // maps back in M-then-N order. Any change to one side must keep this pairing.
                indice = Metodos.parOrdInd(
                        Metodos.invConj(Metodos.indParOrd(Metodos.nPlaca(in, multN, valorN, multM, valorM), valorN, valorM)),
                        valorM, valorN);

            }

            // Caso seja uma banda de Moebius...
        }
        else if (nome.equals("moebius")) {
            indice = Metodos.nPlaca(in, multM, valorM, multN, valorN);

        }

        // Caso seja um toro...
        else if (nome.equals("toro")) {
            if (m_aDef.getValue() <= 0.5) {
                indice = Metodos.nPlaca(in, multM, valorM, multN, valorN);
            }
            else {
                indice = Metodos.parOrdInd(
                        Metodos.invConj(Metodos.indParOrd(Metodos.nPlaca(in, multN, valorN, multM, valorM), valorN, valorM)),
                        valorM, valorN);

            }

        }

        // Caso seja um cilindro...
        else if (nome.equals("cilindro")) {
            indice = Metodos.nPlaca(in, multM, valorM, 1, valorN);

            // Integer division already truncates, so q is the group number and r is the position
            // within a group of valorN.
            double q = Math.floor(indice / valorN);
            double r = indice % valorN;

            // This reverses the order inside each group. With valorN = 3, index 3 becomes 5, index
            // 4 stays 4, and index 5 becomes 3.
            indice = (int) (valorN * q + ((valorN - 1) - r));

        }
        else {
            indice = Metodos.nPlaca(in, multM, valorM, 1, valorN);
        }

        return indice;
    }

    // Função para arrastar geral...
    public static void arrastarDrag(PvPickEvent pos, boolean drag, int indice, double quoc) {
        if (pos == null) {
            return;
        }

        if (pos.getGeometry() == null) {
            return;
        }

        if (pos.getGeometry().equals(objPick)) {

            // With nPick at 0, a new neighbour is chosen and moved. Otherwise the plate already
            // chosen keeps moving, and a pick on that neighbour or on the plate at distCores[0] is
            // accepted.
            if (nPick == 0) {
                // Para arrastar sem ser com duplo-clique...
                if (estaArrastar || (!estaArrastar && !drag)) {
                    data = new Date();
                    long cl = data.getTime();
                    // This local boolean hides the static pick position inside this block, so the
                    // position is reached as Puzzle3D.pick.
                    boolean pick = true;

                    for (int i = 0; i < 4; i++)
                        if (indice == Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)) {
                            if (pick) {
                                nPlacaArrastar = i;
                                nQuocArrastar = quoc;
                                arrastar(i, quoc);

                                // arrastarVectorNormal rebuilds vectorDir through computeVector.
                                // The visibility is therefore read before the call and restored
                                // after it.
                                boolean vis = vectorDir.isVisible();
                                arrastarVectorNormal(nPlacaArrastar, Metodos.uv(Puzzle3D.pick, pos.getVertex()));

                                // Repõe a visibilidade do vector de direcção...
                                vectorDir.setVisible(vis);
                                vectorDir.update(vectorDir);

                                // A completed move clears the last-click time used for
                                // double-click detection.
                                ultimoClick = 0;
                            }
                            else {
                                ultimoClick = cl;
                            }
                            // Setting i past 4 ends the loop at the first matching neighbour, so
                            // at most one plate moves per pick.
                            i = 7;
                        }
                }
            }
            else {
                if (indice == Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar], valorM, valorN)
                        || indice == Metodos.parOrdInd(distCores[0], valorM, valorN))
                    if (Puzzle3D.arrastarFrenteTras(pick, pos.getVertex(), nPlacaArrastar) != 0) {
                        arrastar(nPlacaArrastar, quoc);
                    }
            }
        }
    }

    // Define vector normal ao vector de arrastamento...
    public static void arrastarVectorNormal(int indice, PdVector dir) {
        // Both components start at nPick / nMaxArrastamentos; for example, nPick = 3 gives 0.3.
        // Slot 0 keeps +x, slot 1 keeps -x, slot 2 keeps +y and slot 3 keeps -y. The slot comes
        // from the static nPlacaArrastar, not from the indice parameter.
        double arr[] = { nPick / nMaxArrastamentos, nPick / nMaxArrastamentos };
        // Anula a componente que não corresponde à direcção de arrastamento...
        if (nPlacaArrastar == 2) {
            arr[0] = 0;
        }
        else if (nPlacaArrastar == 3) {
            arr[0] = 0;
            arr[1] = -arr[1];

        }
        else if (nPlacaArrastar == 1) {
            arr[1] = 0;
            arr[0] = -arr[0];

        }
        else
            arr[1] = 0;

        // Only the first selected surface is used. If none is selected, vNormal keeps its previous
        // value before being made unit length.
        if (AppletPuzzle.Rect[0].isSelected())
            vNormal = arrastarVectorNormalRect(indice, arr);

        else if (AppletPuzzle.Cil[0].isSelected())
            vNormal = arrastarVectorNormalCili(indice, arr);
        else if (AppletPuzzle.Tor[0].isSelected())
            vNormal = arrastarVectorNormalTor(indice, arr);

        else if (AppletPuzzle.Moeb[0].isSelected())
            vNormal = arrastarVectorNormalMoeb(indice, arr, dir);

        else if (AppletPuzzle.Klein[0].isSelected())
            vNormal = arrastarVectorNormalKlein(indice, arr);

        else if (AppletPuzzle.planoProj[0].isSelected())
            vNormal = arrastarVectorNormalPlanoProj(indice, arr);

        // Para que seja unitário...
        vNormal = Metodos.uni(vNormal);
    }

    /**
     * indice is a neighbour slot from 0 to 3 and is turned into a plate index below. The vertex
     * numbers used here, up to 143, require each ciliDefs part to have at least 144 vertices.
     */
    public static PdVector arrastarVectorNormalPlanoProj(int indice, double arr[]) {
        // Array que guarda os vertices da Normal..
        int[] indVert = new int[2];

        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);

        PdVector vNormal;

        // Plano Projectivo...

        if (arr[0] == 0) // Caso seja y...
        {
            // When nPick is 0, both components are 0. The y branch is then taken with arr[1] not
            // positive, so vertices 10 and 11 are used.
            if (arr[1] > 0) {
                // These special cases apply only with deformation 1, valorN = 2 and an odd valorM.
                // The selected plate must sit in the middle column ((valorM - 1) / 2, which is 2
                // for valorM = 5), and the neighbour must lie in another row. Whether the quotient
                // matches the row then chooses between the pair 70 to 71 and the pair 73 to 72.
                if (m_aDef.getValue() == 1 && valorN == 2 && valorM % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == (valorM - 1) / 2.0

                        && ((nQuocArrastar == 1 && distCores[0][1] == 0)
                        || (nQuocArrastar == 0 && distCores[0][1] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(70), ciliDefs[indice].getVertex(71));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 70;
                    indVert[1] = 71;

                }
                else if (m_aDef.getValue() == 1 && valorN == 2 && valorM % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == (valorM - 1) / 2.0

                        && ((nQuocArrastar == 0 && distCores[0][1] == 0)
                        || (nQuocArrastar == 1 && distCores[0][1] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(73), ciliDefs[indice].getVertex(72));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 73;
                    indVert[1] = 72;

                }
                else {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                    PdVector vNormal2 = Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
                    indVert[0] = 1;
                    indVert[1] = 0;
                }

            }
            else {
                PdVector vNormal2 = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                indVert[0] = 10;
                indVert[1] = 11;
            }
        }

        else // Caso seja x...
        {
            // Fica em frente...
            if (arr[0] < 0) {
                // Se arrastar ultrapassando placa, a 0...
                if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == valorM - 1 && (nQuocArrastar == 0 && distCores[0][1] == valorN - 1)) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 0;
                    indVert[1] = 1;
                }
                // Se arrastar ultrapassando placa, a 1..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == valorM - 1 && (nQuocArrastar == 1 && distCores[0][1] == 0)) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 11;
                    indVert[1] = 10;
                }
                // Se arrastar ultrapassando placa, a n/2..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == valorM - 1 && (nQuocArrastar == 0 && distCores[0][1] == 0)) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(120));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 132;
                    indVert[1] = 120;
                }
                else {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
                    PdVector vNormal2 = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                    indVert[0] = 143;
                    indVert[1] = 131;
                }
            }

            // Fica atrás...
            else {
                // Se arrastar ultrapassando placa, a 0...
                if (m_aDef.getValue() == 1 && valorM == 2 && valorN % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && distCores[0][1] == (valorN - 1) / 2.0

                        && ((nQuocArrastar == 0 && distCores[0][0] == 0)
                        || (nQuocArrastar == 1 && distCores[0][0] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(23));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 11;
                    indVert[1] = 23;
                }
                // Se arrastar ultrapassando placa, a 0...
                else if (m_aDef.getValue() == 1 && valorM == 2 && valorN % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && distCores[0][1] == (valorN - 1) / 2.0

                        && ((nQuocArrastar == 1 && distCores[0][0] == 0)
                        || (nQuocArrastar == 0 && distCores[0][0] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 143;
                    indVert[1] = 131;
                }
                // Se arrastar ultrapassando placa, a 0..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 1 && distCores[0][1] == valorN - 1) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 143;
                    indVert[1] = 131;
                }
                // Se arrastar ultrapassando placa, a n..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 0 && distCores[0][1] == valorN - 1) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(133));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 132;
                    indVert[1] = 133;
                }
                // Se arrastar ultrapassando placa, a n/2..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 1 && distCores[0][1] == 0) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(142));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 143;
                    indVert[1] = 142;
                }
                // Se arrastar ultrapassando placa, a 0..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 0 && distCores[0][1] == 0) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(12));
                    PdVector vNormal2 = vNormal;
                    indVert[0] = 0;
                    indVert[1] = 12;
                }
                else {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                    PdVector vNormal2 = Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(23));
                    indVert[0] = 131;
                    indVert[1] = 143;
                }

            }
        }
        // Every branch sets both entries of indVert, so vectorDir is always drawn between the
        // chosen pair of vertices of the same part.
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), ciliDefs[indice].getVertex(indVert[1]), true);

        return vNormal;
    }
}
