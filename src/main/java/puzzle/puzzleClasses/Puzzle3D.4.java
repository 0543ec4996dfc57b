package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;

import jv.anim.PsAnimation;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

public class Puzzle3D extends PjProject
		implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf,
		Runnable, KeyListener {

	protected static double Pi = Math.PI;

	protected static PvDisplayIf m_dispDef;

	protected static PvDisplayIf m_dispDefVD;

	// Toro

	static Color corArestas;

	static double sizeArestas;

	protected static Color corBordo;

	protected static double sizeBordo;

	protected static PgElementSet[] facesToro;

	protected static double distCentroToro;

	protected static double raioMenorToro;

	protected static int numXLinesToro;

	protected static int numYLinesToro;

	protected static Color corToro;

	protected static boolean mostraToro;

	protected static boolean mostraFacesToro;

	protected static boolean mostraArestasToro;

	// Tira de Moebius

	protected static PgElementSet[] facesTiraM;

	protected static double comprimentoTiraM;

	protected static double larguraTiraM;

	protected static int numXLinesTiraM;

	protected static int numYLinesTiraM;

	protected static Color corTiraM;

	protected static boolean mostraTiraM;

	protected static boolean mostraFacesTiraM;

	protected static boolean mostraArestasTiraM;

	// Garrafa de Klein

	protected static PgElementSet[] facesGarrafaK;

	protected static double rMaiorGarrafaK;

	protected static double rMenorGarrafaK;

	protected static int numXLinesGarrafaK;

	protected static int numYLinesGarrafaK;

	protected static Color corGarrafaK;

	protected static boolean mostraGarrafaK;

	protected static boolean mostraFacesGarrafaK;

	protected static boolean mostraArestasGarrafaK;

	// Plano Projectivo

	protected static PgElementSet[] facesPlanoProj;

	static double aberturaPlanoProj = 10;

	static double larguraPlanoProj = 20;

	static double comprPlanoProj = 16;

	static double altPontasPlanoProj = 10;

	protected static int numXLinesPlanoProj;

	protected static int numYLinesPlanoProj;

	protected static Color corPlanoProj;

	protected static boolean mostraPlanoProj;

	protected static boolean mostraFacesPlanoProj;

	protected static boolean mostraArestasPlanoProj;

	protected static int valorM;

	protected static int valorN;

	static int[][] distCores;

	protected static int[][] indPlacasContiguas;

	protected static double[][] transp;

	static double transpMin = 0.0;

	static double transpMax = 0.2;

	static PsAnimation anim;

	static PuDouble m_aDef;

	protected double ang;

	static PgPolygonSet vectorDir;

	/**
	 * Tiles are stored row-major at i * valorN + j. valorM, valorN, distCores and transp (at least
	 * valorM by valorN) must be set first. With valorM = 4, row 1 covers angles π/2 to π.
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
			// Each tile starts where the previous one ended, so neighbouring tiles share edges
			// exactly.
			ang[0] = ang[1];
			ang[1] += pX;

			angs[1] = 0;

			for (int j = 0; j < valorN; j++) {
				angs[0] = angs[1];

				angs[1] += pY;

				facesToro[ind] = new PgElementSet(3);

				// The tile at distCores[0] hides its faces and keeps plain edges, never the border
				// style.
				if (i == distCores[0][0] && j == distCores[0][1]) {
					Metodos.computePartesToroProp(facesToro[ind], raioMenorToro,
							distCentroToro, numXLinesToro, numYLinesToro, ang,
							angs, corToro, corArestas, sizeArestas,
							transp[i][j], false, mostraArestasToro, mostraToro);
				} else if (AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()) {
					// bordo must run before the call, because the call reads corBordo and
					// sizeBordo.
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
					// Only the unlit branch turns transparency off.
					facesToro[ind].showTransparency(false);
					facesToro[ind].update(facesToro[ind]);
				}
				ind++;
			}
		}
	}

	// Tira de Moebius

	public static void tiraMoebius() {
		// The border style starts as the plain edge style for the strip.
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
		double pLarg = larguraTiraM / valorN;

		for (int i = 0; i < valorM; i++) {
			ang[0] = ang[1];
			ang[1] += pAng;

			larg = 0;

			for (int j = 0; j < valorN; j++) {
				// larg is advanced before use, so it marks the outer edge of tile j: with
				// larguraTiraM = 1 and valorN = 4 it takes 0.25, 0.5, 0.75, 1.0.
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
				// Rows are stored in reverse: geometric row i goes to logical row valorM - 1 - i.
				// distCores, transp and bordo all use the logical row.
				int[] aa = { valorM - 1 - i, j };
				ind = Metodos.parOrdInd(aa, valorM, valorN);
				// angY is not reset per row, so row i starts at i · 2π.
				angY[0] = angY[1];
				angY[1] += pAngY;

				facesGarrafaK[ind] = new PgElementSet(3);

				// This tile always draws edges, whatever mostraArestasGarrafaK says, and hides its
				// faces.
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
		// These steps are fractions of 1: with valorM = 4, row i spans i/4 to (i+1)/4.
		double pAngX = 1.0 / valorM;
		double pAngY = 1.0 / valorN;
		int[] aa;

		for (int i = 0; i < valorM; i++) {
			angX[0] = angX[1];
			angX[1] += pAngX;
			angY[0] = 0;
			angY[1] = 0;

			for (int j = 0; j < valorN; j++) {
				aa = new int[] { valorM - 1 - i, j };
				ind = Metodos.parOrdInd(aa, valorM, valorN);

				// Here angY[0] holds the upper end and angY[1] the lower: with valorN = 4, tile 0
				// gets {0.25, 0}.
				angY[1] = angY[0];
				angY[0] += pAngY;

				facesPlanoProj[ind] = new PgElementSet(3);

				// This tile uses the border colour and size and hides its faces.
				if (valorM - 1 - i == distCores[0][0] && j == distCores[0][1]) {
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
							mostraArestasPlanoProj, corBordo, sizeBordo, false,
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
		// Returns the unit normal of the first three vertices, oriented by the sign of its dot
		// product with uv(ptoInterior, vert[0]). A zero product keeps the first orientation. The
		// other branch crosses the same edges taken in reverse order.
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
		// New boolean arrays are already false, so the loop only restates the default.
		boolean[][] Result = new boolean[M * N][4];
		for (int i = 0; i < M * N; i++) {
			for (int j = 0; j < Result[0].length; j++)
				Result[i][j] = false;
		}
		return Result;
	}

	// calcula as placas contiguas
	public static int[][] Contig(String nome, int[] mn) {
		// Row 0 is the neighbour at first index minus one, row 1 at plus one, row 2 at second
		// index minus one, row 3 at plus one. Each row holds (first, second) indices, and -5 means
		// no neighbour. On the listed surfaces the first index wraps: with Dados.M = 4 and mn[0] =
		// 0, row 0 gets (0 - 1 + 4) % 4 = 3. For other names, a neighbour past the edge comes out
		// as -1, Dados.M or Dados.N rather than -5.
		int R[][] = new int[4][2];

		if (nome == "cilindro" || nome == "toro" || nome == "moebius"
				|| nome == "klein" || nome == "planoProj")
			R[0][0] = (mn[0] - 1 + Dados.M) % Dados.M;
		else
			R[0][0] = (mn[0] - 1);

		// On these surfaces, crossing the first-index seam mirrors the second index: with Dados.N
		// = 5, mn[1] = 1 becomes 5 - 1 - 1 = 3.
		if ((nome == "moebius" || nome == "klein" || nome == "planoProj")
				&& mn[0] == 0)
			R[0][1] = Dados.N - mn[1] - 1;
		else
			R[0][1] = mn[1];

		// Only moebius and planoProj mirror the first index across the second-index seam. Klein
		// wraps that seam without mirroring.
		if ((nome == "moebius" || nome == "planoProj") && mn[1] == 0)
			R[2][0] = Dados.M - mn[0] - 1;
		else
			R[2][0] = mn[0];

		if (nome == "toro" || nome == "klein" || nome == "planoProj")
			R[2][1] = (mn[1] - 1 + Dados.N) % Dados.N;
		else
			R[2][1] = (mn[1] - 1);

		if (nome == "cilindro" || nome == "toro" || nome == "moebius"
				|| nome == "klein" || nome == "planoProj") {
			R[1][0] = (mn[0] + 1 + Dados.M) % Dados.M;
			// With the Klein option selected and m_aDef strictly between 0.5 and 1, the last row
			// loses its plus-one neighbour.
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

		if (nome == "toro" || nome == "klein" || nome == "planoProj")
			R[3][1] = (mn[1] + 1 + Dados.N) % Dados.N;
		else
			R[3][1] = (mn[1] + 1);

		// For klein, the same m_aDef range removes the minus-one neighbour of row 0. This runs
		// after the wrap, so it overrides it.
		if (mn[0] == 0 && nome.equals("klein") && m_aDef.getValue() < 1)
			if ((m_aDef.getValue() > 0.5)) {
				R[0][0] = -5;
				R[0][1] = -5;
			}

		// A single row or column has no neighbours along that axis, even on a closed surface. When
		// both counts are 1, only the first-index rows are cleared.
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
		// Returns the first row matching pos, or -1 when none matches.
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
		if (m < array.length && n < array.length) {
			// Only row references are swapped. Indices at or above array.length are ignored, while
			// negative ones throw.
			int[] mm = array[m];
			int[] nn = array[n];
			array[m] = nn;
			array[n] = mm;
		}
	}

	// mostra a ajuda dinâmica quando o clique é num dos displays
	public void ajuda(PvPickEvent pos) {
		// Cleared on every pick. Help text is shown only for the two main displays.
		AppletPuzzle.ratoMoverPainel = false;
		if (pos.getSource() == m_dispDef || pos.getSource() == m_dispDefVD) {
			Ajuda.instrucoesDinamicas("modoJogarMais");
		}
	}

	static boolean released = true;

	static PdVector pick = new PdVector(0, 0, 0);

	static boolean pick3D = true;

	/**
	 * Ignored while the animation runs. Setting released to true sends the next drag down the
	 * quocienteGeral1 path.
	 */
	public void pickInitial(PvPickEvent pos) {
		AppletPuzzle.ratoMoverPainel = false;
		if (!Ajuda.ajudaDinamica) {
			if (!anim.isRunning()) {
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
	 * pick is refreshed before the help check, so it changes even in help mode.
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
				// While dragging, the target is plate nPlacaArrastar of indPlacasContiguas,
				// converted to its linear index.
				if (estaArrastar)
					arrastarDrag(
							pos,
							true,
							Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],
									valorM, valorN), nQuocArrastar);
				else if (released) {
					// quocienteGeral1 runs before arrastarDrag, which then reads Indice and
					// nQuocArrastar.
					quocienteGeral1(pos);
					arrastarDrag(pos, false, Indice, nQuocArrastar);
				} else {
					vectorDir.setVisible(false);
					vectorDir.update(vectorDir);
				}
			}
		}
	}

	int Indice = 0;

	static PdVector vNormal = new PdVector(0, 0, 0);

	static double nQuocArrastar = 0.0;

	static boolean estaArrastar = false;

	static int nPlacaArrastar = 0;

}
