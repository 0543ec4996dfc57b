package puzzle.puzzleClasses;

import java.awt.Color;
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
import jv.number.PuDouble;
import jv.objectGui.PsImage;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

public class Puzzle3D extends PjProject
        implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {

    static Date data = new Date();
    static long ultimoClick;
    static boolean estaArrastar = false;
    static Color corArrastar;
    private static final long serialVersionUID = 1L;
    protected static double Pi = 3.141592653589793;
    protected double eps = 0.0001;
    protected static Color corFundo;
    protected static PgElementSet[] facesPlano;
    protected static Color corPlano;
    protected static boolean mostraPlano;
    protected static boolean mostraFacesPlano;
    protected static boolean mostraArestasPlano;
    protected static PgElementSet[] facesCili;
    protected static PdVector ptoCilindroB;
    protected static PdVector ptoCilindroT;
    protected static double raioCilindro;
    protected static int numXLinesCili;
    protected static Color corCilindro;
    protected static boolean mostraCili;
    protected static int numYLinesCili;
    protected static boolean mostraFacesCili;
    protected static boolean mostraArestasCili;
    static Color corArestas;
    static double sizeArestas;
    protected static Color corBordo;
    protected static double sizeBordo;
    protected static Color corSele;
    protected static double sizeSele;
    static double sizeLinhaDiv;
    protected static PgElementSet[] facesToro;
    protected static double distCentroToro;
    protected static double raioMenorToro;
    protected static int numXLinesToro;
    protected static int numYLinesToro;
    protected static Color corToro;
    protected static boolean mostraToro;
    protected static boolean mostraFacesToro;
    protected static boolean mostraArestasToro;
    protected static PgElementSet[] facesTiraM;
    protected static double comprimentoTiraM;
    protected static double larguraTiraM;
    protected static int numXLinesTiraM;
    protected static int numYLinesTiraM;
    protected static Color corTiraM;
    protected static boolean mostraTiraM;
    protected static boolean mostraFacesTiraM;
    protected static boolean mostraArestasTiraM;
    protected static PgElementSet[] facesGarrafaK;
    protected static PgElementSet linha;
    protected static double rMaiorGarrafaK;
    protected static double rMenorGarrafaK;
    protected static int numXLinesGarrafaK;
    protected static int numYLinesGarrafaK;
    protected static Color corGarrafaK;
    protected static boolean mostraGarrafaK;
    protected static boolean mostraFacesGarrafaK;
    protected static boolean mostraArestasGarrafaK;
    protected static PgElementSet linhaP;
    protected static PgElementSet[] facesPlanoProj;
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
    static PdVector[] ptosRotPlanoProj;
    protected static int[][] indPlacasContiguas;
    protected static double[][] transp;
    static double transpMin = 0.0;
    static double transpMax = 0.2;
    static String nome;
    static boolean update = false;

    public Puzzle3D() {
        super("O puzzle.");

        // anim, m_a and m_aDef are created here because init() configures them.
        anim = new PsAnimation();
        anim.setName("Inversão");
        anim.addTimeListener(this);

        m_a = new PuDouble("Deformação:", this);
        m_aDef = new PuDouble("Deformação das transformações.", this);

        linha = new PgElementSet(3);
        linhaP = new PgElementSet(3);
        objPick = new PgElementSet(3);
        placaBordo = new PgElementSet(3);
        vectorDir = new PgPolygonSet(3);

        // Subclasses do not run init() from this constructor
        if (this.getClass() == Puzzle3D.class)
            init();
    }

    public void init() {

        update = false;
        data = new Date();
        ultimoClick = 0;

        // One animation covers both phases. Steps 0..nPassos (30) turn the view, and steps up to
        // nPassos + dif (40) move the interest. These bounds must stay in step with the time
        // checks in setTime.
        anim.setTimeInterval(0, nPassos + dif, 1, 1);
        anim.setRepeat(0);
        anim.setSleepInterval(150);
        anim.update(anim);

        m_a.setDefBounds(0, nPassos, 1, 1);
        m_a.setDefValue(0);
        m_a.init();

        // m_aDef holds the wrap as a fraction from 0 to 1. setTime writes time/nPassosDef into it.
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

        multM = multN = 2;
        // Grid sides are twice the multipliers. multM = multN = 2 gives a 4 x 4 grid and paridade
        // 4*4*4 = 64.
        valorM = multM * 2;
        valorN = multN * 2;

        valorMAntigo = new int[6];
        valorNAntigo = new int[6];

        // Each of the six stored sizes starts equal to the current grid.
        for (int i = 0; i < valorNAntigo.length; i++) {
            valorMAntigo[i] = valorM;
            valorNAntigo[i] = valorN;
        }

        aleatorio = new Random();
        paridade = valorM * valorN * 4;
        cria = true;
        prim = false;

        int cont = 1;
        distCores = new int[valorM * valorN][2];
        distCores[0][0] = valorM - 1;
        distCores[0][1] = valorN - 1;
        // distCores lists every cell once. Index 0 holds the last cell (valorM-1, valorN-1) and
        // the rest follow in row-major order. Skipping that cell keeps cont below valorM*valorN.
        // For 4 x 4 this gives [0]=(3,3), [1]=(0,0), [2]=(0,1), ..., [15]=(3,2).
        for (int i = 0; i < valorM; i++)
            for (int j = 0; j < valorN; j++)
                if (i != valorM - 1 || j != valorN - 1) {
                    distCores[cont][0] = i;
                    distCores[cont][1] = j;
                    cont++;
                }

        Flip = FlipI(valorM, valorN);

        nome = "rectângulo";

        cor();

        mostraPlano = true;
        mostraCili = false;
        mostraToro = false;
        mostraTiraM = false;
        mostraGarrafaK = false;
        mostraPlanoProj = false;

        objectoPick();

        ptosRotPlanoProj = new PdVector[3];
        ptosRotPlanoProj[0] = Metodos.vertPlanoProj(0, 0.5, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        ptosRotPlanoProj[1] = Metodos.vertPlanoProj(0.5, 0.5, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        ptosRotPlanoProj[2] = Metodos.vertPlanoProj(0.5, 0, aberturaPlanoProj, altPontasPlanoProj, comprPlanoProj,
                larguraPlanoProj);
        // Point 2 is turned by Pi/2 about an axis built from points 1 and 0, so those two must be
        // computed first.
        ptosRotPlanoProj[2] = Metodos.rotacaoVectPto(ptosRotPlanoProj[2], ptosRotPlanoProj[1],
                Metodos.uv(ptosRotPlanoProj[1], ptosRotPlanoProj[0]), Pi / 2);

        p.setNumVertices(3);
        p.setVertex(0, ptosRotPlanoProj[0]);
        p.setVertex(1, ptosRotPlanoProj[1]);
        p.setVertex(2, ptosRotPlanoProj[2]);

        plano();
        cilindro();
        toro();
        tiraMoebius();
        garrafaKlein();
        planoProj();

        // There is one element set per cell. start() adds exactly valorM*valorN of them to both
        // displays, so this must run before start().
        ciliDefs = new PgElementSet[valorM * valorN];
        normalCiliDefs = new PdVector[valorM * valorN];
        for (int i = 0; i < valorN * valorM; i++)
            ciliDefs[i] = new PgElementSet(3);

        defInicial();
        placaBordo.computePlane(2, 2, 0, 0, 0, 0);
        placaBordo.setVisible(false);
        placaBordo.update(placaBordo);
    }

    static PgPointSet p = new PgPointSet(3);

    static PdVector trans, dir;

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

        // Texture loading runs on its own thread, so start() goes on without waiting for the
        // images.
        Thread thread = new Thread(this, "JavaView: loading texture images");
        thread.start();

        super.start();

    }

    public void simFacesDisp(PvDisplayIf disp, PgElementSet[] faces, int numXLines, int numYLines) {
        // faces must hold at least numXLines*numYLines entries. Zero lines adds nothing.
        for (int i = 0; i < numXLines * numYLines; i++)
            disp.addGeometry(faces[i]);
    }

    public void naoFacesDisp(PvDisplayIf disp, PgElementSet[] faces, int numXLines, int numYLines) {
        for (int i = 0; i < numXLines * numYLines; i++)
            disp.removeGeometry(faces[i]);
    }

    public void animar() {
        if (super.hasAnimation()) {
            if (AppletPuzzle.cbEnrolar[AppletPuzzle.menuS].isSelected()) {
                // A finished wrap (1) restarts from time 0 with m_aDef reset to 0. A partial one
                // resumes at the matching step, so m_aDef 0.54 starts at floor(0.54*25) = 13.
                if (m_aDef.getValue() == 1) {
                    anim.setTime(0);
                    m_aDef.setValue(0);
                } else
                    anim.setTime(Math.floor(m_aDef.getValue() * nPassosDef));

                AppletPuzzle.camera();
                intAntes = m_dispDef.getCamera().getInterest();
                distAntes = m_dispDef.getCamera().getDist();

                AppletPuzzle.puzzle_2[0].repaint();
                AppletPuzzle.puzzle_2[1].repaint();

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

    protected static final double nPassosDef = 25;
    protected int dif = 10;

    protected static PvDisplayIf m_dispDef, m_dispDefVD;
    protected PdVector dirAntiga, intAntigo, intActual, dirActual, intActualPos = new PdVector(0, 0, 0);
    static PdVector intAntes, intAntesPos;
    protected double rollAntigo, distAntes, distActualPos, distActual;
    protected static boolean inicio = false;
    static boolean popUps = false;

    public void cam() {
        // Acertar a rotação
        rollAntigo = m_dispDef.getCamera().getRoll();

        // dirAntiga is position minus interest, which is the offset from the point of interest to
        // the camera.
        dirAntiga = Metodos.multiNumVect(-1,
                Metodos.difVect(m_dispDef.getCamera().getInterest(), m_dispDef.getCamera().getPosition()));
        cameraAbMudaDirDef(dirAntiga);
        dirActual = Metodos.multiNumVect(1, dirActual);

        // The angle is multiplied by Pi/180, so angle() is treated here as returning degrees.
        ang = PdVector.angle(dirActual, Metodos.multiNumVect(1, dirAntiga)) * Pi / 180;
        c = Metodos.multiNumVect(1, Metodos.cross(dirActual, Metodos.multiNumVect(1, dirAntiga)));
        // The cross product is zero when the two directions are parallel or opposite, so it gives
        // no axis. In that case any vector orthogonal to dirActual serves.
        if (Metodos.iguais(c, new PdVector(0, 0, 0), eps))
            c = Metodos.vectOrtogonal(dirActual, 1.0);

        // Acertar a posição
        intAntes = m_dispDef.getCamera().getInterest();
    }

    protected double ang;
    protected PdVector c;

    public void animacao(PdVector intAntigo, PdVector intActual, PdVector dirAntiga, PdVector dirActual, double time) {
        if (AppletPuzzle.planoProj[0].isSelected() && m_aDef.getValue() <= 1) {
            double timeO = time;
            int i = 4;
            // Only times above 26 take this branch. Before that the view turns by time*ang/27.
            // From 27 on it is set to the full angle ang while the roll eases out.
            if (time > nPassos - i) {
                PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), c, ang);
                PdVector ortV = Metodos.multiVectNum(1, dir);
                cameraAbMudaDirDef(ortV);
                double rollActual = 0;
                // The roll eases linearly from rollAntigo to 0 over the last steps. With nPassos
                // 30 and i 4, time 27 gives (30-27)/3 = 1, the full old roll, and time 30 gives 0.
                double roll = (rollAntigo - rollActual) * (nPassos - time) / (i - 1) + rollActual;
                m_dispDef.getCamera().setRoll(roll);
                m_dispDef.update(m_dispDef.getCamera());
            } else {
                PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), c,
                        timeO * ang / 27);
                PdVector ortV = Metodos.multiVectNum(1, dir);
                cameraAbMudaDirDef(ortV);
                // Reading the roll again on every early step lets the final ramp start from
                // whatever roll the camera has at that moment.
                rollAntigo = m_dispDef.getCamera().getRoll();
            }
        } else {
            // Turns by a share of ang proportional to time, reaching the full ang at time ==
            // nPassos (30).
            PdVector dir = Metodos.rotacaoVect(Metodos.multiNumVect(1, dirAntiga), c, time * ang / nPassos);
            PdVector ortV = Metodos.multiVectNum(1, dir);
            cameraAbMudaDirDef(ortV);
        }
    }

    public void animacaoInt(PdVector intActual, PdVector intAntigo, double distActual, double distAntigo, double nPass,
            double time) {
        // tempo runs from 0 at time == nPass to 1 at time == nPass + dif, which gives a linear
        // blend of interest and distance. With nPass 25, dif 10 and time 30, tempo is 0.5, halfway
        // between the old and new values.
        double tempo = (time - nPass) / dif;
        double dist = distAntigo + tempo * (distActual - distAntigo);
        PdVector intAct = Metodos.somaVect(intAntigo, Metodos.multiNumVect(tempo, Metodos.difVect(intActual, intAntigo)));
        cameraAbMudaIntDef(intAct, dist);
    }

    public boolean setTime(PsTimeEvent timeEvent) {
        double time = timeEvent.getTime();
        if (AppletPuzzle.cbEnrolar[AppletPuzzle.menuS].isSelected()) {
            boolean enr = true;
            // While wrapping, times 0..25 drive m_aDef as time/25, and 25 sets it to exactly 1.
            // Times above 25 only move the camera interest and distance back, and time 35
            // (nPassosDef + dif) ends the run. These equality tests only fire when time lands
            // exactly on those values.
            if (time == nPassosDef) {
                m_aDef.setValue(1);
                m_aDef.update(m_aDef);
                enr = true;
            } else if (time < nPassosDef) {
                m_aDef.setValue(time / nPassosDef);
                m_aDef.update(m_aDef);
            } else if (time == nPassosDef + dif) {
                // The controls of both panels are restored when the wrap finishes.
                for (int k = 0; k < 2; k++) {
                    AppletPuzzle.ratoEspera(false);
                    AppletPuzzle.animar[k].setEnabled(true);

                    AppletPuzzle.cbEnrolar[k].setSelected(false);

                    AppletPuzzle.menuOpcoes[k].setPopupMenuVisible(false);
                    AppletPuzzle.colagem[k].setPopupMenuVisible(false);

                    AppletPuzzle.cbEnrolar[k].setText(LegendasComuns.enrolarLegenda[AppletPuzzle.nLingua]);
                    AppletPuzzle.cbEnrolar[k].setToolTipText(LegendasComuns.enrolarFuncao[AppletPuzzle.nLingua]);
                }

                AppletPuzzle.enabled(true, false);

                animacaoInt(new PdVector(0, 0, 0), intAntes, distActual, distAntes, nPassosDef, time);
                anim.stop();
                enr = false;
                AppletPuzzle.cameraProp();
            } else {
                animacaoInt(new PdVector(0, 0, 0), intAntes, distActual, distAntes, nPassosDef, time);
                enr = false;
            }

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

                // execPuzzle runs only when m_aDef is exactly 1, 0.54 or 0.
                if (m_aDef.getValue() == 1 || m_aDef.getValue() == 0.54 || m_aDef.getValue() == 0)
                    AppletPuzzle.execPuzzle();
            }
        } else if (!AppletPuzzle.cbEnrolar[0].isSelected() && !AppletPuzzle.animar[AppletPuzzle.menuS].isSelected()) {
            AppletPuzzle.pararEnrolar();
        } else {
            if (AppletPuzzle.animar[AppletPuzzle.menuS].isSelected()) {
                if (time <= 30) {
                    // If the directions already agree within 0.1, the turn is skipped by setting
                    // time to 30. The checks below then see time == nPassos and reset m_a to 0.
                    if (!Metodos.vectIguais(dirAntiga, dirActual, 0.1))
                        animacao(intAntigo, intActual, dirAntiga, dirActual, time);
                    else
                        time = 30;
                } else {
                    if (Metodos.vectIguais(intAntes, intActualPos, 0.1) && Math.abs(distAntes - distActual) < 0.05) {
                        for (int h = 0; h < AppletPuzzle.e; h++)
                            AppletPuzzle.animar[h].setSelected(false);
                        AppletPuzzle.enabled(true, true);
                        // Jumping the local time to nPassos + dif (40) makes the last branch below
                        // stop the animation once the interest and distance already match.
                        time = nPassos + dif;
                    } else
                        animacaoInt(intActualPos, intAntes, distActualPos, distAntes, nPassos, time);
                }

                if (time == nPassos) {
                    m_a.setValue(0);
                    m_a.update(m_a);
                } else if (time < nPassos) {
                    // m_a follows time while the view turns and drops back to 0 at time 30.
                    m_a.setValue(time);
                    m_a.update(m_a);
                } else if (time == nPassos + dif) {
                    for (int h = 0; h < AppletPuzzle.e; h++)
                        AppletPuzzle.animar[h].setSelected(false);
                    AppletPuzzle.enabled(true, true);
                    anim.stop();
                    AppletPuzzle.ratoEspera(false);
                }
            }
        }
        return super.update(this);
    }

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
     * viewDir is an offset added to the interest to place the camera, so its length sets the
     * camera distance. The roll is reapplied from rollAntigo after the move.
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

    public void run() {
        // Image loading is skipped while a piece is being dragged. The first call only sets
        // inicio, so images load on a later call once AppletPuzzle.inicio is also set.
        if (estaArrastar)
            return;

        if (inicio && AppletPuzzle.inicio) {
            m_image = new PsImage[valorM * valorN];
            // Slot 0 of m_image is not filled here.
            for (int i = 1; i < Dados.M * Dados.N; i++)
                m_image[i] = new PsImage(BImg[i], "imgs");
            runUpdate();
        }
        inicio = true;
    }

    protected static PgElementSet objPick;
    protected static int multM, multN, valorM, valorN, valorMAntigo[], valorNAntigo[];
    protected Random aleatorio;
    protected int paridade;
    protected boolean cria, prim;
    static int distCores[][];
    protected static boolean Flip[][];
    protected static BufferedImage[] BImg;
    protected static PsImage[] m_image;
    static PsAnimation anim;
    protected PuDouble m_a;
    protected final double nPassos = 30;
    static PuDouble m_aDef;
    protected static PgElementSet[] ciliDefs;
    protected static PdVector[] normalCiliDefs;
    protected static final int numXLinesDef = 12;
    protected static final int numYLinesDef = 12;
    static PgElementSet placaBordo;
    static PgPolygonSet vectorDir;
}
