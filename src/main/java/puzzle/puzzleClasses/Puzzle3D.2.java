package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgTexture;
import jv.number.PuDouble;
import jv.objectGui.PsImage;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickListenerIf;

public class Puzzle3D extends PjProject implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {

	protected  static boolean mostraPlano = false;
	protected static PgElementSet[] facesCili;
	protected static boolean mostraCili = false;
	static Color corArestas;
	static double sizeArestas;
	protected static Color corSele;
	protected static double sizeSele;
	protected static PgElementSet[] facesToro;
	protected static boolean mostraToro = false;
	protected static PgElementSet[] facesTiraM;
	protected static boolean mostraTiraM = false;
	protected static PgElementSet[] facesGarrafaK;
	protected static int numXLinesGarrafaK, numYLinesGarrafaK;
	protected static boolean mostraGarrafaK = false;
	protected static PgElementSet[] facesPlanoProj;
	protected static int numXLinesPlanoProj, numYLinesPlanoProj;
	protected static boolean mostraPlanoProj = false;
	protected static int valorM;
	protected static int[] valorMAntigo;
	protected static int valorN;
	protected static int[] valorNAntigo;
	static int distCores[][];
	protected static int indPlacasContiguas[][];
	protected static double transp[][];
	static double transpMin = 0, transpMax = 0.2;
	static String nome;
	protected static PsImage m_image[];
	static PuDouble m_aDef;
	protected static boolean inicio = false;
	protected static PgElementSet ciliDefs[];

	/**+*************************************************************** 1. Atualização do Puzzle
						  ****************************************************************/
	public static void runUpdate() {

		if (inicio && AppletPuzzle.inicio){
		// oposto and opostoT stay -1 when there is no partner tile. ciliDefs is only indexed by
		// oposto after a -1 check, and -1 never matches a tile index in textura.
		int oposto =0, buraco = 0, opostoT=0;
		oposto = -1;
		buraco = -1;
		opostoT = -1;
if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
	int[][] cores = new int[1][2];
	cores[0][0] = distCores[0][0];
	// buraco is the index of distCores[0] with its second coordinate mirrored, the same column
	// mirroring textura applies to cylinder tiles.
	cores[0][1] = valorN - 1 - distCores[0][1];
	buraco = Metodos.parOrdInd(cores[0], valorM, valorN);
	if (m_aDef.getValue() < 1) {
		// Only a corner tile gets a partner. It mirrors both coordinates of distCores[0]; with
		// valorM = 3, valorN = 4 and distCores[0] = (0, 0), buraco comes from (0, 3) and oposto
		// from (2, 3).
		if (((distCores[0][0] > 0 && distCores[0][0] < valorM - 1)|| (distCores[0][1] > 0 && distCores[0][1] < valorN - 1)))
			oposto = -1;
		else { int[] coresOp = { valorM - 1 - cores[0][0], cores[0][1] };
			oposto = Metodos.parOrdInd(coresOp, valorM, valorN);
		}
	}
}
else {
	if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
		// Up to 0.5 a corner tile has two partners: oposto mirrors the first coordinate and
		// opostoT the second. An interior coordinate clears both.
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
			// Between 0.5 and 1 only the second-coordinate partner remains. At 1 both stay -1.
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
				// Unlike the cylinder, the partner is dropped only when both coordinates are
				// interior, so any border tile keeps one.
				if (cores[0][0] > 0 && cores[0][0] < valorM - 1 && cores[0][1] > 0 && cores[0][1] < valorN - 1)
					oposto = -1;
				}
			} 
		else {
			if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()) {
				if (m_aDef.getValue() <= 0.5) {
					// oposto mirrors both coordinates. Both partners are cleared only when the
					// tile is interior in both coordinates, and opostoT is also cleared when the
					// second coordinate is interior.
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
					// Past 0.5 the partner mirrors the first coordinate instead, and only a corner
					// tile gets one.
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
				// This follows the same rules as the Klein branch.
				if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) {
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
	// Entry 0 of distCores is skipped; its tile is handled through buraco below. The bound comes
	// from Dados.M and Dados.N, so m_image and distCores must hold that many entries.
	for (int i = 1; i < Dados.M * Dados.N; i++) {
		PgTexture texture = new PgTexture();
		texture.setImage(m_image[i].getImage());
		textura(Metodos.parOrdInd(distCores[i], valorM, valorN), texture,oposto,opostoT);
}
	
if (AppletPuzzle.Cil[AppletPuzzle.menuS].isSelected()) {
		facesCili[buraco].showElements(false);
		facesCili[buraco].update(facesCili[buraco]);
		if (m_aDef.getValue() < 1) {
			// With valorM == 2 the partner is not reset here, matching textura, which highlights
			// it anyway for that size.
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
		// Every tile is refreshed once here, after textura has changed textures and highlights.
		for (int i=0; i<valorM*valorN; i++)
			ciliDefs[i].update(ciliDefs[i]);
		}
		// This line runs on every call, so the first call only sets the flag and skips the whole
		// update above. The work happens from the second call on, and only while
		// AppletPuzzle.inicio is also set.
		inicio = true;
}
	
/**
 * Textures tile i of the shape being shown. The mostra flags are tested in order and the first one
 * set wins. While the deformation is below 1, a tile equal to oposto or opostoT does not get the
 * highlight, except in the cases noted below.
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
			// This mirrors the column within a row-major index. i / valorN is already integer
			// division, so the floor changes nothing. With valorN = 4 and i = 5, q = 1 and r = 1,
			// giving nInd = 4 + 2 = 6.
			double q = Math.floor(i / valorN);
			double r = i % valorN;	
			int nInd = (int) (valorN * q + (valorN - 1 - r));
			int ind =Metodos.parOrdInd(distCores[0], valorM, valorN);
			
			ciliDefs[nInd].makeQuadrElementTexture(12, 12);
			ciliDefs[nInd].setTexture(texture);
			ciliDefs[nInd].showElementTexture(true);
			if (AppletPuzzle.luzes[0].isSelected()) {
				if (m_aDef.getValue() < 1 && valorM == 2) {
					// This is an exact comparison, so the highlight shows only when the face's
					// transparency was set from transpMax itself.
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
			// Only the tile whose mirrored index is the position of distCores[0] is made visible
			// again.
			if (ind==nInd){
			facesCili[nInd].showElements(true);
			ciliDefs[nInd].showElements(true);
			}
			facesCili[nInd].update(facesCili[nInd]);
			}
		else {
		if (mostraToro) {
		ciliDefs[i].makeQuadrElementTexture(12 , 12 );
		ciliDefs[i].setTexture(texture);
		ciliDefs[i].showElementTexture(true);
		if (AppletPuzzle.luzes[0].isSelected()) {
			if (facesToro[i].getTransparency() == transpMax) {
				// With one dimension equal to 2, a tile sharing the row or column of distCores[0]
				// is highlighted even when it is a partner.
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
			ciliDefs[nInd].makeQuadrElementTexture(12 , 12 );
		ciliDefs[nInd].setTexture(texture);
		ciliDefs[nInd].showElementTexture(true);
		if (ind==nInd)
		ciliDefs[nInd].showElements(true);
		}
		else {
			if (mostraGarrafaK) {
				facesGarrafaK[i].makeQuadrElementTexture(numXLinesGarrafaK, numYLinesGarrafaK);
				facesGarrafaK[i].setTexture(texture);
				facesGarrafaK[i].showElementTexture(true);
				facesGarrafaK[i].update(facesGarrafaK[i]);
				ciliDefs[i].makeQuadrElementTexture(12 , 12 );
				ciliDefs[i].setTexture(texture);
				ciliDefs[i].showElementTexture(true);
				if (AppletPuzzle.luzes[0].isSelected()) {
					// Here the highlight test uses the boundary size rather than the transparency.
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
			if (mostraPlanoProj) {
				facesPlanoProj[i].makeQuadrElementTexture(numXLinesPlanoProj, numYLinesPlanoProj);
				facesPlanoProj[i].setTexture(texture);
				facesPlanoProj[i].showElementTexture(true);
				facesPlanoProj[i].update(facesPlanoProj[i]);
				ciliDefs[i].makeQuadrElementTexture(12 ,12 );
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
	int ind = 0;
	transp = new double[valorM][valorN];
	String n = nome;
	// Below full deformation, neighbours are found as on the rectangle, or as on the cylinder for
	// Tor, Klein and planoProj past 0.5. The latter applies only once runUpdate has set inicio.
	if (m_aDef.getValue()<1){ 
	n = "rectângulo";
	if (inicio){
		if ((AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected() || AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()
				|| AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) && (m_aDef.getValue() > 0.5))
				n = "cilindro";
	}}
	// The first four entries returned by Contig are taken as neighbour positions of distCores[0].
	indPlacasContiguas = Contig(n, distCores[0]);
	// i and j only count valorM * valorN steps, and ind walks distCores in order, so distCores
	// needs that many entries. distCores[0] gets transpMin, its neighbours get transpMax, and
	// every other tile gets transpMin.
	for (int i = 0; i < valorM; i++)
		for (int j = 0; j < valorN; j++) {
			transp[distCores[0][0]][distCores[0][1]] = transpMin;
			if (ind != 0) {
				for (int k = 0; k < 4; k++) {
					if ((indPlacasContiguas[k][0] == distCores[ind][0]) && (indPlacasContiguas[k][1] == distCores[ind][1])) {
						transp[distCores[ind][0]][distCores[ind][1]] = transpMax;
						// Setting k to 4 ends the loop, so a match is not overwritten by later
						// entries that don't match.
						k = 4;
					} else
						transp[distCores[ind][0]][distCores[ind][1]] = transpMin; 
				}
			}
			ind++;
		}
}
public void corA() {
	int ind = 0;
	transp = new double[valorM][valorN];
	String n = nome;
	if (m_aDef.getValue()<1) {
		n = "rectângulo";
		if (inicio){
			if ((AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected() || AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()
					|| AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()) && (m_aDef.getValue() > 0.5))
					n = "cilindro";
		}}
	indPlacasContiguas = Contig(n, distCores[0]);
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
 * Unlike cor, this reuses the existing transp array, so cor or corA must already have sized it for
 * the current valorM and valorN. Klein past 0.5 uses "klein" here rather than "cilindro".
 */
public static void mudancaCor() {
	String n = nome;
	if (m_aDef.getValue() < 1) {
		n = "rectângulo";
		if (inicio){
				if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()) {
					if ((m_aDef.getValue() > 0.5)) {
						n = "cilindro";
						}
					else { if ((m_aDef.getValue() == 1))
						n = "toro";
					}
				}
				if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected() && (m_aDef.getValue() > 0.5))
					n = "klein";
				if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected() && (m_aDef.getValue() == 1))
					n = "planoProj";
			}}
	indPlacasContiguas = Contig(n, distCores[0]);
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
 * Each selected shape is rebuilt and its size stored in its own slot of valorMAntigo and
 * valorNAntigo: Rect 0, Cil 1, Tor 2, Moeb 3, Klein 4, planoProj 5. The arrays therefore need six
 * entries, and the checks do not exclude each other.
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
	// For Klein and planoProj def runs before objectoPick; the other shapes pick first.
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
	run();
	dispDef().update(dispDef());
	dispDefVD().update(dispDefVD());
 
}

/**
 * This does the same rebuild as tudo, but without def, run or the display updates.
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
}
