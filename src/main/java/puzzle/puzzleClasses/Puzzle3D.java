/*
 * Places, textures and moves the tiles of a sliding puzzle on a rectangle and on the surfaces
 * chosen in AppletPuzzle's menus. init fills distCores with the solved order, cor derives transp
 * from it, the static builders rebuild each surface's face array from both, and def lays the
 * ciliDefs tiles out for the selected surface and the deformation m_aDef before runUpdate textures
 * them. A pick on objPick passes through pickRato or dragInitial to arrastarDrag, which steps
 * arrastar until arrastamentoFinal swaps a neighbour into the hole and rebuilds. setTime drives
 * the deformation run and camera turns, and pickCamera keeps the two displays' cameras linked.
 */
package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.Random;

import jv.anim.PsAnimation;
import jv.anim.PsTimeEvent;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.geom.PgPolygonSet;
import jv.geom.PgTexture;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.objectGui.PsImage;
import jv.project.PjProject;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.project.PvViewerIf;
import jv.vecmath.PdVector;
import jv.vecmath.PuVectorGeom;

/**
 * Project behind the two puzzle displays. All puzzle state lives in static fields, so every
 * instance shares it. Picks permute distCores, may toggle Flip entries, then refresh AppletPuzzle.
 *
 * Drag state is held in static fields, so every instance shares one drag at a time.
 *
 * Handles mouse picking, the quotient calculations for each surface type, and
 * the drag logic that moves puzzle pieces, including the normal vector for the
 * projective-plane case.
 */
public class Puzzle3D extends PjProject
        implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {

    // Permitem detectar o duplo clique...
    static Date data = new Date();
    /**
     * Set to 0 by init and after each drag step in arrastarDrag; the other branch there would
     * store the click time read from data.
     */
    static long ultimoClick;
    // Caso haja a possibilidade de se fazer "aos soluços"...
    // Verdadeiro se ainda estamos a fazer o movimento de arrastar.
    static boolean estaArrastar = false;
    static Color corArrastar;
    private static final long serialVersionUID = 1L;
    protected static double Pi = Math.PI;
    /**
     * Tolerance for cam's test of whether the rotation axis is the zero vector, which is what the
     * cross product gives when the old and new view directions are parallel.
     */
    protected double eps = 0.0001;
    //Parâmetros que definem a janela de interação com o utilizador
    protected static Color corFundo;
    // Plano
    protected static PgElementSet[] facesPlano;
    protected static Color corPlano;
    protected static boolean mostraPlano;
    protected static boolean mostraFacesPlano;
    protected static boolean mostraArestasPlano;
    // Cilindro
    protected static PgElementSet[] facesCili;
    /**
     * The cylinder axis runs from the origin to (0,0,valorN), so its height is one unit per
     * position along the second index.
     */
    protected static PdVector ptoCilindroB;
    protected static PdVector ptoCilindroT;
    /**
     * Set by cilindro to valorM/(2π), which makes the circumference equal to valorM, one unit per
     * position along the first index; with valorM 4 the radius is about 0.64.
     */
    protected static double raioCilindro;
    protected static int numXLinesCili;
    protected static Color corCilindro;
    protected static boolean mostraCili;
    protected static int numYLinesCili;
    protected static boolean mostraFacesCili;
    protected static boolean mostraArestasCili;
    // Arestas, bordo e seleção
    // Cor das arestas dos puzzles.
    static Color corArestas;
    // Largura das arestas dos puzzles.
    static double sizeArestas;
    // Cor das arestas do bordo do plano 3D.
    protected static Color corBordo;
    // Largura das arestas do bordo do plano 3D.
    protected static double sizeBordo;
    // Cor dos lados selecionados.
    protected static Color corSele;
    /**
     * Edge width for highlighted pieces. bordo and bordoCili reset it to 1.5 or 2.0 from the menu
     * 0 surface before each use, so the value from init lasts only until the menus exist.
     */
    protected static double sizeSele;
    static double sizeLinhaDiv;
    // Toro
    protected static PgElementSet[] facesToro;
    protected static double distCentroToro;
    protected static double raioMenorToro;
    protected static int numXLinesToro;
    protected static int numYLinesToro;
    protected static Color corToro;
    protected static boolean mostraToro;
    protected static boolean mostraFacesToro;
    protected static boolean mostraArestasToro;
    // Moebius
    protected static PgElementSet[] facesTiraM;
    protected static double comprimentoTiraM;
    protected static double larguraTiraM;
    protected static int numXLinesTiraM;
    protected static int numYLinesTiraM;
    protected static Color corTiraM;
    protected static boolean mostraTiraM;
    protected static boolean mostraFacesTiraM;
    protected static boolean mostraArestasTiraM;
    // Klein
    protected static PgElementSet[] facesGarrafaK;
    /**
     * Line geometry added to both displays in start. def recomputes it for the Moeb, Klein and
     * projective surfaces and hides it unless m_aDef is exactly 1.
     */
    protected static PgElementSet linha;
    protected static double rMaiorGarrafaK;
    protected static double rMenorGarrafaK;
    protected static int numXLinesGarrafaK;
    protected static int numYLinesGarrafaK;
    protected static Color corGarrafaK;
    protected static boolean mostraGarrafaK;
    protected static boolean mostraFacesGarrafaK;
    protected static boolean mostraArestasGarrafaK;
    /**
     * Second line used only by the projective surface; def hides it whenever menu 0 does not have
     * the projective item selected.
     */
    protected static PgElementSet linhaP;
    // Projetivo
    protected static PgElementSet[] facesPlanoProj;
    /**
     * These four projective dimensions go unchanged into every projective Metodos call, into
     * objectoPick and into the points built in init, so changing one reshapes the pick grid, the
     * tiles and the lines together.
     */
    static double aberturaPlanoProj = 10.0;
    static double larguraPlanoProj = 20.0;
    static double comprPlanoProj = 16.0;
    static double altPontasPlanoProj = 10.0;
    protected static int numXLinesPlanoProj;
    protected static int numYLinesPlanoProj;
    protected static Color corPlanoProj;
    protected static boolean mostraPlanoProj;
    protected static boolean mostraFacesPlanoProj;
    protected static boolean mostraArestasPlanoProj;
    /**
     * Three points built in init from the projective parametrisation and shown through p.
     */
    static PdVector[] ptosRotPlanoProj;
    // Coordenadas das quatro placas contíguas à placa seleccionada...
    /**
     * Rows 0..3 hold the (i,j) of the four pieces next to the hole, read by bordo.
     *
     * Each row is a pair: [0] ranges over 0..valorM-1 and [1] over 0..valorN-1, the same layout as
     * distCores[0].
     */
    protected static int[][] indPlacasContiguas;
    /**
     * Indexed by position [i][j], not by piece. It holds transpMin or transpMax and is compared
     * with == against transpMax in textura, cilindro and elsewhere, so only these two exact values
     * may be stored.
     */
    protected static double[][] transp;
    // Transparência dos placas quando fazemos o 3D.
    static double transpMin = 0.0;
    static double transpMax = 0.2;
    // Utilizado no nome das superfícies...
    static String nome;
    /**
     * Passed as the last argument of the Metodos tile builders in def; init sets it to false.
     */
    static boolean update = false;

    /**
     * Each construction reassigns the static anim, linha, linhaP, objPick, placaBordo and
     * vectorDir, so a second instance replaces the geometries the first one registered with its
     * displays.
     */
    public Puzzle3D() {
        super("O puzzle.");

        // anim is static, so the last constructed instance owns the time listener that setTime
        // receives.
        anim = new PsAnimation();
        anim.setName("Inversão");
        anim.addTimeListener(this);
        setAnimation(anim);

        // m_a tracks the camera-turn step and m_aDef, which is static, the deformation shared by
        // every builder.
        m_a = new PuDouble("Deformação:", this);
        m_aDef = new PuDouble("Deformação das transformações.", this);

        // These geometries must exist before init, which writes objPick through objectoPick and
        // reshapes placaBordo.
        linha = new PgElementSet(3);
        linhaP = new PgElementSet(3);
        objPick = new PgElementSet(3);
        placaBordo = new PgElementSet(3);
        vectorDir = new PgPolygonSet(3);

        // Subclasses do not run init() from this constructor
        if (this.getClass() == Puzzle3D.class)
            init();
    }

    /**
     * Resets the puzzle to the solved 4 by 4 state. Order matters: distCores must be filled before
     * cor, cor must fill transp before the builders index it, and ciliDefs must exist before
     * defInicial lays the tiles out.
     */
    public void init() {

        update = false;
        data = new Date();
        ultimoClick = 0;

        // The animation runs from step 0 to nPassos + dif, that is 0 to 40, one step at a time
        // with a sleep interval of 150 and no repeat; setTime handles each step.
        anim.setTimeInterval(0, nPassos + dif, 1, 1);
        anim.setRepeat(0);
        anim.setSleepInterval(150);
        anim.update(anim);

        // m_a follows the camera-turn step, bounded 0 to nPassos (30).
        m_a.setDefBounds(0, nPassos, 1, 1);
        m_a.setDefValue(0);
        m_a.init();

        // Although the bounds reach nPassosDef, setTime only stores time/nPassosDef, between 0 and
        // 1, and many tests check for exactly 1, for example before showing the lines in def.
        m_aDef.setDefBounds(0, nPassosDef, 1, 1);
        m_aDef.setDefValue(1);
        m_aDef.init();

        corFundo = LegendasComuns.corFundo;

        corArestas = new Color(1f, 1f, 1f);
        sizeArestas = 1.0;

        corBordo = corArestas;
        sizeBordo = sizeArestas;

        corSele = Dados.BordPlaca;
        corArrastar = corSele;
        sizeSele = 1.5;

        sizeLinhaDiv = 1.5;

        // multM and multN of 2 give valorM = valorN = 4, sixteen positions; objectoPick later
        // resets multM and multN for its own pick grid.
        multM = multN = 2;
        valorM = multM * 2;
        valorN = multN * 2;

        // One slot per surface, in the order Rect, Cil, Tor, Moeb, Klein, planoProj used by tudo,
        // tudoRun and tudoPick.
        valorMAntigo = new int[6];
        valorNAntigo = new int[6];

        for (int i = 0; i < valorNAntigo.length; i++) {
            valorMAntigo[i] = valorM;
            valorNAntigo[i] = valorN;
        }

        aleatorio = new Random();
        // paridade starts at valorM*valorN*4, which is 64 for the 4 by 4 grid.
        paridade = valorM * valorN * 4;
        cria = true;
        prim = false;

        // Solved layout: row 0, the hole, is the last position (3,3), and rows 1 to 15 take the
        // other positions in row-major order, so row 1 is (0,0), row 4 is (0,3) and row 15 is
        // (3,2).
        int cont = 1;
        distCores = new int[valorM * valorN][2];
        distCores[0][0] = valorM - 1;
        distCores[0][1] = valorN - 1;
        for (int i = 0; i < valorM; i++)
            for (int j = 0; j < valorN; j++)
                if (i != valorM - 1 || j != valorN - 1) {
                    distCores[cont][0] = i;
                    distCores[cont][1] = j;
                    cont++;
                }

        // One row of four flags per piece row of distCores, all false at the start; the pick
        // methods toggle entries when a piece crosses a reversed seam.
        Flip = FlipI(valorM, valorN);

        nome = "rectângulo";

        // cor reads distCores[0] and m_aDef, so both must be set first, and it allocates transp,
        // which every builder below indexes.
        cor();

        mostraPlano = true;
        mostraCili = false;
        mostraToro = false;
        mostraTiraM = false;
        mostraGarrafaK = false;
        mostraPlanoProj = false;

        // nome is the rectangle name here, so objPick becomes the flat pick grid with one element
        // per plate.
        objectoPick();

        // The third point is afterwards rotated by π/2 about an axis through the second point,
        // along the direction obtained from the first two.
        ptosRotPlanoProj = new PdVector[3];
        ptosRotPlanoProj[0] = Metodos.vertPlanoProj(0, 0.5, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        ptosRotPlanoProj[1] = Metodos.vertPlanoProj(0.5, 0.5, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        ptosRotPlanoProj[2] = Metodos.vertPlanoProj(0.5, 0, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        ptosRotPlanoProj[2] = Metodos.rotacaoVectPto(ptosRotPlanoProj[2], ptosRotPlanoProj[1],
                Metodos.uv(ptosRotPlanoProj[1], ptosRotPlanoProj[0]), Pi / 2);

        // p shows these three points; the quoc methods later overwrite its vertices to mark
        // control, pick and drag points.
        p.setNumVertices(3);
        p.setVertex(0, ptosRotPlanoProj[0]);
        p.setVertex(1, ptosRotPlanoProj[1]);
        p.setVertex(2, ptosRotPlanoProj[2]);

        // Every builder runs, not only the rectangle's, so each surface's face array exists before
        // the user switches surface.
        plano();
        cilindro();
        toro();
        tiraMoebius();
        garrafaKlein();
        planoProj();

        // One tile and one normal per grid position; start adds these same tiles to both displays
        // and def reshapes them.
        ciliDefs = new PgElementSet[valorM * valorN];
        normalCiliDefs = new PdVector[valorM * valorN];
        for (int i = 0; i < valorN * valorM; i++)
            ciliDefs[i] = new PgElementSet(3);

        // Lays the tiles out flat, which needs ciliDefs and transp in place.
        defInicial();
        // placaBordo gets a placeholder plane and stays hidden until a drag reshapes it in
        // placaBordo(int).
        placaBordo.computePlane(2, 2, 0, 0, 0, 0);
        placaBordo.setVisible(false);
        placaBordo.update(placaBordo);
    }

    /**
     * Three-vertex point set shared by init and the quoc methods, which colour its vertices green,
     * blue and gray to show control, pick and drag points.
     */
    static PgPointSet p = new PgPointSet(3);

    /**
     * Set only in def's Klein branch and read by objectoPick, arrastar and placaBordo for that
     * surface; they stay null until def has run with Klein selected.
     */
    static PdVector trans, dir;

    /**
     * Registers the same geometry objects with both displays, so any change to a tile shows in
     * both; dispDef and dispDefVD create the displays on their first call.
     */
    public void start() {
        dispDef().addGeometry(objPick);
        dispDefVD().addGeometry(objPick);

        for (int i = 0; i < valorM * valorN; i++) {
            dispDef().addGeometry(ciliDefs[i]);
            dispDefVD().addGeometry(ciliDefs[i]);
        }

        dispDefVD().addGeometry(linha);
        dispDef().addGeometry(linha);

        dispDefVD().addGeometry(linhaP);
        dispDef().addGeometry(linhaP);

        dispDefVD().addGeometry(placaBordo);
        dispDef().addGeometry(placaBordo);

        dispDef().addGeometry(vectorDir);
        dispDefVD().addGeometry(vectorDir);

        // Runs run() on a new thread. If inicio is still false at this point, run only sets it,
        // and textures are loaded by a later run once AppletPuzzle.inicio is also true.
        Thread thread = new Thread(this, "JavaView: loading texture images");
        thread.start();

        super.start();

    }

    /**
     * Adds the first numXLines*numYLines faces to disp, so that product must not exceed
     * faces.length.
     */
    public void simFacesDisp(PvDisplayIf disp, PgElementSet[] faces, int numXLines, int numYLines) {
        for (int i = 0; i < numXLines * numYLines; i++)
            disp.addGeometry(faces[i]);
    }

    /**
     * Removes the same range of faces that simFacesDisp adds.
     */
    public void naoFacesDisp(PvDisplayIf disp, PgElementSet[] faces, int numXLines, int numYLines) {
        for (int i = 0; i < numXLines * numYLines; i++)
            disp.removeGeometry(faces[i]);
    }

    /**
     * Starts the animation in one of two modes. With cbEnrolar checked it continues the
     * deformation run from the current m_aDef; with an animar box checked it runs the camera turn
     * from the first step.
     */
    public void animar() {
        if (super.hasAnimation()) {
            if (AppletPuzzle.cbEnrolar[AppletPuzzle.menuS].isSelected()) {
                // A finished surface restarts from step 0 and deformation 0; otherwise the start
                // step is floor(m_aDef*25), so a deformation of 0.4 restarts at step 10.
                if (m_aDef.getValue() == 1) {
                    anim.setTime(0);
                    m_aDef.setValue(0);
                } else
                    anim.setTime(Math.floor(m_aDef.getValue() * nPassosDef));

                // The camera's interest and distance are recorded so setTime can move them from
                // here to the origin and distActual in the steps after the deformation.
                AppletPuzzle.camera();
                intAntes = m_dispDef.getCamera().getInterest();
                distAntes = m_dispDef.getCamera().getDist();

                AppletPuzzle.puzzle_2[0].repaint();
                AppletPuzzle.puzzle_2[1].repaint();

                // Neighbour highlights and faces are rebuilt for the starting deformation before
                // the first step runs.
                mudancaCor();
                tudoRun();

                anim.start();
            } else if (AppletPuzzle.animar[AppletPuzzle.menuS].isSelected() || AppletPuzzle.animar[1].isSelected()) {
                anim.setTime(anim.getMinTime());
                intAntes = m_dispDef.getCamera().getInterest();
                distAntes = m_dispDef.getCamera().getDist();
                anim.start();
            }

        }
    }

    /**
     * Steps of the deformation run; the following dif steps move the camera, so that run stops at
     * step 35.
     */
    protected static final double nPassosDef = 25;
    /**
     * Extra steps after each phase for moving interest and distance; animacaoInt divides by this
     * count.
     */
    protected int dif = 10;

    /**
     * Both displays are created lazily by dispDef and dispDefVD and are static, so every instance
     * shares them.
     */
    protected static PvDisplayIf m_dispDef, m_dispDefVD;
    protected PdVector dirAntiga, intAntigo, intActual, dirActual, intActualPos = new PdVector(0, 0, 0);
    /**
     * Camera interest recorded at the start of an animation; every interest interpolation starts
     * from it.
     */
    static PdVector intAntes, intAntesPos;
    /**
     * rollAntigo is the roll that cameraAbMudaDirDef reapplies after each move; distActual is the
     * target distance in setTime's deformation path.
     */
    protected double rollAntigo, distAntes, distActualPos, distActual;
    /**
     * Becomes true after the first run() or runUpdate() call; run and runUpdate do their work only
     * while it and AppletPuzzle.inicio are both true.
     */
    protected static boolean inicio = false;
    static boolean popUps = false;

    /**
     * Prepares a camera turn. dirAntiga is the offset between interest and camera position, in the
     * form cameraAbMudaDirDef adds to the interest, and ang and eixo give the rotation animacao
     * spreads over the steps. dirActual must already hold the target direction.
     */
    public void cam() {
        // Acertar a rotação
        rollAntigo = m_dispDef.getCamera().getRoll();

        dirAntiga = Metodos.multiNumVect(-1,
                Metodos.difVect(m_dispDef.getCamera().getInterest(), m_dispDef.getCamera().getPosition()));
        cameraAbMudaDirDef(dirAntiga);
        dirActual = Metodos.multiNumVect(1, dirActual);

        // The angle is taken as degrees and converted to radians; the axis is the cross product of
        // the two directions.
        ang = PdVector.angle(dirActual, Metodos.multiNumVect(1, dirAntiga)) * Pi / 180;
        eixo = Metodos.multiNumVect(1, Metodos.cross(dirActual, Metodos.multiNumVect(1, dirAntiga)));
        // Parallel directions give a zero cross product, so any vector orthogonal to dirActual
        // serves as the axis.
        if (Metodos.iguais(eixo, new PdVector(0, 0, 0), eps))
            eixo = Metodos.vectOrtogonal(dirActual, 1.0);

        // Acertar a posição
        intAntes = m_dispDef.getCamera().getInterest();
    }

    /**
     * Rotation angle in radians and axis, set by cam and read by animacao.
     */
    protected double ang;
    protected PdVector eixo;

    /**
     * Turns the view from dirAntiga about eixo. Outside the projective case the turn is linear,
     * time*ang/nPassos, so step 15 of 30 gives half of ang.
     */
    public void animacao(PdVector intAntigo, PdVector intActual, PdVector dirAntiga, PdVector dirActual, double time) {
        // With the projective surface the turn is complete by step 27 and the remaining steps only
        // ease the roll toward zero.
        if (AppletPuzzle.planoProj[0].isSelected() && m_aDef.getValue() <= 1) {
            int nPassosFinais = 4;
            if (time > nPassos - nPassosFinais) {
                PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), eixo, ang);
                cameraAbMudaDirDef(Metodos.multiVectNum(1, dir));
                double rollActual = 0;
                // The roll eases linearly from rollAntigo to 0 over the last steps. With nPassos
                // 30 and nPassosFinais 4, time 27 gives (30-27)/3 = 1, the full old roll, and
                // time 30 gives 0.
                double roll = (rollAntigo - rollActual) * (nPassos - time) / (nPassosFinais - 1) + rollActual;
                m_dispDef.getCamera().setRoll(roll);
                m_dispDef.update(m_dispDef.getCamera());
            } else {
                // Dividing by 27 gives 26/27 of the angle at step 26; from step 27 the other
                // branch uses ang itself. The roll is saved each step so the easing starts from
                // the current value.
                PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), eixo,
                        time * ang / 27);
                cameraAbMudaDirDef(Metodos.multiVectNum(1, dir));
                rollAntigo = m_dispDef.getCamera().getRoll();
            }
        } else {
            PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), eixo, time * ang / nPassos);
            cameraAbMudaDirDef(Metodos.multiVectNum(1, dir));
        }
    }

    /**
     * Moves interest and distance linearly over dif steps that begin at step nPass: with nPass 25
     * and dif 10, step 30 gives tempo 0.5, halfway, and step 35 gives the end values.
     */
    public void animacaoInt(PdVector intActual, PdVector intAntigo, double distActual, double distAntigo, double nPass,
            double time) {
        double tempo = (time - nPass) / dif;
        double dist = distAntigo + tempo * (distActual - distAntigo);
        PdVector intAct = Metodos.somaVect(intAntigo, Metodos.multiNumVect(tempo, Metodos.difVect(intActual, intAntigo)));
        cameraAbMudaIntDef(intAct, dist);
    }

    /**
     * Called for every animation step. The deformation path maps steps 0 to 25 onto m_aDef and
     * rebuilds the surface, moves the camera interest to the origin during steps 26 to 34 and
     * stops at 35; the camera-turn path turns the view for 30 steps, then moves interest and
     * distance.
     */
    public boolean setTime(PsTimeEvent timeEvent) {
        double time = timeEvent.getTime();
        if (AppletPuzzle.cbEnrolar[AppletPuzzle.menuS].isSelected()) {
            // enr is true only for steps up to 25, the ones that change the shape.
            boolean enr = true;
            if (time == nPassosDef) {
                m_aDef.setValue(1);
                m_aDef.update(m_aDef);
                enr = true;
            } else if (time < nPassosDef) {
                m_aDef.setValue(time / nPassosDef);
                m_aDef.update(m_aDef);
            } else if (time == nPassosDef + dif) {
                for (int k = 0; k < AppletPuzzle.nConjMenus; k++) {
                    AppletPuzzle.ratoEspera(false);
                    AppletPuzzle.animar[k].setEnabled(true);

                    AppletPuzzle.cbEnrolar[k].setSelected(false);

                    AppletPuzzle.menuOpcoes[k].setPopupMenuVisible(false);
                    AppletPuzzle.colagem[k].setPopupMenuVisible(false);

                    AppletPuzzle.cbEnrolar[k].setText(LegendasComuns.enrolarLegenda[AppletPuzzle.nLingua]);
                    AppletPuzzle.cbEnrolar[k].setToolTipText(LegendasComuns.enrolarFuncao[AppletPuzzle.nLingua]);
                }

                AppletPuzzle.enabled(true, false);

                // At step 35 tempo is 1, so the interest lands on the origin and the distance on
                // distActual.
                animacaoInt(new PdVector(0, 0, 0), intAntes, distActual, distAntes, nPassosDef, time);
                anim.stop();
                enr = false;
                AppletPuzzle.cameraProp();
            } else {
                animacaoInt(new PdVector(0, 0, 0), intAntes, distActual, distAntes, nPassosDef, time);
                enr = false;
            }

            // Each non-rectangle surface places its tiles with def, re-textures with runUpdate and
            // rebuilds the pick grid with objectoPick, in that order so the pick grid matches the
            // new shape; the rectangle is left alone.
            if (enr) {
                if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()) {
                    def();
                    runUpdate();
                    objectoPick();
                } else if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
                    def();
                    runUpdate();
                    objectoPick();
                } else if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
                    def();
                    runUpdate();
                    objectoPick();
                } else if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()) {
                    def();
                    runUpdate();
                    objectoPick();
                } else if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) {
                    def();
                    runUpdate();
                    objectoPick();
                }

                // Values are compared exactly; step 0 gives 0 and step 25 gives 1, and those steps
                // refresh the 2D puzzle.
                if (m_aDef.getValue() == 1 || m_aDef.getValue() == 0.54 || m_aDef.getValue() == 0)
                    AppletPuzzle.execPuzzle();
            }
        } else if (!AppletPuzzle.cbEnrolar[0].isSelected() && !AppletPuzzle.animar[AppletPuzzle.menuS].isSelected()) {
            AppletPuzzle.pararEnrolar();
        } else {
            if (AppletPuzzle.animar[AppletPuzzle.menuS].isSelected()) {
                if (time <= nPassos) {
                    // If the directions already agree within 0.1, the turn is skipped by setting
                    // time to nPassos. The checks below then see time == nPassos and reset m_a to 0.
                    if (!Metodos.vectIguais(dirAntiga, dirActual, 0.1))
                        animacao(intAntigo, intActual, dirAntiga, dirActual, time);
                    else
                        time = nPassos;
                } else {
                    // With the interest already within 0.1 and the distance within 0.05 of the
                    // start, the move is skipped by jumping to the last step, which the checks
                    // below turn into a stop.
                    if (Metodos.vectIguais(intAntes, intActualPos, 0.1) && Math.abs(distAntes - distActual) < 0.05) {
                        for (int h = 0; h < AppletPuzzle.nConjMenus; h++)
                            AppletPuzzle.animar[h].setSelected(false);
                        AppletPuzzle.enabled(true, true);
                        time = nPassos + dif;
                    } else
                        animacaoInt(intActualPos, intAntes, distActualPos, distAntes, nPassos, time);
                }

                // m_a follows the turn step and returns to 0 at step 30.
                if (time == nPassos) {
                    m_a.setValue(0);
                    m_a.update(m_a);
                } else if (time < nPassos) {
                    m_a.setValue(time);
                    m_a.update(m_a);
                } else if (time == nPassos + dif) {
                    for (int h = 0; h < AppletPuzzle.nConjMenus; h++)
                        AppletPuzzle.animar[h].setSelected(false);
                    AppletPuzzle.enabled(true, true);
                    anim.stop();
                    AppletPuzzle.ratoEspera(false);
                }
            }
        }
        return super.update(this);
    }

    /**
     * Sets the first display's camera completely, then aligns the second display's camera through
     * arranjarCamera.
     */
    public void cameraDef(PdVector interest, PdVector viewDir, double dist, double roll) {
        m_dispDef.getCamera().setViewDir(viewDir);
        m_dispDef.getCamera().setDist(dist);
        m_dispDef.getCamera().setInterest(interest);
        m_dispDef.getCamera().setRoll(roll);
        m_dispDef.getCamera().update(m_dispDef.getCamera());
        m_dispDef.update(m_dispDef.getCamera());
        arranjarCamera();
    }

    /**
     * Places the camera at the interest plus viewDir and reapplies rollAntigo, so animacao only
     * has to supply the rotated offset.
     */
    public void cameraAbMudaDirDef(PdVector viewDir) {
        m_dispDef.getCamera().setPosition(Metodos.multiNumVect(1, Metodos.somaVect(viewDir, m_dispDef.getCamera().getInterest())));
        m_dispDef.getCamera().setRoll(rollAntigo);
        m_dispDef.getCamera().update(m_dispDef.getCamera());
    }

    public void cameraAbMudaIntDef(PdVector inter, double dist) {
        m_dispDef.getCamera().setInterest(inter);
        m_dispDef.getCamera().setDist(dist);
        m_dispDef.getCamera().update(m_dispDef.getCamera());
    }

    /**
     * Loads one PsImage per piece from BImg and re-textures. It returns at once while a drag runs,
     * and the first call only sets inicio.
     */
    public void run() {
        if (estaArrastar)
            return;

        if (inicio && AppletPuzzle.inicio) {
            m_image = new PsImage[valorM * valorN];
            // Index 0 stays empty because distCores row 0 is the hole; runUpdate's texture loop
            // also starts at 1.
            for (int i = 1; i < Dados.M * Dados.N; i++)
                m_image[i] = new PsImage(BImg[i], "imgs");
            runUpdate();
        }
        inicio = true;
    }

    // Seleção de Objectos/Faces
    // Objecto a ser pick...
    protected static PgElementSet objPick;
    // Parâmetros
    // Geometria das placas...
    // Comprimento da placa inicial em m e em n...
    // Número de campos de cada placa em m e em n...
    /**
     * On valorMAntigo:
     * Indexed by representation in tudoPick, so it needs at least 6 entries. The same holds for
     * valorNAntigo.
     */
    protected static int multM, multN, valorM, valorN, valorMAntigo[], valorNAntigo[];
    protected Random aleatorio;
    protected int paridade;
    protected boolean cria, prim;
    // Matriz que guarda as distâncias dos campos (e tmb a cor)...
    /**
     * Row 0 holds the (i,j) of the empty position. It is compared against the piece indices in
     * every builder.
     *
     * Each row holds a two-index position, and row 0 is the reference the pick methods compare
     * against. Besides permuting it, pickPlano copies it into AppletPuzzle, while the other pick
     * methods hand over this same array.
     */
    static int distCores[][];
    /**
     * Indexed by the piece's row in distCores. Permuta only swaps rows there, so a piece keeps its
     * row, and its flags, through every swap. pickTiraMGK toggles column 1 and pickPlanoProj
     * columns 0 and 1.
     */
    protected static boolean Flip[][];
    /**
     * One image per piece row, read from index 1 by run.
     */
    protected static BufferedImage[] BImg;
    protected static PsImage[] m_image;
    /**
     * Static, so every instance drives the same animation.
     */
    static PsAnimation anim;
    protected PuDouble m_a;
    /**
     * Steps of the camera turn in animacao and setTime.
     */
    protected final double nPassos = 30;
    // Restantes parâmetros
    // Parâmetro de deformação da superfície...
    static PuDouble m_aDef;
    // Partes do cilindro...
    protected static PgElementSet[] ciliDefs;
    /**
     * One normal per tile, set by defInicial and def or by the Metodos builders they call.
     */
    protected static PdVector[] normalCiliDefs;
    /**
     * Tiles on the curved surfaces are built on a 12 by 12 grid; the fixed vertex numbers in the
     * drag methods, up to 143, all lie below 12*12.
     */
    protected static final int numXLinesDef = 12;
    protected static final int numYLinesDef = 12;
    /**
     * Copy of the dragged neighbour drawn at zero offset while a drag runs; it is hidden on the
     * rectangle and when the drag ends.
     */
    static PgElementSet placaBordo;
    // Indica a direcção de arrastamento para a projectiva...
    static PgPolygonSet vectorDir;

	/**+*************************************************************** 1. Atualização do Puzzle
						  ****************************************************************/
	public static void runUpdate() {

		// Re-textures every tile from distCores. buraco is the hole's mirrored index and oposto
		// and opostoT are positions mirrored from the hole across the grid, each -1 when not used;
		// they only steer highlight handling in textura and the hide steps below.
		if (inicio && AppletPuzzle.inicio){
		int oposto =0, buraco = 0, opostoT=0;
		oposto = -1;
		buraco = -1;
		opostoT = -1;
if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
	// Cylinder tiles are stored with the second index reversed, so the hole is looked up at
	// valorN-1-j; with valorN 4 the hole (3,3) becomes (3,0).
	int[][] cores = new int[1][2];
	cores[0][0] = distCores[0][0];
	cores[0][1] = valorN - 1 - distCores[0][1];
	buraco = Metodos.parOrdInd(cores[0], valorM, valorN);
	if (m_aDef.getValue() < 1) {
		// Only a corner hole has an opposite position, since any coordinate strictly inside clears
		// it. For hole (3,3) the mirrored (3,0) gives the opposite (0,0).
		if (((distCores[0][0] > 0 && distCores[0][0] < valorM - 1)|| (distCores[0][1] > 0 && distCores[0][1] < valorN - 1)))
			oposto = -1;
		else { int[] coresOp = { valorM - 1 - cores[0][0], cores[0][1] };
			oposto = Metodos.parOrdInd(coresOp, valorM, valorN);
		}
	}
}
else {
	if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
		// First half of the torus deformation: oposto mirrors the hole in the first index and
		// opostoT in the second, both kept only for a corner hole. Hole (0,3) on a 4 by 4 grid
		// gives (3,3) and (0,0).
		if (m_aDef.getValue() <= 0.5) {
			int[] coresOp = { valorM - 1 - distCores[0][0],	distCores[0][1] };
			oposto = Metodos.parOrdInd(coresOp, valorM, valorN); 
			int[] coresOp2 = { distCores[0][0], valorN	- 1 - distCores[0][1] };
			opostoT = Metodos.parOrdInd(coresOp2, valorM, valorN);
			if (((distCores[0][0] > 0 && distCores[0][0] < valorM - 1) || (distCores[0][1] > 0 && distCores[0][1] < valorN - 1))) {
				oposto = -1;opostoT = -1;
			}
			else {
				if (distCores[0][1] > 0 && distCores[0][1] < valorN - 1) opostoT = -1;		
			}
		}
		else {	
			// Second half: only the second-index mirror remains, and only while the hole is in the
			// first or last position of that index.
			if (m_aDef.getValue() < 1) {
				oposto = -1;
				if (((distCores[0][1] > 0 && distCores[0][1] < valorN - 1)))
					opostoT = -1;
				else { int[] coresOp2 = { distCores[0][0], valorN - 1 - distCores[0][1] };
				opostoT = Metodos.parOrdInd(coresOp2, valorM, valorN);
				}
			}
		} // fim de else m_aDef
	} // fim de if Tor
	else {
		// The Moeb surface also mirrors the second index; its opposite is the first-index mirror
		// of that position, dropped only when the mirrored position is strictly inside in both
		// coordinates. Hole (1,3) mirrors to (1,0) and gets the opposite (2,0).
		if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()) {
			int[][] cores = new int[1][2];
			cores[0][0] = distCores[0][0];
			cores[0][1] = valorN - 1 - distCores[0][1];
			buraco = Metodos.parOrdInd(cores[0], valorM, valorN);
			if (m_aDef.getValue() < 1) {
				int[] coresOp = new int[2];
				coresOp[0] = valorM - 1 - cores[0][0];
				coresOp[1] = cores[0][1];
				oposto = Metodos.parOrdInd(coresOp, valorM, valorN);
				if (cores[0][0] > 0 && cores[0][0] < valorM - 1 && cores[0][1] > 0 && cores[0][1] < valorN - 1)
					oposto = -1;
				}
			} 
		else {
			if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()) {
				// Klein, first half: oposto mirrors both coordinates and opostoT only the second;
				// both are dropped when the hole is strictly inside in both coordinates.
				if (m_aDef.getValue() <= 0.5) {
					int[] coresOp = { valorM - 1 - distCores[0][0], valorN - 1 - distCores[0][1] };
					oposto = Metodos.parOrdInd(coresOp, valorM, valorN);
					int[] coresOp2 = { distCores[0][0], valorN - 1 - distCores[0][1] };
					opostoT = Metodos.parOrdInd(coresOp2, valorM, valorN);			
					if (distCores[0][0] > 0 && distCores[0][0] < valorM - 1	&& distCores[0][1] > 0 && distCores[0][1] < valorN - 1) {
						oposto = -1;opostoT = -1;
					}
					else {
						if (distCores[0][1] > 0 && distCores[0][1] < valorN - 1) opostoT = -1;		
					}
				} else {
					// Second half: only opostoT, the first-index mirror, and only for a corner
					// hole.
					if (m_aDef.getValue() < 1) {
						oposto = -1;
						if (((distCores[0][0] > 0 && distCores[0][0] < valorM - 1)|| (distCores[0][1] > 0 && distCores[0][1] < valorN - 1)))
							opostoT = -1;
						else { int[] coresOp = { valorM - 1 - distCores[0][0],	distCores[0][1] };
							opostoT = Metodos.parOrdInd(coresOp, valorM, valorN);
						}
					}
				} 
			} else {
				if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) {
					// The projective surface uses the same rules as Klein.
					if (m_aDef.getValue() <= 0.5) {
						int[] coresOp = { valorM - 1 - distCores[0][0], valorN - 1 - distCores[0][1] };
						oposto = Metodos.parOrdInd(coresOp, valorM, valorN);
						int[] coresOp2 = { distCores[0][0], valorN - 1 - distCores[0][1] };
						opostoT = Metodos.parOrdInd(coresOp2, valorM, valorN);			
						if (distCores[0][0] > 0 && distCores[0][0] < valorM - 1	&& distCores[0][1] > 0 && distCores[0][1] < valorN - 1) {
							oposto = -1;opostoT = -1;
						}
						else {
							if (distCores[0][1] > 0 && distCores[0][1] < valorN - 1) opostoT = -1;		
						}
					} else {
						if (m_aDef.getValue() < 1) {
							oposto = -1;
							if (((distCores[0][0] > 0 && distCores[0][0] < valorM - 1)|| (distCores[0][1] > 0 && distCores[0][1] < valorN - 1)))
								opostoT = -1;
							else { int[] coresOp = { valorM - 1 - distCores[0][0],distCores[0][1] };
								opostoT = Metodos.parOrdInd(coresOp, valorM, valorN);
							}
						}
					}
				}
			} // fim de else Klein
		} // fim de else Moeb
	}
}
	// Pieces 1 upwards each take their image and are textured at the flat index of their current
	// position.
	for (int i = 1; i < Dados.M * Dados.N; i++) {
		PgTexture texture = new PgTexture();
		texture.setImage(m_image[i].getImage());
		textura(Metodos.parOrdInd(distCores[i], valorM, valorN), texture,oposto,opostoT);
}
	
// After texturing, the hole's face and tile on the cylinder are hidden at the mirrored index
// buraco, since textura may have shown them again.
if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
		facesCili[buraco].showElements(false);
		facesCili[buraco].update(facesCili[buraco]);
		if (m_aDef.getValue() < 1) {
			// On a partly deformed cylinder wider than two positions, the opposite tile goes back
			// to plain transparency and edges.
			if (oposto!=-1 && valorM!=2 ) {
				ciliDefs[oposto].setTransparency(transpMin);
				ciliDefs[oposto].setGlobalBndColor(corArestas);
				ciliDefs[oposto].setGlobalBndSize(sizeArestas);
		    }
		}
		ciliDefs[buraco].showElements(false);	
}
		else { if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()) 
			ciliDefs[buraco].showElements(false);
}
		// Every tile is updated once at the end so both displays pick up the texture and highlight
		// changes.
		for (int i=0; i<valorM*valorN; i++)
			ciliDefs[i].update(ciliDefs[i]);
		}
		// Set even when the body was skipped, so a later call works as soon as AppletPuzzle.inicio
		// is true.
		inicio = true;
}
	
/**
 * Textures the tile of the piece at flat index i and copies the neighbour highlight onto it. Only
 * the first surface whose mostra flag is set is handled, checked in the order rectangle, cylinder,
 * torus, Moeb, Klein, projective.
 */
public static void textura(int i, PgTexture texture, int oposto,int opostoT) {
	if (mostraPlano) {
	ciliDefs[i].makeQuadrElementTexture(2, 2);
	ciliDefs[i].setTexture(texture);
	ciliDefs[i].showElementTexture(true);
	ciliDefs[i].update(ciliDefs[i]);
	}
	else {
		if (mostraCili) {
			// Cylinder tiles are stored mirrored: i 6 with valorN 4 gives q 1, r 2 and nInd 4*1 +
			// (3-2) = 5.
			double q = Math.floor(i / valorN);
			double r = i % valorN;	
			int nInd = (int) (valorN * q + (valorN - 1 - r));
			int ind =Metodos.parOrdInd(distCores[0], valorM, valorN);
			
			ciliDefs[nInd].makeQuadrElementTexture(numXLinesDef, numYLinesDef);
			ciliDefs[nInd].setTexture(texture);
			ciliDefs[nInd].showElementTexture(true);
			// With luzes checked, a face drawn with transpMax marks a hole neighbour and its tile
			// takes the same transparency, colour and width. With two positions in the first index
			// and the deformation unfinished every such face is copied; otherwise the tile at
			// oposto is skipped until m_aDef reaches 1.
			if (AppletPuzzle.luzes[0].isSelected()) {
				if (m_aDef.getValue() < 1 && valorM == 2) {
					if (facesCili[nInd].getTransparency() == transpMax) {
				 		facesCili[nInd].setGlobalBndColor(corSele);
				 		facesCili[nInd].setGlobalBndSize(sizeSele);
				 		ciliDefs[nInd].setTransparency(transpMax);
				 		ciliDefs[nInd].setGlobalBndColor(corSele);
				 		ciliDefs[nInd].setGlobalBndSize(sizeSele);
					}
			}
			 else {
				if (facesCili[nInd].getTransparency() == transpMax){
				 facesCili[nInd].setGlobalBndColor(corSele);
				 facesCili[nInd].setGlobalBndSize(sizeSele);
				 if (nInd!=oposto || m_aDef.getValue() == 1) {
				 ciliDefs[nInd].setTransparency(transpMax);
				 ciliDefs[nInd].setGlobalBndColor(corSele);
				 ciliDefs[nInd].setGlobalBndSize(sizeSele);
				 }
				}
		  }	
			}
			if (ind==nInd){
			facesCili[nInd].showElements(true);
			ciliDefs[nInd].showElements(true);
			}
			facesCili[nInd].update(facesCili[nInd]);
			}
		else {
		if (mostraToro) {
		ciliDefs[i].makeQuadrElementTexture(numXLinesDef, numYLinesDef);
		ciliDefs[i].setTexture(texture);
		ciliDefs[i].showElementTexture(true);
		if (AppletPuzzle.luzes[0].isSelected()) {
			// Torus: the tile copies the highlight unless it is oposto or opostoT. The exceptions
			// are a finished surface and, in the first half with valorM or valorN of 2, a piece in
			// the hole's second or first index.
			if (facesToro[i].getTransparency() == transpMax) {
				if (((m_aDef.getValue() <= 0.5) && ((valorM == 2 && Metodos.indParOrd(i, valorM, valorN)[1] == distCores[0][1]) || (valorN == 2 && Metodos.indParOrd(i, valorM, valorN)[0] == distCores[0][0])))
				|| (i!=oposto && i!=opostoT) || m_aDef.getValue() == 1)  {
					ciliDefs[i].setTransparency(transpMax);
					ciliDefs[i].setGlobalBndColor(corSele);
					ciliDefs[i].setGlobalBndSize(sizeSele);
				}
			}
		}
		}
		else { if (mostraTiraM) {
			// Moeb tiles are mirrored in the same way as the cylinder's.
			double q = Math.floor(i / valorN);
			double r = i % valorN;	
			int nInd = (int) (valorN * q + (valorN - 1 - r));
			int ind =Metodos.parOrdInd(distCores[0], valorM, valorN);
			if (AppletPuzzle.luzes[0].isSelected()) {
				if (facesTiraM[i].getTransparency() == transpMax){
					 if (i!=oposto || m_aDef.getValue() == 1) {
					 ciliDefs[nInd].setTransparency(transpMax);
					 ciliDefs[nInd].setGlobalBndColor(corSele);
					 ciliDefs[nInd].setGlobalBndSize(sizeSele);
					 }
					}
			}
			ciliDefs[nInd].makeQuadrElementTexture(numXLinesDef, numYLinesDef);
		ciliDefs[nInd].setTexture(texture);
		ciliDefs[nInd].showElementTexture(true);
		if (ind==nInd)
		ciliDefs[nInd].showElements(true);
		}
		else {
			// Klein also textures its own face array and tests the highlight by edge width,
			// because garrafaKlein gives some faces transpMax whatever the hole's position.
			if (mostraGarrafaK) {
				facesGarrafaK[i].makeQuadrElementTexture(numXLinesGarrafaK, numYLinesGarrafaK);
				facesGarrafaK[i].setTexture(texture);
				facesGarrafaK[i].showElementTexture(true);
				facesGarrafaK[i].update(facesGarrafaK[i]);
				ciliDefs[i].makeQuadrElementTexture(numXLinesDef, numYLinesDef);
				ciliDefs[i].setTexture(texture);
				ciliDefs[i].showElementTexture(true);
				if (AppletPuzzle.luzes[0].isSelected()) {
					if (facesGarrafaK[i].getGlobalBndSize() == sizeSele) {
						if (((m_aDef.getValue() <= 0.5) && (valorN == 2 && Metodos.indParOrd(i, valorM, valorN)[0] == distCores[0][0])) 
						|| (i!=oposto && i!=opostoT) || m_aDef.getValue() == 1 ) {
							ciliDefs[i].setTransparency(transpMax);
							ciliDefs[i].setGlobalBndColor(corSele);
							ciliDefs[i].setGlobalBndSize(sizeSele);
						}
					}
				}
			} 		
			else {
			// Projective: the same scheme as Klein, with the row exception applying for any m_aDef
			// below 1.
			if (mostraPlanoProj) {
				facesPlanoProj[i].makeQuadrElementTexture(numXLinesPlanoProj, numYLinesPlanoProj);
				facesPlanoProj[i].setTexture(texture);
				facesPlanoProj[i].showElementTexture(true);
				facesPlanoProj[i].update(facesPlanoProj[i]);
				ciliDefs[i].makeQuadrElementTexture(numXLinesDef, numYLinesDef);
				ciliDefs[i].setTexture(texture);
				ciliDefs[i].showElementTexture(true);
				if (AppletPuzzle.luzes[0].isSelected()) {
					if (facesPlanoProj[i].getGlobalBndSize() == sizeSele) {
						if (((m_aDef.getValue() < 1) && (valorN == 2 && Metodos.indParOrd(i, valorM, valorN)[0] == distCores[0][0])) 
						|| (i!=oposto && i!=opostoT) || m_aDef.getValue() == 1 ) {
							ciliDefs[i].setTransparency(transpMax);
							ciliDefs[i].setGlobalBndColor(corSele);
							ciliDefs[i].setGlobalBndSize(sizeSele);
						}
					}
				}
				}
			}
			}
			}
			}
		}}
/*****************************************************************************************************

										  Relativos ao 3D

*****************************************************************************************************/
public void cor() {
	// Fills transp for the current hole: the four neighbours from Contig get transpMax and every
	// other position transpMin. Below full deformation the neighbours are taken with the
	// rectangle's rules, or the cylinder's once a torus, Klein or projective surface passes 0.5.
	int ind = 0;
	// A new array is allocated on every call.
	transp = new double[valorM][valorN];
	String nomeSup = nome;
	if (m_aDef.getValue()<1){ 
	nomeSup = "rectângulo";
	if (inicio){
		if ((AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected() || AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()
				|| AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) && (m_aDef.getValue() > 0.5))
				nomeSup = "cilindro";
	}}
	// Rectangle example, 4 by 4, hole (3,3): Contig gives (2,3), (4,3), (3,2) and (3,4); the two
	// off-grid pairs match no row, so only (2,3) and (3,2) get transpMax.
	indPlacasContiguas = Contig(nomeSup, distCores[0]);
	// i and j only count valorM*valorN iterations; ind walks the rows of distCores, so each
	// piece's current position is set once.
	for (int i = 0; i < valorM; i++)
		for (int j = 0; j < valorN; j++) {
			transp[distCores[0][0]][distCores[0][1]] = transpMin;
			if (ind != 0) {
				// k = 4 ends the search at the first match; a row that matches no neighbour is
				// left at transpMin.
				for (int k = 0; k < 4; k++) {
					if ((indPlacasContiguas[k][0] == distCores[ind][0]) && (indPlacasContiguas[k][1] == distCores[ind][1])) {
						transp[distCores[ind][0]][distCores[ind][1]] = transpMax;
						k = 4;
					} else
						transp[distCores[ind][0]][distCores[ind][1]] = transpMin; 
				}
			}
			ind++;
		}
}
/**
 * Computes transp in the same way as cor.
 */
public void corA() {
	int ind = 0;
	transp = new double[valorM][valorN];
	String nomeSup = nome;
	if (m_aDef.getValue()<1) {
		nomeSup = "rectângulo";
		if (inicio){
			if ((AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected() || AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()
					|| AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) && (m_aDef.getValue() > 0.5))
					nomeSup = "cilindro";
		}}
	indPlacasContiguas = Contig(nomeSup, distCores[0]);
	for (int i = 0; i < valorM; i++)
		for (int j = 0; j < valorN; j++) {
			transp[distCores[0][0]][distCores[0][1]] = transpMin;
			if (ind != 0) {
				for (int k = 0; k < 4; k++) {
					if ((indPlacasContiguas[k][0] == distCores[ind][0]) && (indPlacasContiguas[k][1] == distCores[ind][1])) {
						transp[distCores[ind][0]][distCores[ind][1]] = transpMax;
						k = 4;
					} else
						transp[distCores[ind][0]][distCores[ind][1]] = transpMin; 
				}
			}
			ind++;
		}
}
/**
 * Static counterpart called after swaps and from def. It writes into the transp array cor
 * allocated, so cor must have run first. Here a Klein surface past 0.5 keeps its own name, which
 * lets Contig mark missing neighbours with -5.
 */
public static void mudancaCor() {
	String nomeSup = nome;
	if (m_aDef.getValue() < 1) {
		nomeSup = "rectângulo";
		if (inicio){
				if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
					if ((m_aDef.getValue() > 0.5)) {
						nomeSup = "cilindro";
						}
					else { if ((m_aDef.getValue() == 1))
						nomeSup = "toro";
					}
				}
				if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected() && (m_aDef.getValue() > 0.5))
					nomeSup = "klein";
				if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected() && (m_aDef.getValue() == 1))
					nomeSup = "planoProj";
			}}
	// indPlacasContiguas is also read by bordo and the drag methods, so they see the new
	// neighbours as soon as this runs.
	indPlacasContiguas = Contig(nomeSup, distCores[0]);
	int ind = 0;
	for (int i = 0; i < valorM; i++)
		for (int j = 0; j < valorN; j++) {
			transp[distCores[0][0]][distCores[0][1]] = transpMin;
			if (ind != 0) {
				for (int k = 0; k < 4; k++) {
					if ((indPlacasContiguas[k][0] == distCores[ind][0]) && (indPlacasContiguas[k][1] == distCores[ind][1])) {
						transp[distCores[ind][0]][distCores[ind][1]] = transpMax;
						k = 4;
					} else
						transp[distCores[ind][0]][distCores[ind][1]] = transpMin; 
				}
			}
			ind++;
		}
}
/**
 * Rebuilds the surface selected in the current menu, its pick grid and its tiles, then loads
 * textures and refreshes both displays. For Klein and projective, def runs before objectoPick, so
 * Klein's pick grid uses the trans and dir that def has just computed.
 */
public void tudo(){
	if (AppletPuzzle.Rect[AppletPuzzle.menuS].isSelected()) {
		mostraTiraM = false;
		mostraCili = false;
		mostraToro = false;
		plano();
		objectoPick();
		valorMAntigo[0] = valorM;
		valorNAntigo[0] = valorN;
		def();
	}
	if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
	cilindro();
	objectoPick();
	valorMAntigo[1] = valorM;
	valorNAntigo[1] = valorN;
	def();
	}
	if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
		mostraTiraM = false;
		mostraCili = false;
	toro();
	objectoPick();
	valorMAntigo[2] = valorM;
	valorNAntigo[2] = valorN;
	def();
	}
	if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()) {
		tiraMoebius();
	objectoPick();
	valorMAntigo[3] = valorM;
	valorNAntigo[3] = valorN;
	def();
	}
	if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()) {
		garrafaKlein();
	valorMAntigo[4] = valorM;
	valorNAntigo[4] = valorN;
	def();
	objectoPick();
	}
	if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) {
		planoProj();
	valorMAntigo[5] = valorM;
	valorNAntigo[5] = valorN;
	def();
	objectoPick();
	}
	// Loads images and re-textures unless a drag is under way.
	run();
	dispDef().update(dispDef());
	dispDefVD().update(dispDefVD());
 
}

/**
 * Same rebuild as tudo without def or texturing. def calls this method, so it must never call def
 * back.
 */
public static void tudoRun(){
	if (AppletPuzzle.Rect[AppletPuzzle.menuS].isSelected()) {
		plano();
		objectoPick();
		valorMAntigo[0] = valorM;
		valorNAntigo[0] = valorN;
	}
	if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
	cilindro();
	objectoPick();
	valorMAntigo[1] = valorM;
	valorNAntigo[1] = valorN;
	}
	if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
		mostraTiraM = false;
		mostraCili = false;
	toro();
	objectoPick();
	valorMAntigo[2] = valorM;
	valorNAntigo[2] = valorN;
	}
	if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()) {
		tiraMoebius();
	objectoPick();
	valorMAntigo[3] = valorM;
	valorNAntigo[3] = valorN;
	}
	if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()) {
		garrafaKlein();
	valorMAntigo[4] = valorM;
	valorNAntigo[4] = valorN;
	}
	if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) {
		planoProj();
	valorMAntigo[5] = valorM;
	valorNAntigo[5] = valorN;
	}
}

       /**
        * Builds each surface whose flag is true, rebuilding objPick after each; objectoPick
        * depends on nome and m_aDef, not on which surface was just built.
        */
       public void tudoInicioApplet(boolean planoB,boolean cilindroB,boolean toroB,
                                    boolean tiraMB,boolean garrafaKB,boolean planoProjB){
         if (planoB){
            plano();//Construção do Plano
                  objectoPick();
          }
          if (cilindroB){
             cilindro(); //Construção do Cilindro
                   objectoPick();
           }
           if (toroB){
             toro();//Construção do Toro
                   objectoPick();
           }
           if (tiraMB){
             tiraMoebius();//Construção da Moebius
                   objectoPick();
           }
           if (garrafaKB){
              garrafaKlein();//Construção da Garrafa de Klein
                   objectoPick();
           }
           if (planoProjB){
                 planoProj();//Construção do Plano projetivo
                   objectoPick();
            }
           // Loads textures once all requested surfaces exist.
           run();
           dispDef().update(dispDef());
       }

       /**
        * Rebuilds after a swap: face arrays, tiles through def, then textures through runUpdate.
        * Only the Klein and projective branches rebuild objPick here.
        */
       public static void tudoPick(){
         if(AppletPuzzle.Rect[AppletPuzzle.menuS].isSelected()){
             //Resetar peças do Retângulo
             plano();
             //Guardar valores de M e N e redefinir as peças
             valorMAntigo[0]=valorM;
             valorNAntigo[0]=valorN;
             def();
         }
         if(AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()){
             //Resetar peças do Cilindro
             cilindro();
             //Guardar valores de M e N e redefinir as peças
             valorMAntigo[1]=valorM;
             valorNAntigo[1]=valorN;
             def();
         }
         if(AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()){
              //Resetar peças do toro
              toro();
              //Guardar valores de M e N e redefinir as peças
              valorMAntigo[2]=valorM;
              valorNAntigo[2]=valorN;
              def();
        }
        if(AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()){
            //Resetar peças do tiraMoebius
              tiraMoebius();
                 //Guardar valores de M e N e redefinir as peças
                 valorMAntigo[3]=valorM;
                 valorNAntigo[3]=valorN;
                 def();
        }
        if(AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()){
              //Resetar peças da garrafaDeKlein
             garrafaKlein();
             objectoPick();
              //Guardar valores de M e N e redefinir as peças
             valorMAntigo[4]=valorM;
             valorNAntigo[4]=valorN;
             def();
        }
        if(AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()){
              //Resetar peças do Plano projetivo
              planoProj();
              objectoPick();
              //Guardar valores de M e N e redefinir as peças
              valorMAntigo[5]=valorM;
              valorNAntigo[5]=valorN;
              def();
        }
        // Re-textures after the tiles have moved, so the images follow the new distCores.
        runUpdate();
       }

       /**
        * Rebuilds objPick for nome and the current m_aDef. multM and multN are reset to 2 on every
        * call and raised to 4 for narrow grids, so quocienteGeral0 and indiceGeral always see the
        * subdivision of the last call.
        */
       public static void objectoPick(){
          multM = 2;
          multN =2 ;
          boolean mostraFaces = false;
          boolean mostraArestas = false;
          if (nome.equals("rectângulo")) {
             // One element per plate: valorN+1 by valorM+1 lines over the area the flat tiles use.
             Metodos.computePlanoLC(objPick,-valorN,0.0,0.0,valorM,valorN+1,valorM+1,Color.white,corArestas,sizeArestas,0.0,mostraFaces,true,true,true);
           }else if(nome.equals("cilindro")){
             // Two elements per plate in the first index and one in the second, whose line count
             // is valorN+1 directly.
             Metodos.rectCil(objPick,m_aDef.getValue(),0,valorN/2.,valorM/(2*Pi),multM*valorM+1,valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("toro")) {
            // With valorM 2, the torus grid uses 4*2+1 = 9 lines in the first index.
            if (valorM==1||valorN==1||valorM==2||valorN==2){
               multM =4;
               multN =4;
            }
            Metodos.rectCilToro(objPick,m_aDef.getValue(),raioMenorToro,distCentroToro,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("moebius")) {
            // Raised to 4 for a single row or column, or for two positions in the first index with
            // an odd count in the second.
            if (valorM==1||valorN==1||(valorM==2&&valorN%2!=0)){
               multM =4;
               multN =4;
            }
            Metodos.rectCil(objPick,m_aDef.getValue(),1,larguraTiraM/2.,comprimentoTiraM,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("klein")) {
            if (valorM==1||valorN==1||(valorM==2&&valorN%2!=0)){
               multM =4;
               multN =4;
            }
            // Uses trans and dir from def's Klein branch, which must have run first.
            Metodos.rectCilGK(trans,dir,objPick,m_aDef.getValue(),rMenorGarrafaK,rMaiorGarrafaK,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("planoProj")) {
            if (valorM==1||valorN==1||valorM==2||valorN==2){
               multM =4;
               multN =4;
            }
            Metodos.rectPlanoProjO(objPick,m_aDef.getValue(),aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }//end if
       }//end objectoPick

       /**
        * Lays every tile out flat with the rectangle geometry, like def's rectangle branch but
        * with a different normal, and seeds both lines.
        */
       public void defInicial(){

          //Definição inicial das linhas
          Metodos.computeLinha(linha,distCores,valorN/2.,valorM/(2*Pi),valorM,valorN,12);
          // linhaP is seeded from the same data as linha; def later recomputes it for the
          // projective surface.
          Metodos.computeLinha(linhaP,distCores,valorN/2.,valorM/(2*Pi),valorM,valorN,12);
          //Atualiza as peças
          int ind=0;
          // Tile (i,j) spans -j-1 to -j and i to i+1 in the two plane coordinates.
          for (int i=0;i<valorM;i++){
             for (int j=0;j<valorN;j++){
                ciliDefs[ind].showElements(true);
                if (i==distCores[0][0]&&j==distCores[0][1]){// Posição a deixar vazia
                   // The hole is drawn without faces, keeping only its edges.
                   Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],false,mostraArestasPlano,mostraPlano,false);
                }else if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Necessita atualização da cor da placa a baralhar
                   // bordo sets corBordo and sizeBordo, which the next call reads.
                   bordo(i,j);
                   Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corBordo,sizeBordo,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano,false);
                }else{//Sem destaque das peças a baralhar
                   Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano,false);
                   // Without luzes the tile is drawn opaque.
                   ciliDefs[ind].showTransparency(false);
                   ciliDefs[ind].update(ciliDefs[ind]);
                }//end if
                //Normais das peças
                normalCiliDefs[ind]=new PdVector(0.2,-1.0,0);
                ind++;
             }//for j
          }//for i
       }//end defIncial()

       /**
        * Places the ciliDefs tiles on the selected surface for the current m_aDef. When m_aDef is
        * 1 or in (0.5, 0.64], the neighbour sets and face arrays are rebuilt first, since
        * mudancaCor uses a different neighbour rule past 0.5 and at 1.
        */
       public static void def(){//Define os triangulos das defenições de M e N

         //Caso a representação não seja de planoProj esconde a sua linha menor
         if(!AppletPuzzle.planoProj[0].isSelected()){
               linhaP.setVisible(false);
               linhaP.update(linhaP);
         }
         // Nestes valores da deformação atualiza as cores e volta a correr
         if (m_aDef.getValue()==1||(m_aDef.getValue()<=0.64&&m_aDef.getValue()>0.5)){
             // mudancaCor must come before tudoRun because the builders read the transp it writes.
             mudancaCor();
             tudoRun();
          }//end if

          // Rectangle: the same flat layout as defInicial.
          if (AppletPuzzle.Rect[AppletPuzzle.menuS].isSelected()){
             int ind=0;
             for (int i=0;i<valorM;i++){
                for (int j=0;j<valorN;j++){
                   ciliDefs[ind].showElements(true);
                   if (i==distCores[0][0] && j==distCores[0][1]){//Posição a deixar vazia
                      Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],false,mostraArestasPlano,mostraPlano,false);
                   }else if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Necessita atualização da cor da placa a baralhar
                      bordo(i,j);
                      Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corBordo,sizeBordo,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano,false);
                   }else{//Sem destaque das peças a baralhar
                      Metodos.computePlanoLC(ciliDefs[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano,false);
                      ciliDefs[ind].showTransparency(false);
                      ciliDefs[ind].update(ciliDefs[ind]);
                   }//end if
                  //Normais das peças
                   normalCiliDefs[ind]=new PdVector(0.13,1,-0.2);
                   ind++;
                }//for j
             }//for i
          }else if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
          	// Cylinder of radius valorM/(2π) and half-height valorN/2, passed the same way as in
          	// objectoPick so tiles and pick grid coincide.
          	Metodos.rectCils(ciliDefs,normalCiliDefs,facesCili,valorM,valorN,m_aDef.getValue(),0,valorN/2.,valorM/(2*Pi),numXLinesDef,numYLinesDef,update);
               //Esconde a linha fora da posição final ou no modo de seleção
               if(m_aDef.getValue()!=1||AppletPuzzle.modosPick[0][0].isSelected()){
                  // The line is hidden before full deformation or with modosPick[0][0] selected.
                  linha.setVisible(false);
                  linha.update(linha);
               }
          }else if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()){
             	Metodos.rectCilToros(ciliDefs,normalCiliDefs,facesToro,valorM,valorN,m_aDef.getValue(),raioMenorToro,distCentroToro,numXLinesDef,numYLinesDef,update);
                if(m_aDef.getValue()!=1||AppletPuzzle.modosPick[0][0].isSelected()){
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()){
             	// Moeb uses the cylinder builder with mode 1 and its own width and length, again
             	// matching objectoPick.
             	Metodos.rectCils(ciliDefs,normalCiliDefs,facesTiraM,valorM,valorN,m_aDef.getValue(),1,larguraTiraM/2.,comprimentoTiraM,numXLinesDef,numYLinesDef,update);
                Metodos.computeLinha(linha,distCores,larguraTiraM/2.,comprimentoTiraM,valorM,valorN,12);
                if(m_aDef.getValue()!=1){
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()){//A garrafa é posiconada com um calculo efectuado aqui
             	double rMaior=rMaiorGarrafaK;
             	double rMenor=rMenorGarrafaK;
             	// Worked numbers: p1 is about (rMaior+37.70, 100.53, -12.57) and p2 is (rMaior, 0,
             	// -12.57). The offset and the translation are derived from these two points only.
             	PdVector p1=new PdVector(rMaior-6*(-2*Pi),-16*(-2*Pi),-4*Pi);
             	PdVector p2=new PdVector(rMaior,0,-4*Pi);
                // p1 and p2 differ only in their first two coordinates, so dir has a zero third
                // component.
                dir=Metodos.difVect(p1,p2);//Vector de translação
                PdVector ext1= Metodos.rotacaoVect(p1,dir,Pi/2.);
                PdVector difExt=Metodos.difVect(p1,ext1);//Vector perpendicular (extremidade -> p1)
                double dist=PdVector.dist(p1,ext1);//Valor da distancia para o translate
                trans=Metodos.multiNumVect(dist,Metodos.uni(difExt));
                // The trans and dir computed here stay in the static fields for objectoPick,
                // arrastar and placaBordo.
                Metodos.rectCilGKs(trans,dir,ciliDefs,normalCiliDefs,facesGarrafaK,valorM,valorN,m_aDef.getValue(),rMenor,rMaior,numXLinesDef,numYLinesDef,update);
                Metodos.computeLinhaGK(linha,distCores,rMenor,rMaior,valorM,valorN,12);
                if(m_aDef.getValue()!=1){//Limpar linha aqui
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()){
               // The diagonal line goes to linha and the other to linhaP; both stay visible only
               // at m_aDef 1.
               Metodos.partesPlanoProj(ciliDefs,normalCiliDefs,facesPlanoProj,valorM,valorN,m_aDef.getValue(),aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,numXLinesDef,numYLinesDef,update);
               Metodos.computeLinhaPlanoProjDiagonal(linha,distCores,aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,valorM,valorN,12);
               Metodos.computeLinhaPlanoProj(linhaP,distCores,aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,valorM,valorN,12);
               if(m_aDef.getValue()!=1){//Limpar linha aqui
                   linha.setVisible(false);
               	linha.update(linha);
                   linhaP.setVisible(false);
               	linhaP.update(linhaP);
                }
          }//end if
       } //end def

       /**
        * Rebuilds facesPlano, one face per position in row-major order, with the hole drawn
        * edge-only and its neighbours highlighted when luzes is checked.
        */
       public static void plano(){
          //Cor - RGB:
       	corPlano=Metodos.corRGB(214,180,86);
          mostraFacesPlano=true;
          mostraArestasPlano=true;

          // A new array each call, so any display still holding the old faces keeps stale objects.
          facesPlano=new PgElementSet[valorM*valorN];
          int ind=0;
          for (int i=0;i<valorM;i++){//Faces(quadrados) individuais de 2x2
             for (int j=0;j<valorN;j++){
                facesPlano[ind]= new PgElementSet(3);
                if (i==distCores[0][0]&&j==distCores[0][1]){//Posição a deixar vazia
                   Metodos.computePlanoLCProp(facesPlano[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],false,mostraArestasPlano,mostraPlano);
                }else if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Necessita atualização da cor da placa a baralhar
                   bordo(i,j);
                   Metodos.computePlanoLCProp(facesPlano[ind],-j-1,-j,i,i+1,2,2,corPlano,corBordo,sizeBordo,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano);
                }else{//Sem destaque das peças a baralhar
                   Metodos.computePlanoLCProp(facesPlano[ind],-j-1,-j,i,i+1,2,2,corPlano,corArestas,sizeArestas,transp[i][j],mostraFacesPlano,mostraArestasPlano,mostraPlano);
                   facesPlano[ind].showTransparency(false);
                   facesPlano[ind].update(facesPlano[ind]);
                }//end if
                ind++;
             }//for j
          }
       }//end plano

       /**
        * Sets the shared corBordo and sizeBordo for position (i,j): plain edges, or the selection
        * colour and width when (i,j) is one of the four neighbours in indPlacasContiguas. Callers
        * read the two fields right after, so it must run just before each draw.
        */
       public static void bordo(int i, int j){
          //Definições padrão (reset)
       	corBordo=corArestas;
          sizeBordo=sizeArestas;
          // Before the menus exist, as during init, sizeSele keeps its last value.
          if(AppletPuzzle.Rect!=null){//Só se os menus já existirem
             // Torus, Klein and projective surfaces in menu 0 get the wider 2.0 highlight.
             if (!(AppletPuzzle.Tor[0].isSelected()) &&!(AppletPuzzle.Klein[0].isSelected())&&!(AppletPuzzle.planoProj[0].isSelected())){
                 sizeSele=1.5;
             }else{
                 sizeSele=2.0;
             }
          }
          //Quais as peças na borda (devem ter contorno de seleção) neste modo de representação
          for (int k=0;k<4;k++){
             if (i==indPlacasContiguas[k][0]&&j==indPlacasContiguas[k][1]){//Quais as peças a estarem contra o buraco
                corBordo=corSele;//Mudar cor de arestas dessas peças
                sizeBordo=sizeSele;//Aumentar tamanho das arestras dessas peças
                k=4;//Termina o ciclo
             }
          }
       }

      /**
       * Highlights by transparency instead of by neighbour list: tr equal to trMax selects the
       * selection look. Unlike bordo, the 1.5 width also applies to the torus.
       */
      public static void bordoCili(double tr, double trMax, int i, int j){
          if(AppletPuzzle.Rect!=null){//Só se os menus já existirem
             if (!(AppletPuzzle.Klein[0].isSelected())&&!(AppletPuzzle.planoProj[0].isSelected())){
                  sizeSele=1.5;
             }else{
                 sizeSele=2.0;
             }
          }
          if (tr==trMax){
          	corBordo=corSele;//Mudar cor de arestas dessas peças
          	sizeBordo=sizeSele;//Aumentar tamanho das arestras dessas peças
          }else{
              //Definições padrão (reset)
            	corBordo=corArestas;
             sizeBordo=sizeArestas;
          }//end if
      }//end bodoCili

       /**
        * Rebuilds facesCili. Each first-index position is an angular slice of 2π/valorM and each
        * second-index position a 1/valorN slice of the axis; with valorM 4, position 1 spans π/2
        * to π.
        */
       public static void cilindro(){
          //Cor - RGB
          corCilindro=Metodos.corRGB(214,180,86);

          //Geometria
          ptoCilindroB=new PdVector(0.0,0.0,0.0);
          ptoCilindroT=new PdVector(0.0,0.0,valorN);
          raioCilindro=valorM/(2*Pi);
          numXLinesCili=10;
          numYLinesCili=2;
          mostraFacesCili=true;
          mostraArestasCili=true;

          boolean mostraArestasMesmo=false;
          double sizeArestasMesmo=0.5;
          Color corArestasMesmo=corFundo;

          //Ajutar transparencia(corresponder com forma da seguinte matriz tr)
          double[][] transpEspelho=new double [valorM][valorN];
          // transpEspelho starts all transpMin, so only mirrored neighbours stand out.
          for (int i=0;i<valorM;i++){
             for (int j=0;j<valorN;j++){
                transpEspelho[i][j]=transpMin;
             }//end for
          }//end for
          // Mirrors each highlight to valorN-1-j to match the cylinder's reversed second index:
          // with valorN 4, j 0 maps to 3.
          for (int i=0;i<valorM;i++){//Colunas
             for (int j=0;j<valorN;j++){//Linhas
                if (transp[i][j]==transpMax){
                   //Manter mesmo i que em transp mas esvaziar pos. j logo espelhar para baixo
                   transpEspelho[i][valorN-1-j]=transpMax;
                }//end if
             }//for j
          }//for i

          //Definição individual por placa(peça):
          facesCili=new PgElementSet[valorM*valorN];
          int ind=0;//inteiro padrão para cilindros(quadrados) individuais que começa em 0
          //Partição angular dos cilindros unitários:
          double[] ang={0,0};//{ini,fin}
          // compr restarts at 0 for each first-index position while ang keeps growing.
          double[] compr={0,0};
          double pAng=(2*Pi)/valorM;
          double pCompr=1.0/valorN;
          for (int i=0;i<valorM;i++){//Faces(quadrados) unitarias
             ang[0]= ang[1];
             ang[1]= ang[1]+pAng;
             compr[1]= 0.0;
             for (int j=0;j<valorN;j++){
               compr[0]= compr[1];
               compr[1]= compr[1]+pCompr;

               facesCili[ind]=new PgElementSet(3);
               if (i==distCores[0][0]&&j==distCores[0][1]){//Posição a deixar vazia
                  Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,transpEspelho[i][j],false,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
               }else{
                  // The interior test reads transp[i][j], but the transparency passed below and
                  // the bordoCili highlight use the mirrored transpEspelho[i][j]. The two can refer
                  // to different pieces.
                  if (transp[i][j]==transpMax){//É interior?
                     if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Necessita atualização da cor da placa a baralhar
                        bordoCili(transpEspelho[i][j],transpMax,i,j);
                        Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corBordo,sizeBordo,transpEspelho[i][j],mostraFacesCili,mostraArestasCili,mostraArestasMesmo,corArestasMesmo,sizeArestasMesmo,mostraCili);
                     }else{//Sem destaque das peças a baralhar
                        mostraArestasMesmo=false;
                        Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,transpEspelho[i][j],mostraFacesCili,mostraArestasCili,mostraArestasMesmo,corArestasMesmo,sizeArestasMesmo,mostraCili);
                        facesCili[ind].showTransparency(false);
                        facesCili[ind].update(facesCili[ind]);
                     }//end if
                  }else if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Não é interior mas necessita atualização da cor da placa a baralhar
                     bordoCili(transpEspelho[i][j],transpMax,i,j);
                     Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corBordo,sizeBordo,transpEspelho[i][j],mostraFacesCili,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
                  }else{//Não é interior e sem destaque das peças a baralhar
                     Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,transpEspelho[i][j],mostraFacesCili,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
                     facesCili[ind].showTransparency(false);
                     facesCili[ind].update(facesCili[ind]);
                  }//end if
               }//end if
               ind++;
            }//for j
         }//for i
       }//end cilindro

	/**
	 * Rebuilds facesToro with radii 1 and 2. Position (i,j) covers i*2π/valorM to (i+1)*2π/valorM
	 * in one angle and j*2π/valorN to (j+1)*2π/valorN in the other, angs restarting at 0 for each
	 * i.
	 */
	public static void toro() {
		corToro = Metodos.corRGB(214, 180, 86);
		raioMenorToro = 1;
		distCentroToro = 2;
		numXLinesToro = 10;
		numYLinesToro = 10;

		mostraFacesToro = true;
		mostraArestasToro = true;

		facesToro = new PgElementSet[valorM * valorN];
		int ind = 0;

		double ang[] = { 0, 0 };
		double angs[] = { 0, 0 };

		double pX = 2 * Pi / valorM;
		double pY = 2 * Pi / valorN;

		for (int i = 0; i < valorM; i++) {
			ang[0] = ang[1];
			ang[1] += pX;

			angs[1] = 0;

			for (int j = 0; j < valorN; j++) {
				angs[0] = angs[1];

				angs[1] += pY;

				facesToro[ind] = new PgElementSet(3);

				if (i == distCores[0][0] && j == distCores[0][1]) {
					Metodos.computePartesToroProp(facesToro[ind], raioMenorToro,
							distCentroToro, numXLinesToro, numYLinesToro, ang,
							angs, corToro, corArestas, sizeArestas,
							transp[i][j], false, mostraArestasToro, mostraToro);
				} else if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
					bordo(i, j);
					Metodos.computePartesToroProp(facesToro[ind], raioMenorToro,
							distCentroToro, numXLinesToro, numYLinesToro, ang,
							angs, corToro, corBordo, sizeBordo, transp[i][j],
							mostraFacesToro, mostraArestasToro, mostraToro);
				} else {
					Metodos.computePartesToroProp(facesToro[ind], raioMenorToro,
							distCentroToro, numXLinesToro, numYLinesToro, ang,
							angs, corToro, corArestas, sizeArestas,
							transp[i][j], mostraFacesToro, mostraArestasToro,
							mostraToro);
					facesToro[ind].showTransparency(false);
					facesToro[ind].update(facesToro[ind]);
				}
				ind++;
			}
		}
	}

	// Tira de Moebius

	public static void tiraMoebius() {
		// Rebuilds facesTiraM for a surface of length 3 and width 1, after resetting the shared
		// border look.
		corBordo = corArestas;
		sizeBordo = sizeArestas;
		corTiraM = Metodos.corRGB(214, 180, 86);

		comprimentoTiraM = 3;
		larguraTiraM = 1;

		if (valorN > 6 && valorM > 6) {
			numXLinesTiraM = 10;
			numYLinesTiraM = 5;
		} else {
			numXLinesTiraM = 10;
			numYLinesTiraM = 5;
		}
		mostraFacesTiraM = true;
		mostraArestasTiraM = true;

		facesTiraM = new PgElementSet[valorM * valorN];
		int ind = 0;

		double ang[] = { 0, 0 };
		double larg = 0;
		double pAng = 2 * Pi / valorM;
		// Each second-index position is a width slice pLarg = 1/valorN and larg is its running
		// outer edge, so with valorN 4 position 0 gets 0.25 and position 3 gets 1.0.
		double pLarg = larguraTiraM / valorN;

		for (int i = 0; i < valorM; i++) {
			ang[0] = ang[1];
			ang[1] += pAng;

			larg = 0;

			for (int j = 0; j < valorN; j++) {
				larg += pLarg;

				facesTiraM[ind] = new PgElementSet(3);

				if (i == distCores[0][0] && j == distCores[0][1]) {
					Metodos.computePartesTiraMoebius(facesTiraM[ind],
							comprimentoTiraM, pLarg, Pi / 2, numXLinesTiraM,
							numYLinesTiraM, ang, larg, j, valorN, corTiraM,
							corArestas, sizeArestas, transp[i][j], false,
							mostraArestasTiraM, mostraTiraM);
				} else if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
					bordo(i, j);
					Metodos.computePartesTiraMoebius(facesTiraM[ind],
							comprimentoTiraM, pLarg, Pi / 2, numXLinesTiraM,
							numYLinesTiraM, ang, larg, j, valorN, corTiraM,
							corBordo, sizeBordo, transp[i][j], mostraFacesTiraM,
							mostraArestasTiraM, mostraTiraM);

				} else {
					Metodos.computePartesTiraMoebius(facesTiraM[ind],
							comprimentoTiraM, pLarg, Pi / 2, numXLinesTiraM,
							numYLinesTiraM, ang, larg, j, valorN, corTiraM,
							corArestas, sizeArestas, transp[i][j],
							mostraFacesTiraM, mostraArestasTiraM, mostraTiraM);
					facesTiraM[ind].showTransparency(false);
					facesTiraM[ind].update(facesTiraM[ind]);
				}
				ind++;
			}
		}
	}

	// Garrafa de Klein

	public static void garrafaKlein() {
		// Rebuilds facesGarrafaK with radii 6 and 2. Positions are stored with the first index
		// reversed: the face for (i,j) goes to (valorM-1-i, j), and the hole and bordo tests use
		// that reversed pair.
		corGarrafaK = Metodos.corRGB(214, 180, 86);

		rMaiorGarrafaK = 6;
		rMenorGarrafaK = 2;
		numXLinesGarrafaK = 10;
		numYLinesGarrafaK = 5;

		mostraFacesGarrafaK = true;
		mostraArestasGarrafaK = true;

		facesGarrafaK = new PgElementSet[valorM * valorN];
		int ind = 0;

		double angX[] = { 0, 0 };
		double angY[] = { 0, 0 };
		double pAngX = 2 * Pi / valorM;
		double pAngY = 2 * Pi / valorN;

		for (int i = 0; i < valorM; i++) {
			angX[0] = angX[1];
			angX[1] += pAngX;

			for (int j = 0; j < valorN; j++) {
				int[] par = { valorM - 1 - i, j };
				ind = Metodos.parOrdInd(par, valorM, valorN);
				// angY is not reset between first-index positions, so it keeps growing by
				// 2π/valorN and has gained 2π after each full pass over j.
				angY[0] = angY[1];
				angY[1] += pAngY;

				facesGarrafaK[ind] = new PgElementSet(3);

				// After the hole check, faces whose angX range overlaps 1.1π to 1.5π get transpMax
				// whatever the hole's position; with valorM 4, position 2 (π to 1.5π) is in that
				// band and position 1 (π/2 to π) is not.
				if (valorM - 1 - i == distCores[0][0] && j == distCores[0][1]) {
					Metodos.computePartesGarrafaKlein(facesGarrafaK[ind],
							rMaiorGarrafaK, rMenorGarrafaK, numXLinesGarrafaK,
							numYLinesGarrafaK, angX, angY, corGarrafaK,
							corArestas, sizeArestas, transp[valorM - 1 - i][j],
							false, true, mostraGarrafaK);
				} else if (angX[0] <= (1.5 * Pi)
						&& angX[1] >= (1.1 * Pi)) {
					if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
						bordo(valorM - 1 - i, j);

						Metodos.computePartesGarrafaKlein(facesGarrafaK[ind],
								rMaiorGarrafaK, rMenorGarrafaK,
								numXLinesGarrafaK, numYLinesGarrafaK, angX,
								angY, corGarrafaK, corBordo, sizeBordo,
								transpMax, mostraFacesGarrafaK,
								mostraArestasGarrafaK, mostraGarrafaK);
					} else {
						Metodos.computePartesGarrafaKlein(facesGarrafaK[ind],
								rMaiorGarrafaK, rMenorGarrafaK,
								numXLinesGarrafaK, numYLinesGarrafaK, angX,
								angY, corGarrafaK, corArestas, sizeArestas,
								transpMax, mostraFacesGarrafaK,
								mostraArestasGarrafaK, mostraGarrafaK);
					}
				} else if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
					bordo(valorM - 1 - i, j);

					Metodos.computePartesGarrafaKlein(facesGarrafaK[ind],
							rMaiorGarrafaK, rMenorGarrafaK, numXLinesGarrafaK,
							numYLinesGarrafaK, angX, angY, corGarrafaK,
							corBordo, sizeBordo, transpMin, mostraFacesGarrafaK,
							mostraArestasGarrafaK, mostraGarrafaK);
				} else {
					Metodos.computePartesGarrafaKlein(facesGarrafaK[ind],
							rMaiorGarrafaK, rMenorGarrafaK, numXLinesGarrafaK,
							numYLinesGarrafaK, angX, angY, corGarrafaK,
							corArestas, sizeArestas, transpMin,
							mostraFacesGarrafaK, mostraArestasGarrafaK,
							mostraGarrafaK);
					facesGarrafaK[ind].showTransparency(false);
					facesGarrafaK[ind].update(facesGarrafaK[ind]);
				}
			}
		}
	}

	/**
	 * Rebuilds facesPlanoProj with the first index reversed, as in garrafaKlein. Here angX and
	 * angY are fractions from 0 to 1, one slice of 1/valorM or 1/valorN each.
	 */
	public static void planoProj() {
		corPlanoProj = Metodos.corRGB(214, 180, 86);

		numXLinesPlanoProj = 5;
		numYLinesPlanoProj = 4;

		mostraFacesPlanoProj = true;
		mostraArestasPlanoProj = true;

		facesPlanoProj = new PgElementSet[valorM * valorN];
		int ind = 0;

		double angX[] = { 0, 0 };
		double angY[] = { 0, 0 };
		double pAngX = 1.0 / valorM;
		double pAngY = 1.0 / valorN;
		int[] par;

		for (int i = 0; i < valorM; i++) {
			angX[0] = angX[1];
			angX[1] += pAngX;
			angY[0] = 0;
			angY[1] = 0;

			for (int j = 0; j < valorN; j++) {
				par = new int[] { valorM - 1 - i, j };
				ind = Metodos.parOrdInd(par, valorM, valorN);

				// The pair is filled upper bound first: with valorN 4, j 0 gives {0.25, 0} and j 1
				// gives {0.5, 0.25}.
				angY[1] = angY[0];
				angY[0] += pAngY;

				facesPlanoProj[ind] = new PgElementSet(3);

				// The hole uses the plain edge colour and size and hides its faces.
				if (valorM - 1 - i == distCores[0][0] && j == distCores[0][1]) {
					// The hole uses the plain edge colour and size and hides its faces.
					Metodos.planoProjCaract(
							facesPlanoProj[ind],
							m_aDef.getValue(),
							aberturaPlanoProj,
							larguraPlanoProj,
							comprPlanoProj,
							altPontasPlanoProj,
							numXLinesPlanoProj,
							numYLinesPlanoProj,
							angX,
							angY,
							true,
							transp[valorM - 1 - i][j],
							mostraArestasPlanoProj, corArestas, sizeArestas, false,
							Color.white, false, mostraPlanoProj, true);
				} else if (angX[0] <= (1.5 * Pi)
						&& angX[1] >= (1.1 * Pi)) {
					if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
						bordo(valorM - 1 - i, j);

						Metodos.planoProjCaract(facesPlanoProj[ind],
								m_aDef.getValue(), aberturaPlanoProj,
								larguraPlanoProj, comprPlanoProj,
								altPontasPlanoProj, numXLinesPlanoProj,
								numYLinesPlanoProj, angX, angY, true, transpMax,
								mostraArestasPlanoProj, corBordo, sizeBordo,
								mostraFacesPlanoProj, Color.white, false,
								mostraPlanoProj, true);
					} else {
						Metodos.planoProjCaract(facesPlanoProj[ind],
								m_aDef.getValue(), aberturaPlanoProj,
								larguraPlanoProj, comprPlanoProj,
								altPontasPlanoProj, numXLinesPlanoProj,
								numYLinesPlanoProj, angX, angY, true, transpMax,
								mostraArestasPlanoProj, corArestas, sizeArestas,
								mostraFacesPlanoProj, Color.white, false,
								mostraPlanoProj, true);
					}
				} else if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
					bordo(valorM - 1 - i, j);

					Metodos.planoProjCaract(facesPlanoProj[ind],
							m_aDef.getValue(), aberturaPlanoProj,
							larguraPlanoProj, comprPlanoProj,
							altPontasPlanoProj, numXLinesPlanoProj,
							numYLinesPlanoProj, angX, angY, true, transpMin,
							mostraArestasPlanoProj, corBordo, sizeBordo,
							mostraFacesPlanoProj, Color.white, false,
							mostraPlanoProj, true);
				} else {
					Metodos.planoProjCaract(facesPlanoProj[ind],
							m_aDef.getValue(), aberturaPlanoProj,
							larguraPlanoProj, comprPlanoProj,
							altPontasPlanoProj, numXLinesPlanoProj,
							numYLinesPlanoProj, angX, angY, true, transpMin,
							mostraArestasPlanoProj, corArestas, sizeArestas,
							mostraFacesPlanoProj, Color.white, false,
							mostraPlanoProj, true);
					facesPlanoProj[ind].showTransparency(false);
					facesPlanoProj[ind].update(facesPlanoProj[ind]);
				}
			}
		}
	}

	// Funções chamadas
	public PdVector vNormal(PdVector[] vert, PdVector ptoInterior) {
		// u and v are the first two edges of the triangle; the normal keeps the orientation whose
		// dot product with the vector between ptoInterior and vert[0] is non-negative, otherwise
		// it is built from the reversed edges.
		PdVector u = Metodos.uv(vert[0], vert[1]);
		PdVector v = Metodos.uv(vert[1], vert[2]);
		PdVector vectInt = Metodos.uv(ptoInterior, vert[0]);
		PdVector c = Metodos.cross(u, v);
		PdVector normal;
		if (Metodos.produtoEscalar(vectInt, c) >= 0)
			normal = Metodos.uni(c);
		else
			normal = Metodos.uni(Metodos.cross(Metodos.uv(vert[2], vert[1]),
					Metodos.uv(vert[1], vert[0])));
		return normal;
	}

	// matriz inicial de flips (M*N placas, 4 lados), toda a false
	public boolean[][] FlipI(int M, int N) {
		boolean[][] Result = new boolean[M * N][4];
		for (int i = 0; i < M * N; i++) {
			for (int j = 0; j < Result[0].length; j++)
				Result[i][j] = false;
		}
		return Result;
	}

	// calcula as placas contiguas
	public static int[][] Contig(String nome, int[] mn) {
		// Returns the four neighbour positions of mn: slot 0 at mn[0]-1, slot 1 at mn[0]+1, slots
		// 2 and 3 at mn[1]-1 and mn[1]+1. Some surfaces wrap with Dados.M and Dados.N and reverse
		// the other index across a seam; -5 marks a missing neighbour and never matches a real
		// position.
		int R[][] = new int[4][2];

		// Every surface but the rectangle wraps the first index: mn[0] 0 with M 4 gives 3.
		if (nome == "cilindro" || nome == "toro" || nome == "moebius"
				|| nome == "klein" || nome == "planoProj")
			R[0][0] = (mn[0] - 1 + Dados.M) % Dados.M;
		else
			R[0][0] = (mn[0] - 1);

		// Crossing the first-index seam on the Moeb, Klein and projective surfaces reverses the
		// second index: mn (0,1) with N 4 gives (3,2).
		if ((nome == "moebius" || nome == "klein" || nome == "planoProj")
				&& mn[0] == 0)
			R[0][1] = Dados.N - mn[1] - 1;
		else
			R[0][1] = mn[1];

		// Crossing the second-index seam reverses the first index on the Moeb and projective
		// surfaces.
		if ((nome == "moebius" || nome == "planoProj") && mn[1] == 0)
			R[2][0] = Dados.M - mn[0] - 1;
		else
			R[2][0] = mn[0];

		// Only the torus, Klein and projective surfaces wrap the second index.
		if (nome == "toro" || nome == "klein" || nome == "planoProj")
			R[2][1] = (mn[1] - 1 + Dados.N) % Dados.N;
		else
			R[2][1] = (mn[1] - 1);

		if (nome == "cilindro" || nome == "toro" || nome == "moebius"
				|| nome == "klein" || nome == "planoProj") {
			R[1][0] = (mn[0] + 1 + Dados.M) % Dados.M;
			// With the Klein item selected and 0.5 < m_aDef < 1, the last first-index row has no
			// neighbour in this slot.
			if ((mn[0] == (Dados.M - 1))
					&& (AppletPuzzle.Klein[AppletPuzzle.menuS]).isSelected()
					&& m_aDef.getValue() < 1.0)
				if (m_aDef.getValue() > 0.5)
					R[1][0] = -5;
		} else
			R[1][0] = (mn[0] + 1);

		if ((nome == "moebius" || nome == "klein" || nome == "planoProj")
				&& mn[0] == Dados.M - 1) {
			R[1][1] = Dados.N - mn[1] - 1;
			if (mn[0] == Dados.M - 1 && nome.equals("klein") && m_aDef.getValue() < 1)
				if ((m_aDef.getValue() > 0.5)) {
					R[1][1] = -5;
				}
		} else
			R[1][1] = mn[1];

		if ((nome == "moebius" || nome == "planoProj") && mn[1] == Dados.N - 1)
			R[3][0] = Dados.M - mn[0] - 1;
		else
			R[3][0] = mn[0];

		// Projective example, 4 by 4, mn (0,0): the slots are (3,3), (1,0), (3,3) and (0,1), so
		// one position can appear in two slots.
		if (nome == "toro" || nome == "klein" || nome == "planoProj")
			R[3][1] = (mn[1] + 1 + Dados.N) % Dados.N;
		else
			R[3][1] = (mn[1] + 1);

		// Likewise the first row loses its slot 0 neighbour on a partly deformed Klein surface.
		if (mn[0] == 0 && nome.equals("klein") && m_aDef.getValue() < 1)
			if ((m_aDef.getValue() > 0.5)) {
				R[0][0] = -5;
				R[0][1] = -5;
			}

		// A single position along an index leaves no neighbours in that direction at all.
		if (Dados.M == 1) {
			R[0][0] = -5;
			R[0][1] = -5;
			R[1][0] = -5;
			R[1][1] = -5;
		} else if (Dados.N == 1) {
			R[2][0] = -5;
			R[2][1] = -5;
			R[3][0] = -5;
			R[3][1] = -5;
		}

		return R;
	}

	// Funções chamadas
	public static int invPlacas(int[] pos, int[][] Placas) {
		// Linear search for the row of Placas holding pos; the first match wins, and -1 means no
		// row, for example when pos holds -5.
		int Result = -1;
		for (int i = 0; i < Placas.length && Result == -1; i++) {
			if (Placas[i][0] == pos[0] && Placas[i][1] == pos[1]) {
				Result = i;
			}
		}
		return Result;
	}

	// Funções chamadas
	public static void Permuta(int[][] array, int m, int n) { // Permuta as
																// placas array
																// m <-> n
		if (m >= 0 && n >= 0 && m < array.length && n < array.length) {
			// Only row references are swapped. Indices outside the array, negative or at or above
			// array.length, are ignored.
			int[] mm = array[m];
			// Swapping row m with row 0 moves the hole to piece m's old position and piece m into
			// the hole.
			int[] nn = array[n];
			array[m] = nn;
			array[n] = mm;
		}
	}

	// mostra a ajuda dinâmica quando o clique é num dos displays
	public void ajuda(PvPickEvent pos) {
		// Picks on either 3D display while help mode is on show the matching instructions.
		AppletPuzzle.ratoMoverPainel = false;
		if (pos.getSource() == m_dispDef || pos.getSource() == m_dispDefVD) {
			Ajuda.instrucoesDinamicas("modoJogarMais");
		}
	}

	/**
	 * Set true by every press; dragInitial only takes a new pick point while it is false.
	 */
	static boolean pick3D = true;

	/**
	 * Handles a mouse press when help is off and no animation runs: records the pick point and, in
	 * the modosPick[0][0] mode or in drag mode with no drag active, hands the pick to pickRato.
	 */
	public void pickInitial(PvPickEvent pos) {
		AppletPuzzle.ratoMoverPainel = false;
		if (!Ajuda.ajudaDinamica) {
			if (!anim.isRunning()) {
				// released tells dragInitial and arrastarFrenteTras that the next move is the
				// first one after a press.
				released = true;
				pick = pos.getVertex();
				pick3D = true;
				if (AppletPuzzle.modosPick[0][0].isSelected()
						|| (AppletPuzzle.modosPick[0][1].isSelected() && !estaArrastar))
					pickRato(pos, false);
			}
		} else
			ajuda(pos);
	}

	/**
	 * Mouse drag. During a drag it continues with the current neighbour slot; the first move after
	 * a press computes the quotient and starts a step on the plate pickRato left in Indice.
	 */
	public void dragInitial(PvPickEvent pos) {
		if (estaArrastar)
			pick3D = true;
		else if (!pick3D) {
			pick = pos.getVertex();
			pick3D = true;
		}

		if (!Ajuda.ajudaDinamica) {
			if (!anim.isRunning()) {
				if (estaArrastar)
					arrastarDrag(
							pos,
							true,
							Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],
									valorM, valorN), nQuocArrastar);
				else if (released) {
					// quocienteGeral1 sets nQuocArrastar, which arrastarDrag and the normal
					// methods read.
					quocienteGeral1(pos);
					arrastarDrag(pos, false, Indice, nQuocArrastar);
				} else {
					// A drag with no press and no active drag only hides the arrow.
					vectorDir.setVisible(false);
					vectorDir.update(vectorDir);
				}
			}
		}
	}

	/**
	 * Flat index of the plate from the last pickRato, 0 when the pick missed objPick.
	 */
	int Indice = 0;

	// Índice da placa a ser arrastada e distância a percorrer...
	// 0 se k está entre 0 e 1/2 e 1 se é entre 1/2 e 1.
	static double nQuocArrastar = 0.0;

	// decide se a placa arrastada passou o ponto de controlo (nQuocArrastar=1) no plano projectado
	public void quocPlanoProj(PvPickEvent pos){
		// Decides nQuocArrastar for a projective drag at full deformation. Each case takes a
		// control point from the dragged tile and compares where the drag started (pick) with
		// where it is now (drag); when no case applies the value stays 0.
		PdVector ponto; 
		double dist1,dist2,dot;
		int indice,indCtrl=0,indCtrl0=0;
		PdVector vectorCtrl=new PdVector(0, 0, 0);
		PdVector vectorCtrl0= new PdVector(0, 0, 0);
		// uma coluna de placas, topo e baixo numa coluna
		PdVector drag=pos.getVertex();
		nQuocArrastar=0;
		// Two positions in the second index, an odd count in the first, hole in the middle: only
		// first coordinates are compared. With the control below pick, 1 means the drag moved away
		// from it; otherwise 1 means it moved closer. Control 2, pick 3, drag 4 gives 1.
		if(m_aDef.getValue()==1 && valorN==2 && valorM%2!=0 && indPlacasContiguas[nPlacaArrastar][1]!=distCores[0][1]
				&& distCores[0][0]==(valorM-1)/2.0){
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			ponto=new PdVector(ciliDefs[indice].getVertex(66).m_data[0], 0.0, 0.0);
			vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			ponto=new PdVector(pick.m_data[0], 0.0, 0.0);
			p.setVertex(1,ponto);
			p.showVertexColors(true);
			p.setVertexColor(1,Color.blue);
			ponto=new PdVector(drag.m_data[0], 0.0, 0.0);
			p.setVertex(2,ponto);
			p.showVertexColors(true);
			p.setVertexColor(2,Color.gray);
			p.update(p);
			dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], 0.0, 0.0),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], 0.0, 0.0),vectorCtrl));
			if(distCores[0][1]==0){
				if(vectorCtrl.m_data[0]<pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
			else{
				if(vectorCtrl.m_data[0]<pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
		}
		// uma linha de placas, direita e esquerda numa linha
		else if(m_aDef.getValue()==1 && valorM==2 && valorN%2!=0 && indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]
				&& distCores[0][1]==(valorN-1)/2.0){
			// The matching case for two positions in the first index, comparing in the plane of
			// the second and third coordinates.
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			ponto=new PdVector(0.0, ciliDefs[indice].getVertex(66).m_data[1], ciliDefs[indice].getVertex(66).m_data[2]);
			vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			dist1= Math.abs(PdVector.dist(new PdVector(0.0, pick.m_data[1], pick.m_data[2]),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(0.0, drag.m_data[1], drag.m_data[2]),vectorCtrl));
			if(distCores[0][0]==0){
				if(vectorCtrl.m_data[2]<pick.m_data[2]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
			else{
				if(vectorCtrl.m_data[2]<pick.m_data[2]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
		}
		// cor no último canto, placa arrastada no canto (0,0): compara a direcção do drag com o eixo de controlo
		else if(m_aDef.getValue()==1 && distCores[0][0]==valorM-1 && distCores[0][1]==valorN-1
				&& indPlacasContiguas[nPlacaArrastar][0]==0 && indPlacasContiguas[nPlacaArrastar][1]==0){
			// Hole in the last corner and plate at (0,0): 1 when the unit drag direction is within
			// 60 degrees of the tile's control direction, a dot product above 0.5.
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			indCtrl=132;
			indCtrl0=0;
			vectorCtrl= new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],
					ciliDefs[indice].getVertex(indCtrl).m_data[1],ciliDefs[indice].getVertex(indCtrl).m_data[2]);
			vectorCtrl0=new PdVector (ciliDefs[indice].getVertex(indCtrl0).m_data[0],
					ciliDefs[indice].getVertex(indCtrl0).m_data[1],ciliDefs[indice].getVertex(indCtrl0).m_data[2]);
			PdVector vect=Metodos.uni(Metodos.uv(vectorCtrl,vectorCtrl0));
			p.setVertex(0,vectorCtrl);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			PdVector dire=Metodos.uni(Metodos.uv(pick,drag));
			dot= PdVector.dot(vect,dire);
			if(dot>0.5){
					nQuocArrastar=1;
			}
		}
		// cor no canto (0,0), placa arrastada no último canto
		else if(m_aDef.getValue()==1 && distCores[0][0]==0 && distCores[0][1]==0 
				&& indPlacasContiguas[nPlacaArrastar][0]==valorM-1 && indPlacasContiguas[nPlacaArrastar][1]==valorN-1){
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			indCtrl=11;
			indCtrl0=0;
			vectorCtrl= new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],
					ciliDefs[indice].getVertex(indCtrl).m_data[1],ciliDefs[indice].getVertex(indCtrl).m_data[2]);
			vectorCtrl0=new PdVector (ciliDefs[indice].getVertex(indCtrl0).m_data[0],
					ciliDefs[indice].getVertex(indCtrl0).m_data[1],ciliDefs[indice].getVertex(indCtrl0).m_data[2]);
			PdVector vect=Metodos.uni(Metodos.uv(vectorCtrl, vectorCtrl0));
			p.setVertex(0,vectorCtrl);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			p.setVertex(1,vectorCtrl0);
			p.showVertexColors(true);
			p.setVertexColor(1,Color.blue);
			p.update(p);
			PdVector dire=Metodos.uni(Metodos.uv(pick,drag));
			dot= PdVector.dot(vect,dire);
			if(dot>0.5){
				nQuocArrastar=1;
			}
		}
		// cor no canto (m-1,0), placa arrastada no canto (0,n-1)
		else if(m_aDef.getValue()==1 && distCores[0][0]==valorM-1 && distCores[0][1]==0
				&& indPlacasContiguas[nPlacaArrastar][0]==0 && indPlacasContiguas[nPlacaArrastar][1]==valorN-1){
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			indCtrl=11;
			indCtrl0=0;
			vectorCtrl= new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],
					ciliDefs[indice].getVertex(indCtrl).m_data[1],ciliDefs[indice].getVertex(indCtrl).m_data[2]);
			vectorCtrl0= new PdVector(ciliDefs[indice].getVertex(indCtrl0).m_data[0],
					ciliDefs[indice].getVertex(indCtrl0).m_data[1],ciliDefs[indice].getVertex(indCtrl0).m_data[2]);
			PdVector vect=Metodos.uni(Metodos.uv(vectorCtrl, vectorCtrl0));
			p.setVertex(0,vectorCtrl);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			p.setVertex(1,vectorCtrl0);
			p.showVertexColors(true);
			p.setVertexColor(1,Color.blue);
			p.update(p);
			PdVector dire=Metodos.uni(Metodos.uv(pick,drag));
			dot= PdVector.dot(vect,dire);
			if(dot>0.5){
				nQuocArrastar=1;
			}
		}
		// cor no canto (0,n-1), placa arrastada no canto (m-1,0)
		else if(m_aDef.getValue()==1 && distCores[0][0]==0 && distCores[0][1]==valorN-1
				&& indPlacasContiguas[nPlacaArrastar][0]==valorM-1 && indPlacasContiguas[nPlacaArrastar][1]==0){
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			indCtrl=132;
			indCtrl0=143;
			vectorCtrl=new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],
					ciliDefs[indice].getVertex(indCtrl).m_data[1],ciliDefs[indice].getVertex(indCtrl).m_data[2]);
			vectorCtrl0=new PdVector (ciliDefs[indice].getVertex(indCtrl0).m_data[0],
					ciliDefs[indice].getVertex(indCtrl0).m_data[1],ciliDefs[indice].getVertex(indCtrl0).m_data[2]);
			PdVector vect=Metodos.uni(Metodos.uv(vectorCtrl, vectorCtrl0));
			PdVector	dire=Metodos.uni(Metodos.uv(pick,drag));
			dot= PdVector.dot(vect,dire);
			// In this last corner case the test is reversed, 1 when the dot product is below 0.5.
			if(dot<0.5){
				nQuocArrastar=1;
			}
		}

    }
	
	
	/**
	 * Klein version. It first takes the element-half quotient from quocienteGeral0 as nQ, then
	 * sets 1 when nQ is 0 and the drag moved toward the control point, or nQ is 1 and it moved
	 * away.
	 */
	public void quocKlein(PvPickEvent pos) {
		PdVector ponto; 
		double dist1,dist2;


		PdVector drag=pos.getVertex();
		nQuocArrastar=0;
	    double nQ;

	    // duas colunas e número ímpar de linhas
		if(m_aDef.getValue()==1 && valorM==2 && valorN%2!=0 && distCores[0][1]==(valorN-1)/2.0
				&& indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
			nQuocArrastar=quocienteGeral0(pos);
			nQ=nQuocArrastar;
			// nQuocArrastar is cleared again so only the distance test below can set it.
			nQuocArrastar=0;
			int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			ponto=new PdVector(0.0, ciliDefs[indice].getVertex(66).m_data[1], 0.0);
			PdVector vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			dist1= Math.abs(PdVector.dist(new PdVector(0.0, pick.m_data[1], 0.0),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(0.0, drag.m_data[1], 0.0),vectorCtrl));
			if(distCores[0][0]==0){
				if(nQ==0){if(dist2<dist1) nQuocArrastar=1;
				}else{
					if(dist2>dist1) nQuocArrastar=1;}
			}
			else{
				if(nQ==0){
					if(dist2<dist1)nQuocArrastar=1;
				}else{
					if(dist2>dist1) nQuocArrastar=1;}
			}
		}

		// duas linhas, deformação completa
		else if(m_aDef.getValue()==1 && valorN==2 && indPlacasContiguas[nPlacaArrastar][1]!=distCores[0][1]){
			nQuocArrastar=quocienteGeral0(pos);
			nQ=nQuocArrastar;
			nQuocArrastar=0;
			int	indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			ponto=new PdVector(ciliDefs[indice].getVertex(66).m_data[0],
					ciliDefs[indice].getVertex(66).m_data[1], 0.0);

			PdVector vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),vectorCtrl));
			if(distCores[0][0]==0){
				if(nQ==0){
					
					if(dist2<dist1) nQuocArrastar=1;
				}else{
					if(dist2>dist1) nQuocArrastar=1;}
			}
			else{
				if(nQ==0){
					if(dist2<dist1)nQuocArrastar=1;
				}else{
					if(dist2>dist1) nQuocArrastar=1;}
			}
		}

		// duas linhas, deformação parcial
		else if(m_aDef.getValue()>0.5 && valorN==2 && indPlacasContiguas[nPlacaArrastar][1]!=distCores[0][1]){
			// Partial deformation with two positions in the second index: full 3D distances, with
			// the side taken from the third coordinate as in quocPlanoProj.
			int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			ponto= new PdVector (ciliDefs[indice].getVertex(66).m_data[0],
					ciliDefs[indice].getVertex(66).m_data[1],
					ciliDefs[indice].getVertex(66).m_data[2]);
			
			PdVector vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);

			dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], pick.m_data[2]),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], drag.m_data[2]),vectorCtrl));
			if(distCores[0][1]==0){
				if(vectorCtrl.m_data[2]<pick.m_data[2]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
			else{ 
				if(vectorCtrl.m_data[2]<pick.m_data[2]){if(dist1<dist2) nQuocArrastar=1;}
				else if(dist1>dist2) nQuocArrastar=1;
			}
		}
    }
	
	/**
	 * Moeb version for two positions in the first index at full deformation: the control point is
	 * vertex 66 of the mirrored tile, compared in the first two coordinates. Whether 1 means
	 * moving away or toward depends on the hole's row and the control's side; otherwise
	 * nQuocArrastar is left unchanged.
	 */
	public static void quocMoeb(PdVector drag) {
		PdVector ponto; 
		double dist1,dist2;

		// duas colunas: o ponto de controlo é o da placa espelhada na linha
		if(m_aDef.getValue()==1 && valorM==2 && indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
			int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			double q=Math.floor(indice/valorN);
			double r=indice%valorN;

			// Mirror as in textura: flat index 5 with valorN 4 gives q 1, r 1 and 4 + (3-1) = 6.
			indice=(int) (valorN*q+(valorN-1-r));
			ponto=new PdVector(ciliDefs[indice].getVertex(66).m_data[0],
					ciliDefs[indice].getVertex(66).m_data[1],
					0.0);
			PdVector vectorCtrl=ponto;
			p.setVertex(0,ponto);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),vectorCtrl));
			dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),vectorCtrl));
			if(distCores[0][0]==0){
					if(vectorCtrl.m_data[0]<pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
					else if(dist1>dist2) nQuocArrastar=1;
			}
			else{
					if(vectorCtrl.m_data[0]>pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
					else if(dist1>dist2) nQuocArrastar=1;
			}
		}
	}


	/**
	 * Cylinder version, only in drag mode with Puzzle2D.semTraco set: 1 when the drag ends closer
	 * than the pick to vertex 0 of the mirrored tile, in the first two coordinates.
	 */
	public static void quocCili(PdVector drag) {
		double dist1,dist2;
		// duas colunas: o ponto de controlo é o da placa espelhada na linha
		nQuocArrastar=0;
		if(AppletPuzzle.modosPick[0][1].isSelected()&& Puzzle2D.semTraco)
			if(m_aDef.getValue()==1 && valorM==2 && indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
				int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
				double q=Math.floor(indice/valorN);
				double r=indice%valorN;
				indice=(int) (valorN*q+(valorN-1-r));
				dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),new PdVector(ciliDefs[indice].getVertex(0).m_data[0],ciliDefs[indice].getVertex(0).m_data[1], 0.0)));
				dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),new PdVector(ciliDefs[indice].getVertex(0).m_data[0],ciliDefs[indice].getVertex(0).m_data[1], 0.0)));
				if(dist1>dist2){nQuocArrastar=1;}
			}
	}
	
	
	
	/**
	 * Torus version, only in drag mode with Puzzle2D.semTraco set. At full deformation with two
	 * positions in the first index, distances to the origin in the first two coordinates decide:
	 * with the hole in row 1, 1 means the drag moved away from the origin, otherwise toward it.
	 */
	public static void quocToro(PdVector drag) {
		nQuocArrastar=0;
		double dist1,dist2;
		if(AppletPuzzle.modosPick[0][1].isSelected()&& Puzzle2D.semTraco)
			// duas colunas, deformação completa: distância à origem
			if(m_aDef.getValue()==1 && valorM==2 &&
					Contig(nome, distCores[0])[nPlacaArrastar][0]!=distCores[0][0]){
				dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),new PdVector(0.0,0.0 , 0.0)));
				dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),new PdVector(0.0,0.0, 0.0)));
				if(distCores[0][0]==1){
					if(dist1<dist2) nQuocArrastar=1;
				}else {
					if(dist1>dist2) nQuocArrastar=1;
				}
			}else
				// duas colunas, deformação parcial
				if(m_aDef.getValue()>0.5 && valorM==2 &&
						Contig(nome, distCores[0])[nPlacaArrastar][0]!=distCores[0][0]){
					// Partial deformation: vertex 78 of the dragged tile is shown as control, and
					// the origin distances decide as above.
					int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
					int indCtrl=78;
					PdVector vectorCtrl= new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],ciliDefs[indice].getVertex(indCtrl).m_data[1],
							ciliDefs[indice].getVertex(indCtrl).m_data[2]);
					p.setVertex(0,vectorCtrl);
					p.showVertexColors(true);
					p.setVertexColor(0,Color.green);
					p.update(p);
					dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),new PdVector(0.0,0.0 , 0.0)));
					dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),new PdVector(0.0,0.0, 0.0)));
					if(distCores[0][0]==0){if(vectorCtrl.m_data[0]<pick.m_data[0]){ if(dist1>dist2)nQuocArrastar=1;}else if(dist1>dist2)nQuocArrastar=1;}
					else{ if(vectorCtrl.m_data[0]>pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
					else if(dist1<dist2) nQuocArrastar=1;
					
					}
				}else
					// duas linhas, deformação completa
					if(m_aDef.getValue()==1 && valorN==2 &&
							Contig(nome, distCores[0])[nPlacaArrastar][1]!=distCores[0][1]){
						// Two positions in the second index: distances to vertex 66 of the dragged
						// tile decide, the side taken from the first coordinate.
						int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
						PdVector vectorCtrl= new PdVector (ciliDefs[indice].getVertex(66).m_data[0],ciliDefs[indice].getVertex(66).m_data[1]
								, 0.0);
						dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),vectorCtrl));
						dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),vectorCtrl));
						if(distCores[0][1]==1){
							if(vectorCtrl.m_data[0]<pick.m_data[0]){
								if(dist1<dist2) nQuocArrastar=1;
							}
							else if(dist1>dist2) nQuocArrastar=1;
						}
						else{
							if(vectorCtrl.m_data[0]>pick.m_data[0]){if(dist1<dist2)nQuocArrastar=1;}
							else if(dist1>dist2) nQuocArrastar=1;
						}
					}
	}

    // Caso se queira arrastar entre placas...
    // Duração do arrastamento.
    static double nMaxArrastamentos = 10;

    /**
     * Maps a pick on objPick to a plate. In drag mode it only records which neighbour slot was
     * hit; in the modosPick[0][0] mode it computes the quotient and moves at once.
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
                // A plate not next to the hole leaves nPlacaArrastar at its previous value.
                for (int i = 0; i < 4; i++)
                    if (Indice == Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)) {
                        nPlacaArrastar = i;
                    }
                return;
            }

            // The quotient comes straight from the picked element, then the step runs.
            quoc = quocienteGeral0(pos);
            arrastarDrag(pos, drag, Indice, quoc);
        }

    }

    // Calcula o quociente a partir do vértice escolhido, conforme a superfície
    // seleccionada...
    public void quocienteGeral1(PvPickEvent pos) {
        // Sets nQuocArrastar for the menu 0 surface. The cylinder and torus helpers check the drag
        // mode themselves; the Moeb, Klein and projective ones run only in drag mode with
        // Puzzle2D.semTraco set.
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
     * Turns the picked objPick element into 0 or 1, the half of the plate that was hit, using the
     * element layout objectoPick built for nome; surfaces and cases not handled give 0.
     */
    public double quocienteGeral0(PvPickEvent pos) {

        int in = pos.getElementInd();
        int resto;
        double quoc = 0;

        // Caso seja um plano projectivo...
        if (nome.equals("planoProj")) {
            // The projective helper also works out the plate, but only the quotient is kept here.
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
                    // resto is the position within a row of multN * valorN elements. For example,
                    // with multN = 4 and element 13, resto = 5. That falls in the second plate, and
                    // 5 < 6 gives quotient 0, so the first half of each plate gives 0 and the
                    // second half gives 1.
                    resto = in % (multN * valorN);

                    if (resto < multN) {
                        if (resto < (multN / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                    else {
                        if (resto < ((3 * multN) / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                }
                // Caso mais elaborado...
                else {
                    // General Klein case, 4 by 4 with multM and multN 2: the 64 elements split so
                    // that 0..7 give 0, 8..30 give 1, 31..55 give 0 and 56..63 give 1; the first
                    // assignment is always overwritten.
                    quoc = in / (valorN * valorM * multM * multN);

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
                // Partial deformation: only two positions in the second index are resolved; the
                // rest give 0.
                quoc = 0;

                // Caso mais banal...
                if (valorN == 2) {
                    quoc = 0;
                    resto = in % (multN * valorN);

                    if (resto < multN) {
                        if (resto < (multN / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                    else {
                        if (resto < ((3 * multN) / 2.0))
                            quoc = 0;
                        else
                            quoc = 1;
                    }
                }

            }

        }

        // Caso seja uma banda de Moebius...
        else if (nome.equals("moebius")) {
            // Same element split as the general Klein case.
            quoc = in / (valorN * valorM * multM * multN);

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
            // The torus quotient is computed only in drag mode and is reversed, 1 for the first
            // half of a plate.
            if (AppletPuzzle.modosPick[0][1].isSelected()) {
                // Caso o quociente seja efectuado horizontalmente...
                if (m_aDef.getValue() > 0.5 && valorM == 2) {
                    quoc = 0;
                    // With valorM 2 objectoPick uses multM 4, so resto runs 0..7: 0-1 and 4-5 give
                    // 1, 2-3 and 6-7 give 0.
                    resto = in % (multM * valorM);
                    if (resto < multM) {
                        if (resto < (multM / 2.0))
                            quoc = 1;
                        else
                            quoc = 0;
                    }
                    else {
                        if (resto < ((3 * multM) / 2.0))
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
            // Cylinder: only at full deformation in drag mode with two positions in the first
            // index.
            if (AppletPuzzle.modosPick[0][1].isSelected() && m_aDef.getValue() == 1) {
                // Caso mais geral
                if (valorM == 2) {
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
        // Maps the picked objPick element to a plate's flat index. Rectangle elements are plates
        // already; Klein past 0.5 and projective grids are flipped in the second index before
        // grouping by multM and multN, and the cylinder result is mirrored.
        int in = pos.getElementInd();
        int indice = 0;

        // Caso seja um rectângulo...
        if (nome.equals("rectângulo")) {
            indice = Metodos.nPlacaInv(in, 1, valorM, 1, valorN);

            // Caso seja um plano projectivo
        }
        else if (nome.equals("planoProj")) {
            indice = (int) quocPlanoProj(in, pos.getVertex())[1];
        }

        // Caso seja uma garrafa de Klein...
        else if (nome.equals("klein")) {
            if (m_aDef.getValue() == 1) {
                int par[] = Metodos.indParOrd(in, valorM * multM, valorN * multN);
                // Flip within the fine grid: with valorN 4 and multN 2, fine column 0 becomes 7.
                par[1] = (valorN * multN) - 1 - par[1];
                int ini = Metodos.parOrdInd(par, valorM * multM, valorN * multN);
                indice = Metodos.nPlaca(ini, multM, valorM, multN, valorN);

            }
            else if (m_aDef.getValue() > 0.5) {
                int par[] = Metodos.indParOrd(in, valorM * multM, valorN * multN);
                par[1] = (valorN * multN) - 1 - par[1];
                int ini = Metodos.parOrdInd(par, valorM * multM, valorN * multN);
                indice = Metodos.nPlaca(ini, multM, valorM, multN, valorN);

            }
            else {
                // At or below 0.5, the elements are grouped with the two index counts swapped and
                // the pair passes through invConj before flattening.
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
            // The torus switches grouping at 0.5 the same way.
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

            double q = Math.floor(indice / valorN);
            double r = indice % valorN;

            // Mirror: plate 6 with valorN 4 becomes 5.
            indice = (int) (valorN * q + ((valorN - 1) - r));

        }
        else {
            indice = Metodos.nPlaca(in, multM, valorM, 1, valorN);
        }

        return indice;
    }

    // Função para arrastar geral...
    public static void arrastarDrag(PvPickEvent pos, boolean drag, int indice, double quoc) {
        // Starts or continues one drag step on the plate at indice; picks off objPick are ignored.
        if (pos == null) {
            return;
        }

        if (pos.getGeometry() == null) {
            return;
        }

        if (pos.getGeometry().equals(objPick)) {

            // No step taken yet: the plate must be one of the four neighbours; its slot and
            // quotient are stored and the first step is drawn along with the direction arrow.
            if (nPick == 0) {
                // Para arrastar sem ser com duplo-clique...
                if (estaArrastar || (!estaArrastar && !drag)) {
                    data = new Date();
                    long cl = data.getTime();
                    boolean moverPlaca = true;

                    for (int i = 0; i < 4; i++)
                        if (indice == Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)) {
                            if (moverPlaca) {
                                nPlacaArrastar = i;
                                nQuocArrastar = quoc;
                                arrastar(i, quoc);

                                boolean vis = vectorDir.isVisible();
                                // The arrow direction is taken between the press point and the
                                // current vertex.
                                arrastarVectorNormal(nPlacaArrastar, Metodos.uv(Puzzle3D.pick, pos.getVertex()));

                                // Repõe a visibilidade do vector de direcção...
                                vectorDir.setVisible(vis);
                                vectorDir.update(vectorDir);

                                ultimoClick = 0;
                            }
                            else {
                                ultimoClick = cl;
                            }
                            // i = 7 ends the loop after the first matching slot.
                            i = 7;
                        }
                }
            }
            else {
                // Mid-drag: only picks on the dragged plate or on the hole count, and a step runs
                // only when arrastarFrenteTras reports a direction.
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
        // Both components start at the step fraction f = nPick/10; slot 0 keeps (f,0), slot 1
        // gives (-f,0), slot 2 (0,f) and slot 3 (0,-f). With nPick 0 both are zero, so every
        // surface method takes its branch for a zero first and non-positive second component.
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

        // The normal depends on the menu 0 surface; with none selected vNormal keeps its previous
        // value before being normalised.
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
     * Picks two vertices of the dragged tile whose difference gives the normal to the drag,
     * according to the moving component in arr and the projective cases set by the hole position
     * and nQuocArrastar, then draws the arrow between them.
     */
    public static PdVector arrastarVectorNormalPlanoProj(int indice, double arr[]) {
        // Array que guarda os vertices da Normal..
        int[] indVert = new int[2];

        // indice arrives as a neighbour slot and becomes the tile's flat index here.
        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);

        PdVector vNormal;

        // Plano Projectivo...

        if (arr[0] == 0) // Caso seja y...
        {
            if (arr[1] > 0) {
                if (m_aDef.getValue() == 1 && valorN == 2 && valorM % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == (valorM - 1) / 2.0

                        && ((nQuocArrastar == 1 && distCores[0][1] == 0)
                        || (nQuocArrastar == 0 && distCores[0][1] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(70), ciliDefs[indice].getVertex(71));
                    indVert[0] = 70;
                    indVert[1] = 71;

                }
                else if (m_aDef.getValue() == 1 && valorN == 2 && valorM % 2 != 0
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == (valorM - 1) / 2.0

                        && ((nQuocArrastar == 0 && distCores[0][1] == 0)
                        || (nQuocArrastar == 1 && distCores[0][1] == 1))) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(73), ciliDefs[indice].getVertex(72));
                    indVert[0] = 73;
                    indVert[1] = 72;

                }
                else {
                    // General case for a positive second component.
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                    indVert[0] = 1;
                    indVert[1] = 0;
                }

            }
            else {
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
                    indVert[0] = 0;
                    indVert[1] = 1;
                }
                // Se arrastar ultrapassando placa, a 1..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == valorM - 1 && (nQuocArrastar == 1 && distCores[0][1] == 0)) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
                    indVert[0] = 11;
                    indVert[1] = 10;
                }
                // Se arrastar ultrapassando placa, a n/2..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1]
                        && distCores[0][0] == valorM - 1 && (nQuocArrastar == 0 && distCores[0][1] == 0)) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(120));
                    indVert[0] = 132;
                    indVert[1] = 120;
                }
                else {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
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
                    indVert[0] = 143;
                    indVert[1] = 131;
                }
                // Se arrastar ultrapassando placa, a 0..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 1 && distCores[0][1] == valorN - 1) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
                    indVert[0] = 143;
                    indVert[1] = 131;
                }
                // Se arrastar ultrapassando placa, a n..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 0 && distCores[0][1] == valorN - 1) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(133));
                    indVert[0] = 132;
                    indVert[1] = 133;
                }
                // Se arrastar ultrapassando placa, a n/2..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 1 && distCores[0][1] == 0) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(142));
                    indVert[0] = 143;
                    indVert[1] = 142;
                }
                // Se arrastar ultrapassando placa, a 0..
                else if (m_aDef.getValue() == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0]
                        && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] && distCores[0][0] == 0
                        && nQuocArrastar == 0 && distCores[0][1] == 0) {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(12));
                    indVert[0] = 0;
                    indVert[1] = 12;
                }
                else {
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                    indVert[0] = 131;
                    indVert[1] = 143;
                }

            }
        }
        // The arrow is drawn between the same two vertices whose difference is returned.
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), ciliDefs[indice].getVertex(indVert[1]), true);

        return vNormal;
    }

  //------------------------------------------------------------------------------------------------------------
  //---------------------------------------Métodos para determinar o arrastamento das celulas-------------------
  //------------------------------------------------------------------------------------------------------------
  
  //Devolve o vetor normal ao arrastamento na garrafa de Klein com base
    //na direção do arrastamento, quais as arestas que ele pode arrastar para 
    //definir de manera mais unívoca a direção do arrastamento e a placa em si
    /**
     * 
     * @param indice	número da placa selecionada
     * @param arr	vetor unitário da direção do arrastamento
     * @return		vetor normal ao arrastamento
     */
    public static PdVector arrastarVectorNormalKlein(int indice, double [] arr){
    	
        int [] indVert = new int [2];
        
        // The argument is a neighbour slot, 0 to 3. It is replaced by the position of that plate,
        // and ciliDefs is indexed by that position from here on.
        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
        
        PdVector vNormal;
        
        if(arr[0] == 0){
            if(arr[1] > 0){
            	
            	//Caso o arrastamento deva ser feito com sentido contrário
            	//As 3 condições são porque (0,1) é selecionado na última coluna
            	//e arrastado sempre para a direita
            	//(0,n-1) não tem opçao de arrastamento
            	//(m-1,n-1) é arrastado sempre para a esquerda
            	//(m-1,0) é arrastado sempre para a direita pois se fosse arrastado
            	//para a esquerda seria o mesmo do que (0,1)
            	if( m_aDef.getValue() > 0.5 && valorN == 2 && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] 
            			&& nQuocArrastar == 1){
                    // Past half deformation with two positions in the second index and quotient 1,
                    // the edge of the negative case is used instead.
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                    indVert[0] = 10;
                    indVert[1] = 11;
            	}
            	else {
            		vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                    indVert[0] = 1;
                    indVert[1] = 0;
            	}   
            }
            else{
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                indVert[0] = 10;
                indVert[1] = 11;
            }
        }
        else{
            if(arr[0] < 0){
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
                indVert[0] = 12;
                indVert[1] = 0;
            }
            else{
            	//A condição para coluna central porque é a contigua o vizinho
            	//no caso de selecionar uma placa da coluna central, se ela teria sido arrastada para
            	//a esquerda seja feito comom dada [0,1]
            	if(m_aDef.getValue() == 1 && valorM == 2 && valorN % 2 != 0 &&  nQuocArrastar == 0 
            		&& distCores[0][1] == (valorN-1)/2.0 && Contig(nome, distCores[0])[nPlacaArrastar][0] !=
            		distCores[0][0]){
                // Two positions in the first index, odd second count, hole in the middle and
                // quotient 0: a different edge pair is used.
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                indVert[0] = 23;
                indVert[1] = 11;
            	}
            	//No caso geral
            	else {
            		vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                    indVert[0] = 131;
                    indVert[1] = 143;
            	}
            }
        }
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
                ciliDefs[indice].getVertex(indVert[1]), true);
        return vNormal;
    }    
    
  //Faz o mesmo que a anterior mas no caso da banda de Moebius. Ou seja, inverte
    //a ordem dos valores de j para indiretizar a placa como sucede na banda de Moebius
    public static PdVector arrastarVectorNormalMoeb(int indice, double [] arr, PdVector dir){
      int [] indVert = new int [2];
      PdVector vNormal;
      // Moeb addresses the mirrored tile, as textura does.
      indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
      double q =  Math.floor(indice/valorN);
      double r = indice % valorN;
      indice = (int) (valorN*q + (valorN - 1 - r));
      if(arr[0] == 0){
          if(arr[1] > 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
            indVert[0] = 1;
            indVert[1] = 0;
          }
          else{
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
            indVert[0] = 0;
            indVert[1] = 1;
          }
          vNormal = Metodos.uni(vNormal);
      }
      else{
          if(arr[0] < 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
            indVert[0] = 12;
            indVert[1] = 0;
          }
          else{
            if(m_aDef.getValue() == 1 && valorM == 2 && valorN % 2 != 0 && distCores[0][1] == (valorN-1)/2.0 && Contig(nome, distCores[0])[nPlacaArrastar][0] !=
                    distCores[0][0] && nQuocArrastar == 0){
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                indVert[0] = 23;
                indVert[1] = 11;
            }
            else {
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                indVert[0] = 131;
                indVert[1] = 143;
            }
          }
      }
      Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
              ciliDefs[indice].getVertex(indVert[1]), true);
      return vNormal;
    }
    
    
  //Devolve o vetor normal ao arrastamento no toro com base
    //na direção do arrastamento, quais as arestas que ele pode arrastar para 
    //definir de manera mais unívoca a direção do arrastamento e a placa em si
    /**
     * 
     * @param indice	número da placa selecionada
     * @param arr	vetor unitário da direção do arrastamento
     * @return		vetor normal ao arrastamento
     */
    public static PdVector arrastarVectorNormalTor(int indice, double [] arr){

      PdVector vNormal;  
      // Torus tiles are addressed directly by flat index.
      indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
      int [] indVert = new int [2];
      if(arr[0] == 0){
  
          if(arr[1] > 0){
              //Caso caso arrastamento tenha de ser feito com sentido oposto.
        	  //As 3 condições são porque (0,1) é selecionado na última coluna
              //e arrastado sempre para a direita
              //(0,n-1) não tem opçao de arrastamento
              //(m-1,n-1) é arrastado sempre para a esquerda
              //(m-1,0) é arrastado sempre para a direita pois se fosse arrastado
              //para a esquerda seria o mesmo do que (0,1)
              if(m_aDef.getValue() == 1 && valorN == 2 && Contig(nome, distCores[0])[nPlacaArrastar][1] != distCores[0][1] 
                      && nQuocArrastar == 1){
                
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                indVert[0] = 10;
                indVert[1] = 11;
              }
              else {
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                indVert[0] = 1;
                indVert[1] = 0;
                
              }
              
          }
          else{
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
              indVert[0] = 10;
              indVert[1] = 11;
   
          }
      }
      else{
          if(arr[0] < 0){
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
              indVert[0] = 12;
              indVert[1] = 0;
          }
          else{
        	//No caso o arrastamento deva ser como dito antes mas considerando que um quociente satisfar
              //é suficiente para ser o mesmo que [0,1]
              if( m_aDef.getValue() > 0.5 && valorM == 2 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0] 
                      && nQuocArrastar == 1){
                  // Past half deformation with two positions in the first index and quotient 1,
                  // the positive first component uses the negative case's edge.
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
                  indVert[0] = 12;
                  indVert[1] = 0;
             }
             else{
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                indVert[0] = 131;
                indVert[1] = 143;
              }
          }
      }
      Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
              ciliDefs[indice].getVertex(indVert[1]), true);
      return vNormal;
    }
    
    
    //Faz o mesmo que a anterior mas no caso do cilindro. Ou seja, inverte
    //a ordem dos valores de j para indiretizar a placa
    public static PdVector arrastarVectorNormalCili(int indice, double [] arr){
        PdVector vNormal;
        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
        double q =  Math.floor(indice/valorN);
        double r = indice % valorN;
        // Cylinder tiles are addressed mirrored.
        indice = (int) (valorN*q + (valorN - 1 - r));
        int [] indVert = new int [2];
        if(arr[0] == 0){
            if(arr[1] > 0){
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
              indVert[0] = 1;
              indVert[1] = 0;
            }
            else{
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
              indVert[0] = 0;
              indVert[1] = 1;
            }
        }
        else{
            if(arr[0] < 0){
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
              indVert [0] = 12;
              indVert [1] = 0;
            }
            else{
              if(m_aDef.getValue() == 1 && valorM == 2 && 
                 Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0] && nQuocArrastar == 1){
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                  indVert[0] = 23;
                  indVert[1] = 11;
              }
              else{
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                  indVert[0] = 131;
                  indVert[1] = 143;
              }
            }
            vNormal = Metodos.uni(vNormal);
        }
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
              ciliDefs[indice].getVertex(indVert[1]), true);
        return vNormal;
    }
    
    //Devolve o vetor normal ao arrastamento no retângulo, usando a placa em arrastamento
    public static PdVector arrastarVectorNormalRect(int indice, double [] arr){
        // The tile is found from nPlacaArrastar rather than from the argument, and only vertices
        // 0, 1 and 2 are used.
        indice = Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar], valorM, valorN);
       
      PdVector vNormal;
      int [] indVert = new int [2];
      if(arr[0] == 0){
          if(arr[1] > 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
            indVert[0] = 1;
            indVert[1] = 0;
          }
          else{
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
            indVert[0] = 0;
            indVert[1] = 1;
          }
      }
      else{
          if(arr[0] > 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(2));
            indVert[0] = 0;
            indVert[1] = 2;
          }
          else{
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(2), ciliDefs[indice].getVertex(0));
            indVert[0] = 2;
            indVert[1] = 0;
          }
      }
      Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
              ciliDefs[indice].getVertex(indVert[1]), true);
      return vNormal;
}
    
    //Decide o sentido do arrastamento (-1 para trás, 1 para a frente, 0 nenhum)
    //comparando a direção do rato com o vetor normal da placa
    public static int arrastarFrenteTras(PdVector pick1, PdVector pick2, int indice){
        // Returns 1, -1 or 0 by comparing the unit mouse motion with the unit normal of the
        // dragged tile: a motion whose dot product is 0.3 or less in size gives 0, otherwise its
        // sign decides.
        int sentido = 0;
        PdVector cPick = Metodos.difVect(pick2, pick1);
        cPick = Metodos.uni(cPick);
        // Recomputes vNormal for this slot; indice is the neighbour slot, not a tile index.
        arrastarVectorNormal(indice, cPick);
        vNormal = Metodos.uni(vNormal);
        double pInt = cPick.dot(vNormal);
        // Mid-drag, if the previous motion lined up better with the normal, the start point moves
        // to the last mouse point ratoG and the motion is measured again from there.
        if(!released && Math.abs(dotRato) > Math.abs(pInt)){
            pick = (PdVector) ratoG.clone();
            pick1 = (PdVector) ratoG.clone();
            cPick = Metodos.difVect(pick2, pick1);
            cPick = Metodos.uni(cPick);
            pInt = cPick.dot(vNormal);
        }
        // The angle is in degrees; motions within 80 degrees of the normal or of its opposite
        // pass. A motion at 45 degrees has a dot product of about 0.71 and counts.
        double ang = PdVector.angle(cPick, vNormal);
        double angMax = 80;
        double dotMin = 0.3;
        if(Math.abs(pInt) <= dotMin){
            sentido = 0;
        }
        else if(Math.abs(ang) < angMax || Math.abs(ang) > 180 - angMax){
            if(pInt < 0){
                sentido = -1;
            }
            else if(pInt == 0){
                sentido = 0;
            }
            else{
                sentido = 1;
            }
        }
        // Backward steps are refused while nPick2D is negative.
        if(sentido < 0 && nPick2D < 0){
            sentido = 0;
        }
        // After a step the start point moves to the current point, so the next step is measured
        // from here.
        if(sentido != 0){
            pick = (PdVector) pick2.clone();
        }
        ratoG = (PdVector) pick2.clone();
        dotRato = pInt;
        // The first call after a press only clears released; later calls set atras from the sign,
        // which arrastar reads to step back or forward.
        if(!released){
            if(sentido < 0){
                atras = true;
            }
            else{
                atras = false;
            }
        }
        else{
            released = false;
        }
        return sentido;
    }
    
    // Variáveis para ajudar o drag
    static double dotRato = 0;
    // Posição onde se carregou na superfície...
    /**
     * Where the drag started. Every test compares it with the current drag position.
     */
    // Vector Normal ao vectorDir...
    static PdVector pick = new PdVector(0, 0, 0), ratoG = new PdVector(0, 0, 0), vNormal = new PdVector(0, 0, 0);
    // Direção no arrastamento das placas.
    static boolean atras = false, released = true;
    static double esperaSegundoClick = 300;
    // Número da placa que estamos a arrastar.
    //guarda numero da 1a placa arrastada
    /**
     * Row of indPlacasContiguas for the plate being dragged.
     */
    // Quantas vezes clicamos na mesma placa.
    static int nPlacaArrastar = 0, nPick = 0, nPick2D = 0; 
    /**
     * Offsets of the last arrastar step, from arrastarValor.
     */
    static double arrasta[];
    /**
     * Tiles highlighted when the drag started, -1 for empty slots; arrastarMin restores their
     * highlight.
     */
    static int [] indSele = {-1, -1, -1, -1};
    
    //Coloca a visualização mínima de cada placa para retomar a
  //a vizualização depois de ter acabado o arrastamento
  public static void arrastarMin(){
     // Abandons a drag: hides the arrow, restores the recorded highlights, shows the projective
     // lines again where the mode and luzes allow, and resets the counters.
     vectorDir.setVisible(false);
     vectorDir.update(vectorDir);
  
     for(int ii = 0; ii < ciliDefs.length; ii++){
      if(indSele[0] == ii || indSele[1] == ii || indSele[2] == ii || indSele[3] == ii){
          ciliDefs[ii].showTransparency(true);
          ciliDefs[ii].setTransparency(transpMax);
          ciliDefs[ii].setGlobalBndColor(corSele);
          ciliDefs[ii].setGlobalBndSize(sizeSele);
          ciliDefs[ii].update(ciliDefs[ii]);
      }
     }
     if(AppletPuzzle.planoProj[0].isSelected()){
    	linha.setVisible(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
    	linha.showEdges(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
        linha.update(linha);
        // In the middle-position projective cases linhaP is shown as well.
        if(m_aDef.getValue() == 1 && ((Dados.M == 2 && Dados.N%2 == 1 && Contig(nome, distCores[0])[nPlacaArrastar][1] ==(Dados.N+1)/2 - 1 
         		&& distCores [0] [1] == (Dados.N+1)/2 -1) || 
         	( Dados.N == 2 && Dados.M%2 == 1 && Contig(nome, distCores[0])[nPlacaArrastar][0] == (Dados.M + 1)/2 - 1 
         		&& distCores [0] [0] == (Dados.M+1)/2 -1)) && (nQuocArrastar == 0 || nQuocArrastar == 1)){
         	linhaP.setVisible(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
         	linhaP.showEdges(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
         	linhaP.update(linhaP);
         	
         }
     }
     else if(AppletPuzzle.Moeb[0].isSelected()){
     }
     else if(AppletPuzzle.Klein[0].isSelected()){
     }
     
     
     // nPick2D takes the step count before execPuzzle runs, and nPick is cleared only afterwards.
     nPick2D = nPick;
     AppletPuzzle.execPuzzle();
     nPick = 0;
     // The restored plates are forgotten, so a drag given up leaves nothing for a later call.
     for(int jj=0; jj<indSele.length; jj++)
        indSele[jj]=-1;
     // Re-enables the luzes items in every menu set.
     estaArrastar(false);
     atras = false;
     placaBordo.setVisible(false);
      placaBordo.update(placaBordo);
      vectorDir.setVisible(false);
     vectorDir.update(vectorDir);
  }

	/**
	 * One drag step for neighbour slot i. The modosPick[0][0] mode jumps straight to the end;
	 * otherwise each call draws the tile at nPick/10 of a plate and moves nPick, and the call that
	 * finds nPick at 10 finishes through arrastamentoFinal.
	 */
	public static void arrastar(int i, double quoc){
		
		/*
		 * Método chamado a cada clique do rato durante o arrastamento.
		 * @param i é o índice da peça selecionada.
		 */
		
		if(AppletPuzzle.modosPick[0][0].isSelected())	// Com o modo rápido de seleção ativo,
			nPick=(int)nMaxArrastamentos;				// passamos logo ao arrastamento final.
		// A negative count means the drag was backed out past its start.
		if(nPick<0)
			arrastarMin();
		else if(nPick<nMaxArrastamentos){
			// First step only: builds placaBordo and records the tiles whose edges have the
			// selection colour, filling the rest of indSele with -1.
			if(!estaArrastar){
				placaBordo(i);
				/*
				 * No primeiro clique guardamos os índices das placas cujas arestas
				 * estão na cor de seleção.
				 */
				
				int ii, jj;
				
				int ind=0;
				if(AppletPuzzle.luzes[0].isSelected()){
					for(ii=0; ii<ciliDefs.length; ii++){
						if(ciliDefs[ii].getGlobalBndColor().equals(corSele)){
							indSele[ind]=ii;
							ind++;
						}
					}
					for(jj=ind; jj<indSele.length; jj++)
						indSele[jj]=-1;
				}
				else
					for(jj=0; jj<indSele.length; jj++)
						indSele[jj]=-1;

			}
			else{
				// Later steps clear every tile's highlight and hide both lines; arrastarMin puts
				// the recorded highlights back.
				for(int ii=0; ii<ciliDefs.length; ii++){	// Voltar a pôr as arestas como estavam antes do clique do rato.
					if(AppletPuzzle.luzes[0].isSelected()){
						ciliDefs[ii].showTransparency(true);
						ciliDefs[ii].setTransparency(transpMin);
						ciliDefs[ii].setGlobalBndColor(corArestas);
						ciliDefs[ii].setGlobalBndSize(sizeArestas);
						ciliDefs[ii].update(ciliDefs[ii]);
					}
				}
				linha.setVisible(false);
				linha.update(linha);
				linhaP.setVisible(false);
				linhaP.update(linhaP);
			}
			// placaBordo is shown on every surface but the rectangle.
			placaBordo.setVisible(!AppletPuzzle.Rect[0].isSelected());
			placaBordo.update(placaBordo);

			estaArrastar(true);		// Agora o projeto está a incorporar o arrastamento.
			arrasta=arrastarValor();	// Fração do arrastamento correspondente a nPick.
			
			if(mostraPlano){
				
				// Rectangle example: hole (3,3), slot 0 neighbour (2,3) and nPick 4 give arrasta
				// (0.4, 0), so the tile is drawn from 2.4 to 3.4 in the first index, toward the
				// hole.
				double ii=indPlacasContiguas[i][0]+arrasta[0];
				double jj=indPlacasContiguas[i][1]+arrasta[1];
				
				// A matriz transp indica a transparência de cada placa.
				Metodos.computePlanoLC(ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], -jj-1, -jj, ii, ii+1, 2, 2, corPlano, corBordo, sizeBordo, transp[indPlacasContiguas[i][0]][indPlacasContiguas[i][1]], mostraFacesPlano, mostraArestasPlano, mostraPlano, true);
				
			}
			else if(AppletPuzzle.planoProj[0].isSelected()){

				Metodos.umaPartePlanoProj(ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, facesPlanoProj, valorM, valorN, m_aDef.getValue(), aberturaPlanoProj, larguraPlanoProj, comprPlanoProj, altPontasPlanoProj, numXLinesDef, numYLinesDef, true);
				
			}
			
			else if(AppletPuzzle.Moeb[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa faixa de Möbius, gerámo-la conforme os cliques.
			    
				
				// Moeb and cylinder tiles are addressed mirrored.
				int indice=Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN);
				double q=Math.floor(indice/valorN); double r=indice%valorN;
				indice=(int)(valorN*q+(valorN-1-r));
				
				Metodos.umaParteRectCilOuTiraM(ciliDefs[indice], indice, arrasta, facesTiraM, valorM, valorN, m_aDef.getValue(), 1, larguraTiraM/2, comprimentoTiraM, numXLinesDef, numYLinesDef, true);
			}
			else if(AppletPuzzle.Tor[0].isSelected()){		// Se a placa selecionada e contígua estiverem num toro, gerámo-la conforme os cliques.
			

				Metodos.umaParteRectCilToros(Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], facesToro, valorM, valorN, m_aDef.getValue(), raioMenorToro, distCentroToro, numXLinesDef, numYLinesDef, true);
			}
			else if(AppletPuzzle.Cil[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa tira cilíndrica, gerámo-la conforme os cliques.
			    
				
				int indice=Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN);
				double q=Math.floor(indice/valorN); double r=indice%valorN;
				indice=(int)(valorN*q+(valorN-1-r));
				
				Metodos.umaParteRectCilOuTiraM(ciliDefs[indice], indice, arrasta, facesCili, valorM, valorN, m_aDef.getValue(), 0, valorN/2.0, valorM/(2*Pi), numXLinesDef, numYLinesDef, true);

			}
			else if(AppletPuzzle.Klein[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa garrafa de Klein, gerámo-la conforme os cliques.
				Metodos.umaParteRectCilGKs(Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, trans, dir, ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], facesGarrafaK, valorM, valorN, m_aDef.getValue(), rMenorGarrafaK, rMaiorGarrafaK, numXLinesDef, numYLinesDef, true);
			}

			
			
			// nPick2D keeps the count from before this step changes it.
			nPick2D=nPick;
			
			// Stepping back at count 0 abandons the drag.
			if(atras){
				if(nPick==0 && estaArrastar)
					arrastarMin();
				else
					nPick--;
			}
			else
				nPick++;
			
			if(nPick<0)
				arrastarMin();
			
			// Refreshes the 2D puzzle after each step.
			AppletPuzzle.execPuzzle();
		}
		else{						// Se já clicámos máximo vezes, chamamos o método seguinte.
			arrastamentoFinal(i);
		}
	}
	
	
	/**
	 * Draws a copy of slot ind's tile at zero offset into placaBordo, so the starting place stays
	 * visible while the real tile moves; on the rectangle it stays hidden.
	 */
	public static void placaBordo(int ind){
		/*
		 * Colocamos a placa selecionada no bordo, para juntá-la à outra.
		 */
		
		double[] arrasta={0,0};		// Como a placa selecionada fica fixa, neste caso as translações são nulas.
		
		if(mostraPlano){
			placaBordo.setVisible(false);
			placaBordo.update(placaBordo);
		}
		else if(AppletPuzzle.planoProj[0].isSelected()){
			
			Metodos.umaPartePlanoProj(placaBordo, Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, facesPlanoProj, valorM, valorN, m_aDef.getValue(), aberturaPlanoProj, larguraPlanoProj, comprPlanoProj, altPontasPlanoProj, numXLinesDef, numYLinesDef, true);
			
		}
		
		else if(AppletPuzzle.Moeb[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa faixa de Möbius, gerámo-la conforme os cliques.
			
			
			int indice=Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN);
			double q=Math.floor(indice/valorN); double r=indice%valorN;
			indice=(int)(valorN*q+(valorN-1-r));
			Metodos.umaParteRectCilOuTiraM(placaBordo, indice, arrasta, facesTiraM, valorM, valorN, m_aDef.getValue(), 1, larguraTiraM/2, comprimentoTiraM, numXLinesDef, numYLinesDef, true);
		}
		else if(AppletPuzzle.Tor[0].isSelected()){		// Se a placa selecionada e contígua estiverem num toro, gerámo-la conforme os cliques.
			

			Metodos.umaParteRectCilToros(Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, placaBordo, facesToro, valorM, valorN, m_aDef.getValue(), raioMenorToro, distCentroToro, numXLinesDef, numYLinesDef, true);
		}
		else if(AppletPuzzle.Cil[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa tira cilíndrica, gerámo-la conforme os cliques.
			
			
			int indice=Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN);
			double q=Math.floor(indice/valorN); double r=indice%valorN;
			indice=(int)(valorN*q+(valorN-1-r));
			
			Metodos.umaParteRectCilOuTiraM(placaBordo, indice, arrasta, facesCili, valorM, valorN, m_aDef.getValue(), 0, valorN/2.0, valorM/(2*Pi), numXLinesDef, numYLinesDef, true);

		}
		else if(AppletPuzzle.Klein[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa garrafa de Klein, gerámo-la conforme os cliques.
			Metodos.umaParteRectCilGKs(Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, trans, dir, placaBordo, facesGarrafaK, valorM, valorN, m_aDef.getValue(), rMenorGarrafaK, rMaiorGarrafaK, numXLinesDef, numYLinesDef, true);
		}
	}
	
	
	/**
	 * Ends a drag and makes the swap: the projective surface uses the quotient, Moeb and Klein may
	 * flip the piece, the rectangle copies distCores into AppletPuzzle and the cylinder and torus
	 * go through pickGeral.
	 */
	public static void arrastamentoFinal(int ind){
		
		/*
		 * Termina o arrastamento: esconde o vetor e a placa do bordo e faz a troca final.
		 */
		
		vectorDir.setVisible(false);
		vectorDir.update(vectorDir);
		
		placaBordo.setVisible(false);
		placaBordo.update(placaBordo);

		
		if(AppletPuzzle.planoProj[0].isSelected())
			pickPlanoProj(ind, nQuocArrastar);
		else if(AppletPuzzle.Moeb[0].isSelected() || AppletPuzzle.Klein[0].isSelected())
			pickTiraMGK(nQuocArrastar, ind);
		else if(AppletPuzzle.Rect[0].isSelected())
			pickPlano(ind);
		else
			pickGeral(ind);

		// Resets the counters, direction and recorded plates so the next drag starts from step 0
		// going forwards, with nothing left for arrastarMin to restore.
		nPick=0;
		// Counters, direction and recorded tiles are reset so the next drag starts at step 0 going
		// forward.
		nPick2D=0;
		for(int jj=0; jj<indSele.length; jj++)
			indSele[jj]=-1;

		estaArrastar(false);

		// Clears Puzzle2D's own released flag as well.
		Puzzle2D.released=false;

		atras=false;
	}
	
	/**
	 * Sets the drag flag and disables the luzes items in every menu set while a drag runs.
	 */
	public static void estaArrastar(boolean esta){
		/*
		 * Saber se estamos no meio de arrastamento ou se ele já terminou.
		 * Desta forma podemos inibir os botões enquanto estamos no 3D.
		 * @param esta é se estamos ou não no meio do arrastamento.
		 */
		
		estaArrastar=esta;
		for(int i=0; i<AppletPuzzle.nConjMenus; i++)
			AppletPuzzle.luzes[i].setEnabled(!esta);
	}
	
	/**
	 * Returns the (first, second) index offset for the current step: nPick/10 in the moving
	 * component, signed by the slot. Each surface has its own slot table and in some cases
	 * reverses both components when the quotient shows the tile crossing a reversed seam.
	 */
	public static double[] arrastarValor(){
		/*
		 * Translações da placa arrastada, conforme a superfície escolhida
		 * e a posição da placa contígua.
		 */
		
		double arrasta[]={nPick/nMaxArrastamentos, nPick/nMaxArrastamentos};			// Certa distância que arrastamos no 3D.
		
		if(AppletPuzzle.Tor[0].isSelected()){
			// Torus past half deformation: slots 0 and 1 move along the second index and slots 2
			// and 3 along the first, the reverse of the default table.
			if(m_aDef.getValue()>1/2.0){
				if(nPlacaArrastar==2)
					arrasta[1]=0;
				else if(nPlacaArrastar==3){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else if(nPlacaArrastar==1){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else
					arrasta[0]=0;
				
				// Sem traço, certas seleções pedem a inversão do sentido do arrastamento.
				if(m_aDef.getValue()>1/2.0 && Puzzle2D.semTraco && !AppletPuzzle.modosPick[0][0].isSelected() &&
				(
				(m_aDef.getValue()==1.0 && (valorM==2 || valorN==2)) ||
				(m_aDef.getValue()>1/2.0 && valorM==2)
				) &&
				(
				(valorN==2 && Contig(nome, distCores[0])[nPlacaArrastar][1]!=distCores[0][1]) ||
				(valorM==2 && Contig(nome, distCores[0])[nPlacaArrastar][0]!=distCores[0][0])
				) &&
				nQuocArrastar==1) {
					arrasta[0]=-arrasta[0];
					arrasta[1]=-arrasta[1];
					
				}
				
			}
			else{
				// First half: the default table.
				if(nPlacaArrastar==0)
					arrasta[1]=0;
				else if(nPlacaArrastar==1){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else if(nPlacaArrastar==3){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else
					arrasta[0]=0;
			}
			
		}
		else if(AppletPuzzle.Klein[0].isSelected()){
			// Klein up to half deformation: slot 3 (f,0), slot 2 (-f,0), slot 1 (0,-f), slot 0
			// (0,f).
			if(m_aDef.getValue()<=1/2.0){
				if(nPlacaArrastar==3){
					arrasta[1]=0;
				}
				else if(nPlacaArrastar==2){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else if(nPlacaArrastar==1){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else
					arrasta[0]=0;
			}
			else if(m_aDef.getValue()>1/2.0 &&
				m_aDef.getValue()!=1.0 && valorN==2 &&
				((nPlacaArrastar==2 && distCores[0][1]==1) || (nPlacaArrastar==3 && distCores[0][1]==0))) {
					if(nPlacaArrastar==3){
						arrasta[0]=0;
						arrasta[1]=-arrasta[1];
					}else
						arrasta[0]=0;

				if (nQuocArrastar==0 && nPlacaArrastar==3) {
					arrasta[0]=-arrasta[0];
					arrasta[1]=-arrasta[1];
				}
				else if(nQuocArrastar==1 && nPlacaArrastar==2){
					arrasta[0]=-arrasta[0];
					arrasta[1]=-arrasta[1];
				}
			}
			else if(m_aDef.getValue()==1.0 && valorM==2 && valorN%2==1 &&
					(nPlacaArrastar==0 && distCores[0][0]==1 || nPlacaArrastar==0 && distCores[0][0]==0) &&
					distCores[0][1]==(valorN+1)/2-1){
				if(distCores[0][0]==1)
					if(nQuocArrastar==0){
						arrasta[1]=0;
						arrasta[0]=-arrasta[0];
					}
					else
						arrasta[1]=0;
				else if(distCores[0][0]==0)
					if(nQuocArrastar==1)
						arrasta[1]=0;
					else
						{arrasta[1]=0;
						arrasta[0]=-arrasta[0];}
			} 
			else {
				// Otherwise Klein uses the default table, reversed with quotient 1 in drag mode
				// for two positions in the second index when the neighbour is in the other column.
				if(nPlacaArrastar==0)
					arrasta[1]=0;
				else if(nPlacaArrastar==1){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else if(nPlacaArrastar==3){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else
					arrasta[0]=0;
				
				// Sem traço, com N=2, a placa contígua noutra coluna inverte o sentido.
				if(m_aDef.getValue()>1/2.0 && Dados.N==2 &&
					Contig(nome, distCores[0])[nPlacaArrastar][1]!=distCores[0][1] && Puzzle2D.semTraco
					&& !AppletPuzzle.modosPick[0][0].isSelected() && nQuocArrastar==1){
					arrasta[0]=-arrasta[0];
					arrasta[1]=-arrasta[1];
				}
			}
		}
		else if(AppletPuzzle.Moeb[0].isSelected()){
			if(m_aDef.getValue()==1.0 && valorM==2 && valorN%2==1 &&
					(nPlacaArrastar==0 && distCores[0][0]==1 || nPlacaArrastar==0 && distCores[0][0]==0) &&
					distCores[0][1]==(valorN+1)/2-1){
				if(distCores[0][0]==1)
					if(nQuocArrastar==0){
						arrasta[1]=0;
						arrasta[0]=-arrasta[0];
					}
					else
						arrasta[1]=0;
				else if(distCores[0][0]==0)
					if(nQuocArrastar==1)
						arrasta[1]=0;
					else
						{arrasta[1]=0;
						arrasta[0]=-arrasta[0];}
			} 
			else {
				// Moeb: slots 2 and 3 have the signs of the default table exchanged.
				if(nPlacaArrastar==3){
					arrasta[0]=0;
				}
				else if(nPlacaArrastar==2){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else if(nPlacaArrastar==1){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else
					arrasta[1]=0;
			}
			
		}
		else if(AppletPuzzle.Cil[0].isSelected()){
			if(nPlacaArrastar==3){
				arrasta[0]=0;
			}
			else if(nPlacaArrastar==2){
				arrasta[0]=0;
				arrasta[1]=-arrasta[1];
			}
			else if(nPlacaArrastar==1){
				arrasta[1]=0;
				arrasta[0]=-arrasta[0];
			}
			else
				arrasta[1]=0;
			
			// At full deformation in drag mode with Puzzle2D.semTraco and quotient 1, only the
			// first component is reversed.
			if (m_aDef.getValue()==1.0 && Puzzle2D.semTraco && !AppletPuzzle.modosPick[0][0].isSelected() && nQuocArrastar==1) {
				arrasta[0]=-arrasta[0];
			}
			
		}
		else if(AppletPuzzle.planoProj[0].isSelected()){
			// Projective middle cases: the axis follows the odd index and the quotient decides the
			// sign.
			if(m_aDef.getValue()==1.0 && (
			(Dados.M==2 && Dados.N%2==1 && Contig(nome, distCores[0])[nPlacaArrastar][1]==(Dados.N+1)/2-1 && distCores[0][1]==(Dados.N+1)/2-1) ||
			(Dados.N==2 && Dados.M%2==1 && Contig(nome, distCores[0])[nPlacaArrastar][0]==(Dados.M+1)/2-1 && distCores[0][0]==(Dados.M+1)/2-1)
			) && (nQuocArrastar==0 || nQuocArrastar==1)){
				
				if(Dados.N==2){
				if(distCores[0][1]==1)
					if(nQuocArrastar==0){
						arrasta[0]=0;
						arrasta[1]=-arrasta[1];
					}
					else
						arrasta[0]=0;
				else if(nQuocArrastar==0)
					arrasta[0]=0;
				else
					{arrasta[0]=0;
					arrasta[1]=-arrasta[1];}
				} else if(Dados.M==2)
					if(distCores[0][0]==1)
						if(nQuocArrastar==0){
							arrasta[1]=0;
							arrasta[0]=-arrasta[0];
						}
						else
							arrasta[1]=0;
					else if(nQuocArrastar==0)
						arrasta[1]=0;
					else
						{arrasta[1]=0;
						arrasta[0]=-arrasta[0];}
			}
			else if(distCores[0][0]==(valorM-1)
					&& distCores[0][1]==(valorN-1) && ((nPlacaArrastar)==3 || (nPlacaArrastar==1))){
				// Hole in the last corner: quotient 0 moves along the second index, 1 along the
				// first, both reversed.
				if(nQuocArrastar==0){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else{
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
			}
			else if(distCores[0][0]==0 && distCores[0][1]==0 && ((nPlacaArrastar)==0 || (nPlacaArrastar==2))){
				if(nQuocArrastar==1){
					arrasta[0]=0;
				}
				else
					arrasta[1]=0;
			}
			else if(distCores[0][0]==0 && distCores[0][1]==valorN-1 && (nPlacaArrastar==0 || nPlacaArrastar==3)){
				if(nQuocArrastar==0){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else
					arrasta[1]=0;
			}
			else if(distCores[0][0]==valorM-1 && distCores[0][1]==0 && (nPlacaArrastar==1 || nPlacaArrastar==2)){
				if(nQuocArrastar==0){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else
					arrasta[0]=0;
			}
			else{
				
				if(nPlacaArrastar==2)
					arrasta[0]=0;			
				else if(nPlacaArrastar==3){
					arrasta[0]=0;
					arrasta[1]=-arrasta[1];
				}
				else if(nPlacaArrastar==1){
					arrasta[1]=0;
					arrasta[0]=-arrasta[0];
				}
				else
					arrasta[1]=0;
			}
		}
		else{
			// Default table: slot 0 (f,0), slot 1 (-f,0), slot 2 (0,f), slot 3 (0,-f), so each
			// neighbour moves toward the hole; with nPick 3, slot 3 gives (0,-0.3).
			if(nPlacaArrastar==2)
				arrasta[0]=0;			
			else if(nPlacaArrastar==3){
				arrasta[0]=0;
				arrasta[1]=-arrasta[1];
			}
			else if(nPlacaArrastar==1){
				arrasta[1]=0;
				arrasta[0]=-arrasta[0];
			}
			else
				arrasta[1]=0;
		}
		return arrasta;
	}

/**
 * Returns {quotient, plate} for projective element in at vertex vert. The plate comes from
 * flipping the fine second index and grouping by multM and multN; the quotient is computed only at
 * full deformation and stays 0 otherwise.
 */
public double[] quocPlanoProj(int in,PdVector vert){ // descoberta do n da placa e do quoc
	double quoc = 0;
	double indice = 0;
	if(Puzzle3D.m_aDef.getValue() == 1){
		//desdobrar
		if((Puzzle3D.valorM == 2 && Puzzle3D.valorN%2!=0 && distCores[0][1]==1) || (Puzzle3D.valorN == 2 &&Puzzle3D.valorM%2!=0&&distCores[0][0]==1)){
			//falta guardar o numero do faces do meio de forma a se conseguir apanha-lo.
			if(Puzzle3D.valorM == 2){
				// Two positions in the first index: the element range splits as in
				// quocienteGeral0's general case.
				if(in < ( ((double)Puzzle3D.valorN * Puzzle3D.valorM*Puzzle3D.multM*Puzzle3D.multN)/2 -1 ) ){
					if(in < ((double)Puzzle3D.valorN*Puzzle3D.multN*(Puzzle3D.multM/2.0)))
						quoc = 0;
					else
						quoc = 1;
				}
				else if(in < (Puzzle3D.valorM*Puzzle3D.multM*Puzzle3D.valorN*Puzzle3D.multN - Puzzle3D.valorN*Puzzle3D.multN*(Puzzle3D.multM/2.0)) )
						quoc=1;
				else
					quoc=0;
			}
			else if(Puzzle3D.valorN==2){
				// Two positions in the second index: specific element numbers mark quotient 0 when
				// the hole is in column 1, or 1 when it is in column 0.
				if(distCores[0][1]==1){
					if(Puzzle3D.valorN*Puzzle3D.multN*Puzzle3D.multM+3*Puzzle3D.multN/2.0 == in || Puzzle3D.valorN*Puzzle3D.multN*Puzzle3D.multM+Puzzle3D.valorN*Puzzle3D.multN+3*Puzzle3D.multN/2.0 == in )
						quoc=0;
					else
						quoc=1;
				}
				else{
					if(Puzzle3D.valorN*Puzzle3D.multN*Puzzle3D.multM+Puzzle3D.multN/2.0 == in || Puzzle3D.valorN*Puzzle3D.multN*Puzzle3D.multM+Puzzle3D.valorN*Puzzle3D.multN+Puzzle3D.multN/2.0 == in )
						quoc=1;
					else
						quoc=0;

				}
			}	
		}
		else{
			quoc = 0;

			// Corner holes: 1 when vert is nearer the first of two objPick vertices than the
			// second.
			if(distCores[0][0]== Puzzle3D.valorM-1 && distCores[0][1] == Puzzle3D.valorN-1){ //projeccao no canto sup dto
				if(PdVector.dist(vert,Puzzle3D.objPick.getVertex(Puzzle3D.multN*(Puzzle3D.valorN-1))) < PdVector.dist(vert, Puzzle3D.objPick.getVertex(((Puzzle3D.multM+1)*(Puzzle3D.multN*Puzzle3D.valorN))+2)) )
					quoc = 1;
				else
					quoc = 0;
			}
			else if(distCores[0][0]== 0 && distCores[0][1] == Puzzle3D.valorN-1){ //projeccao no canto inferior dto
				if(PdVector.dist(vert,Puzzle3D.objPick.getVertex(Puzzle3D.multN)) < PdVector.dist(vert, Puzzle3D.objPick.getVertex(Puzzle3D.multM*(Puzzle3D.multN*Puzzle3D.valorN)+2)) )
					quoc = 1;
				else
					quoc = 0;
			}
			else if(distCores[0][0]== 0 && distCores[0][1] == 0){ //projeccao no canto inferior esquerdo
				if(PdVector.dist(vert,Puzzle3D.objPick.getVertex(Puzzle3D.multM*(Puzzle3D.valorM-1)*(Puzzle3D.multN*Puzzle3D.valorN+1))) < PdVector.dist(vert, Puzzle3D.objPick.getVertex(Puzzle3D.multM*Puzzle3D.valorM*(Puzzle3D.multN*Puzzle3D.valorN+1)+Puzzle3D.multN) ))
					quoc = 1;
				else
					quoc = 0;
			}
			else{ //projeccao no canto superior esquerdo
				if(PdVector.dist(vert, Puzzle3D.objPick.getVertex((Puzzle3D.multM*(Puzzle3D.valorM-1)+1)*(Puzzle3D.multN*Puzzle3D.valorN+1)-1)) < PdVector.dist(vert,Puzzle3D.objPick.getVertex((Puzzle3D.multM*Puzzle3D.valorM+1)*(Puzzle3D.multN*Puzzle3D.valorN+1)-1-Puzzle3D.multN)) )
					quoc = 1;
				else
					quoc = 0;
			}
		}
	}
	int[] par = Metodos.indParOrd(in,Puzzle3D.valorM*Puzzle3D.multM, Puzzle3D.valorN*Puzzle3D.multN);
	// Fine flip: with valorN 4 and multN 2, fine column 1 becomes 6.
	par[1] = Puzzle3D.valorN*Puzzle3D.multN-1-par[1];
	int ini = Metodos.parOrdInd(par,Puzzle3D.valorM*Puzzle3D.multM, Puzzle3D.valorN*Puzzle3D.multN);
	indice = Metodos.nPlaca(ini,Puzzle3D.multM,Puzzle3D.valorM,Puzzle3D.multN,Puzzle3D.valorN);
	return new double[] {quoc, indice};
}

/**
 * Rectangle swap: the neighbour in slot i trades places with the hole, then transp, faces and
 * textures are rebuilt before the 2D puzzle is redrawn. An off-grid neighbour gives invPlacas -1,
 * so Permuta does nothing.
 */
public static void pickPlano(int i){
		//permuta os elementos no array distCores e muda as cores das lojas trocadas
		Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
		// mudancaCor must follow the swap because it reads the new hole position.
		Puzzle3D.mudancaCor();//mudar cor da placa branca
		Puzzle3D.tudoPick();//marcar todos os Picks (se nao tirar posicoes nao activas aparecem slegadas)
		for(int j=0;j<Puzzle3D.valorM*Puzzle3D.valorN;j++){
			AppletPuzzle.distCores[j][0] = Puzzle3D.distCores[j][0];
			AppletPuzzle.distCores[j][1] = Puzzle3D.distCores[j][1];
		}
		AppletPuzzle.execPuzzle();
}
//mesma funçao para as tiras (sendo os extremos considerados quadrados)
public static void pickTiraMGK(double quoc,int i){
	// Moeb and Klein swap: toggles Flip[piece][1] when the move crosses the seam between the first
	// and last first-index rows, then swaps as pickGeral does. Example with Contig's Moeb rules, 4
	// by 4, hole (3,1), slot 1: the neighbour is (0,2), so that piece flips.
	if(Puzzle3D.valorM==2&&Puzzle3D.valorN%2==1&&Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==(Puzzle3D.valorN+1)/2-1 && Puzzle3D.distCores[0][1] == (Puzzle3D.valorN+1)/2-1 ){
		if(quoc==0&&Puzzle3D.distCores[0][0]==1 || quoc==1&&Puzzle3D.distCores[0][0]==0){
			boolean New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
			Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
		}
	}
	else{

		boolean podeInverter;
		// With two positions in the first index, a neighbour in the hole's column does not flip.
		if(Puzzle3D.valorM == 2)
			podeInverter = Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1];
		else
			podeInverter = true;

		if(podeInverter && (Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0] == 0 && Puzzle3D.distCores[0][0] == Dados.M-1 || Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0] == Dados.M-1 && Puzzle3D.distCores[0][0] == 0 )){
			boolean New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
			Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
		}
	}
	// The flip is decided before the swap, because invPlacas must still find the piece at the
	// neighbour position.
	Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
	Puzzle3D.mudancaCor();
	Puzzle3D.tudoPick();
	AppletPuzzle.distCores = Puzzle3D.distCores;
	AppletPuzzle.execPuzzle();
}

public static void pickGeral(int i){
	// Cylinder and torus swap with no flip.
	Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
	Puzzle3D.mudancaCor();
	Puzzle3D.tudoPick();
	AppletPuzzle.distCores = Puzzle3D.distCores;
	AppletPuzzle.execPuzzle();
}

/**
 * Projective swap with flips: middle-position cases flip by quotient, corner holes flip column
 * 1-quoc or quoc, crossing the second-index seam flips column 0 and crossing the first-index seam
 * flips column 1.
 */
public static void pickPlanoProj(int i,double quoc){
		boolean New = false;
		if(Puzzle3D.m_aDef.getValue() == 1
			&& ( ((Dados.M == 2 && (Dados.N%2==1)) && (Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==(Dados.N+1)/2-1 && Puzzle3D.distCores[0][1] == (Dados.N+1)/2-1))
				|| ((Dados.N == 2 && (Dados.M%2==1)) && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==(Dados.M+1)/2-1 && Puzzle3D.distCores[0][0] == (Dados.M+1)/2-1) )
			&& (quoc==0 || quoc==1)){
					
			if(Dados.N==2){

				if(quoc==0&&Puzzle3D.distCores[0][1]==1 || quoc==0&&Puzzle3D.distCores[0][1]==0){
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0] = New;
				}
			}
			else if(Dados.M==2 && (quoc==0&&Puzzle3D.distCores[0][0]==1 || quoc==0&&Puzzle3D.distCores[0][0]==0)){
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
			}
		}
		else{

			boolean podeInverter;
			if(Dados.M==2&&Dados.N == 2)
				podeInverter = (Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1] && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]!=Puzzle3D.distCores[0][0]);
			else if(Dados.M == 2)
				podeInverter =  Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1];
			else if(Dados.N == 2)
				podeInverter =  Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]!=Puzzle3D.distCores[0][0];
			else
				podeInverter = true;

			if(podeInverter){
				if(Puzzle3D.distCores[0][0]==0 && Puzzle3D.distCores[0][1] == 0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==Puzzle3D.valorM-1){
					// Hole (0,0) with the neighbour in the last first-index row: quotient 1 flips
					// column 0 and quotient 0 column 1.
					int num = (int)(1.0-quoc);
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num] = New;
				}
				else if(Puzzle3D.distCores[0][0]==Puzzle3D.valorM-1 && Puzzle3D.distCores[0][1] == Puzzle3D.valorN-1 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==0){
					int num = (int)quoc;
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num] = New;
				}
				else if(Puzzle3D.distCores[0][0]==0 && Puzzle3D.distCores[0][1] == Puzzle3D.valorN-1 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==Puzzle3D.valorM-1){
					int num = (int)quoc;
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num] = New;
				}
				else if(Puzzle3D.distCores[0][0]==Puzzle3D.valorM-1 && Puzzle3D.distCores[0][1] == 0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==0){
					int num = (int)(1.0-quoc);
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num] = New;
				}
				else if(Puzzle3D.distCores[0][1]==0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==Puzzle3D.valorN-1 || Puzzle3D.distCores[0][1]==Puzzle3D.valorN-1 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==0){
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0] = New;
				}
				else if((Puzzle3D.distCores[0][0]==0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==Puzzle3D.valorM-1 || Puzzle3D.distCores[0][0]==Puzzle3D.valorM-1 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==0)){							
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
				}
			}
				
		}
		// Above 1 the neighbour's two coordinates are exchanged before the lookup.
		if(Puzzle3D.m_aDef.getValue() <=1)
			Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
		else{
			int pos[] = {Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1],Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]};
			Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(pos,Puzzle3D.distCores),0);
		}
		Puzzle3D.mudancaCor();
		Puzzle3D.tudoPick();
		AppletPuzzle.distCores = Puzzle3D.distCores;
		AppletPuzzle.execPuzzle();
}
	

/**
 * Copies interest, up vector and scale from the first camera to the second and places it at the
 * first camera's position turned about the line through the interest along the up vector.
 * m_bUpdating stops pickCamera from echoing this update back.
 */
public void arranjarCamera(){
	PvCameraIf renDef = m_dispDef.getCamera();
	PdVector interest = renDef.getInterest();
	PdVector upVector = renDef.getUpVector();
	PdVector position = renDef.getPosition();
	double scale = renDef.getScale();
	PvCameraIf cam = m_dispDefVD.getCamera();
	// Pi/30 rad is 6 degrees. The second display looks from the first camera's position turned
	// that far about the line through interest along upVector.
	double angle = -Pi / 30;
	cam.setInterest(interest);
	cam.setUpVector(upVector);
	PdVector pRot = (PdVector)position.clone();
	PuVectorGeom.rotatePointAroundLine(pRot, position, interest, upVector, angle);
	cam.setPosition(pRot);
	cam.setScale(scale);
	m_bUpdating = true;
	m_dispDefVD.update(cam);
	m_bUpdating = false;
}

/**
 * Keeps the cameras linked in both directions: a change in either display sets the other camera
 * from it, turned by -π/30 or +π/30.
 */
public void pickCamera( PvCameraEvent pos ) {
	if (m_bUpdating) {
		return;
	}
	// Camera events before both displays exist are ignored.
	if(m_dispDef == null || m_dispDefVD == null)
	return;

	PdVector interest = pos.getInterest();
	PdVector upVector = pos.getUpVector();
	PdVector position = pos.getPosition();
	double scale = pos.getScale();

	PvDisplayIf dispSrc = pos.getSource();
	PvDisplayIf dispSteer = null;
	
	PvCameraIf cam = null;
	double angle;
	if(dispSrc == m_dispDef ) {
		cam = m_dispDefVD.getCamera();
		dispSteer = m_dispDefVD;
		angle = -Pi / 30;
	}
	else {
		cam = m_dispDef.getCamera();
		dispSteer = m_dispDef;
		// The opposite sign undoes the offset when the second display drives the first.
		angle = Pi / 30;
	}
	cam.setInterest(interest);
	cam.setUpVector(upVector);
	PdVector pRot = (PdVector)position.clone();
	PuVectorGeom.rotatePointAroundLine(pRot, position, interest, upVector, angle);
	cam.setPosition(pRot);
	cam.setScale(scale);
	m_bUpdating = true;
	dispSteer.update(cam);
	m_bUpdating = false;
}
/**
 * True only while one camera is being set from the other.
 */
boolean m_bUpdating = false;

/**
 * Drags are handled exactly as picks, so the cameras stay linked during a drag.
 */
public void dragCamera( PvCameraEvent pos ) {
	pickCamera(pos);
}

/**
 * An update whose source is the project itself stops here; anything else is passed upward as an
 * update of the project.
 */
public boolean update(Object event) {
	if ( event == this) {
		return true;
	}
	else {
	return super.update(this);
	}
}

	/** Creates and returns the default 3-D display for viewing the
	 * root geometry.
	 */
	public PvDisplayIf dispDef() {	
		// Created once and kept in the static field.
		if (m_dispDef!=null)
			return m_dispDef;
		PvViewerIf viewer = (PvViewerIf)getViewer();
		m_dispDef	= viewer.newDisplay("Janela da transformação", PsConfig.isApplication());
				m_dispDef.addPickListener(this);
				m_dispDef.addCameraListener(this);
				m_dispDef.addKeyListener(this);
				m_dispDef.setEnabledZBuffer(true);
				m_dispDef.setEnabled3DLook(true);
				m_dispDef.showDepthcue(false);//assim nao desaparecem...


		m_dispDef.setBackgroundColor(corFundo);
		// As an application the display gets its own frame, placed and shown here.
		if(PsConfig.isApplication()) {
				Frame frame = (Frame)m_dispDef.getFrame();
				frame.setTitle("Janela da transformação");
				frame.setBounds(0,250,250,250);
				frame.validate();
				frame.setVisible(true);
		}
		if(m_dispDef!=null)
			m_dispDef.setMajorMode(6);
		return m_dispDef;
	}
/** Creates and returns the default 3-D display for viewing the
 * root geometry.
 */
public PvDisplayIf dispDefVD() {	
	// Same setup as dispDef for the second display; both frames get the same title and bounds.
	if (m_dispDefVD!=null)
		return m_dispDefVD;
	PvViewerIf viewer = (PvViewerIf)getViewer();
	m_dispDefVD	= viewer.newDisplay("Janela da transformação", PsConfig.isApplication());
			m_dispDefVD.addPickListener(this);
			m_dispDefVD.addCameraListener(this);
			m_dispDefVD.addKeyListener(this);
			m_dispDefVD.setEnabledZBuffer(true);
			m_dispDefVD.showDepthcue(false);
			m_dispDefVD.setEnabled3DLook(true);
			m_dispDefVD.setBackgroundColor(corFundo);
			if(PsConfig.isApplication()) {
					Frame frame = (Frame)m_dispDefVD.getFrame();
					frame.setTitle("Janela da transformação");
					frame.setBounds(0,250,250,250);
					frame.validate();
					frame.setVisible(true);
			}
			if(m_dispDefVD!=null)
				m_dispDefVD.setMajorMode(6);
	return m_dispDefVD;
}


	@Override
	public void keyTyped(KeyEvent arg0) {
		
	}




	@Override
	public void keyPressed(KeyEvent arg0) {
		
	}




	@Override
	public void keyReleased(KeyEvent event) {
		// Enter ends a drag outside help mode: with no step taken it abandons, otherwise it
		// finishes the swap for the current slot.
		if(!Ajuda.ajudaDinamica && nPick >= 0){
			int keyCode = event.getKeyCode();
			if(keyCode == KeyEvent.VK_ENTER){
				if(nPick==0)
					arrastarMin();
				else {
				 	arrastamentoFinal(nPlacaArrastar);
				}
				
			}
		}
	}
}
