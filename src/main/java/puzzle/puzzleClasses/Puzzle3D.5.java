package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPointSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickEvent;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

/**
 * Drag state is held in static fields, so every instance shares one drag at a time.
 */
public class Puzzle3D extends PjProject implements PvPickListenerIf,PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener{
	// Variáveis para ajudar o drag
	protected static int valorM, valorN;
	static int[][] distCores;
	/**
	 * Each row is a pair: [0] ranges over 0..valorM-1 and [1] over 0..valorN-1, the same layout as
	 * distCores[0].
	 */
	protected static int[][] indPlacasContiguas;
	static String nome;
	static PuDouble m_aDef;
	protected static PgElementSet[] ciliDefs;
	/**
	 * Marker points: vertex 0 is the control point (green), vertex 1 the pick (blue), vertex 2 the
	 * current drag (gray).
	 */
	static PgPointSet p= new PgPointSet(3);
	/**
	 * Where the drag started. Every test compares it with the current drag position.
	 */
	static PdVector pick= new PdVector(0, 0, 0);
	/**
	 * Row of indPlacasContiguas for the plate being dragged.
	 */
	static int nPlacaArrastar=0;
	/**
	 * Result flag. Every quoc method except quocMoeb resets it to 0 on entry, and 1 means the
	 * dragged plate passed its control point.
	 */
	static double nQuocArrastar=0;
	
	// decide se a placa arrastada passou o ponto de controlo (nQuocArrastar=1) no plano projectado
	public void quocPlanoProj(PvPickEvent pos){
		PdVector ponto; 
		double dist1,dist2,dot;
		int indice,indCtrl=0,indCtrl0=0;
		PdVector vectorCtrl=new PdVector(0, 0, 0);
		PdVector vectorCtrl0= new PdVector(0, 0, 0);
		// uma coluna de placas, topo e baixo numa coluna
		PdVector drag=pos.getVertex();
		nQuocArrastar=0;
		// Comparing the int with (valorM-1)/2.0 can only hold for an odd valorM, where it names
		// the middle column. For example, valorM=5 gives 2.0, so the colour sits in column 2.
		if(m_aDef.getValue()==1 && valorN==2 && valorM%2!=0 && indPlacasContiguas[nPlacaArrastar][1]!=distCores[0][1]
				&& distCores[0][0]==(valorM-1)/2.0){
			// The pair is turned into an index into ciliDefs, the deformed mesh of each plate.
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			// Only the x coordinate of vertex 66 is kept, so the test runs on the x axis.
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
				// If the control lies at smaller x than the pick, passing means the drag ends
				// farther from it. Otherwise passing means the drag ends closer.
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
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			// Here x is dropped and the comparison runs in the yz plane.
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
			indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			indCtrl=132;
			indCtrl0=0;
			vectorCtrl= new PdVector(ciliDefs[indice].getVertex(indCtrl).m_data[0],
					ciliDefs[indice].getVertex(indCtrl).m_data[1],ciliDefs[indice].getVertex(indCtrl).m_data[2]);
			vectorCtrl0=new PdVector (ciliDefs[indice].getVertex(indCtrl0).m_data[0],
					ciliDefs[indice].getVertex(indCtrl0).m_data[1],ciliDefs[indice].getVertex(indCtrl0).m_data[2]);
			// The control axis is built from vertices indCtrl and indCtrl0 of the dragged plate's
			// deformed mesh.
			PdVector vect=Metodos.uni(Metodos.uv(vectorCtrl,vectorCtrl0));
			p.setVertex(0,vectorCtrl);
			p.showVertexColors(true);
			p.setVertexColor(0,Color.green);
			p.update(p);
			PdVector dire=Metodos.uni(Metodos.uv(pick,drag));
			dot= PdVector.dot(vect,dire);
			// If both vectors are unit length, dot > 0.5 means the drag runs within 60 degrees of
			// the control axis.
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
			// This branch sets the flag on the opposite test: it fires when the drag direction
			// lies outside that 60 degree cone.
			if(dot<0.5){
				nQuocArrastar=1;
			}
		}

    }
	
	
	public void quocKlein(PvPickEvent pos) {
		PdVector ponto; 
		double dist1,dist2;


		PdVector drag=pos.getVertex();
		nQuocArrastar=0;
	    double nQ;

	    // duas colunas e número ímpar de linhas
		if(m_aDef.getValue()==1 && valorM==2 && valorN%2!=0 && distCores[0][1]==(valorN-1)/2.0
				&& indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
			// The general quotient is kept in nQ and the flag is cleared again. nQ only picks the
			// rule: with nQ==0 the drag counts when it ends closer to the control point than the
			// pick, otherwise when it ends farther.
			nQuocArrastar=quocienteGeral0(pos);
			nQ=nQuocArrastar;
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
	 * This method never clears nQuocArrastar. It can only raise it to 1, and otherwise leaves
	 * whatever value was there before.
	 */
	public static void quocMoeb(PdVector drag) {
		PdVector ponto; 
		double dist1,dist2;

		// duas colunas: o ponto de controlo é o da placa espelhada na linha
		if(m_aDef.getValue()==1 && valorM==2 && indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
			int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
			// indice/valorN is already integer division, so q is the row and r the column. The
			// mirrored plate keeps the row and reverses the column: valorN=4, indice=5 gives q=1,
			// r=1 and the new index 4*1+(4-1-1)=6.
			double q=Math.floor(indice/valorN);
			double r=indice%valorN;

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


	public static void quocCili(PdVector drag) {
		double dist1,dist2;
		// duas colunas: o ponto de controlo é o da placa espelhada na linha
		nQuocArrastar=0;
		// There are no braces, so the inner test only runs in pick mode [0][1] with
		// Puzzle2D.semTraco set.
		if(AppletPuzzle.modosPick[0][1].isSelected()&& Puzzle2D.semTraco)
			if(m_aDef.getValue()==1 && valorM==2 && indPlacasContiguas[nPlacaArrastar][0]!=distCores[0][0]){
				int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
				double q=Math.floor(indice/valorN);
				double r=indice%valorN;
				indice=(int) (valorN*q+(valorN-1-r));
				// The control here is vertex 0 of the mirrored plate, projected to z=0.
				dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),new PdVector(ciliDefs[indice].getVertex(0).m_data[0],ciliDefs[indice].getVertex(0).m_data[1], 0.0)));
				dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),new PdVector(ciliDefs[indice].getVertex(0).m_data[0],ciliDefs[indice].getVertex(0).m_data[1], 0.0)));
				if(dist1>dist2){nQuocArrastar=1;}
			}
	}
	
	
	
	public static void quocToro(PdVector drag) {
		nQuocArrastar=0;
		double dist1,dist2;
		// There are no braces here, so the whole else-if chain below belongs to this if. Nothing
		// is tested unless pick mode [0][1] is selected and Puzzle2D.semTraco is true.
		if(AppletPuzzle.modosPick[0][1].isSelected()&& Puzzle2D.semTraco)
			// duas colunas, deformação completa: distância à origem
			if(m_aDef.getValue()==1 && valorM==2 &&
					Contig(nome, distCores[0])[nPlacaArrastar][0]!=distCores[0][0]){
				// Both distances are taken to the origin in the xy plane, with z dropped.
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
					// When distCores[0][0]==0 the flag is set if the drag ends closer to the
					// origin than the pick. Otherwise it is set if the drag ends farther away.
					if(distCores[0][0]==0){if(vectorCtrl.m_data[0]<pick.m_data[0]){ if(dist1>dist2)nQuocArrastar=1;}else if(dist1>dist2)nQuocArrastar=1;}
					else{ if(vectorCtrl.m_data[0]>pick.m_data[0]){if(dist1<dist2) nQuocArrastar=1;}
					else if(dist1<dist2) nQuocArrastar=1;
					
					}
				}else
					// duas linhas, deformação completa
					if(m_aDef.getValue()==1 && valorN==2 &&
							Contig(nome, distCores[0])[nPlacaArrastar][1]!=distCores[0][1]){
						int indice=Metodos.parOrdInd(indPlacasContiguas[nPlacaArrastar],valorM,valorN);
						PdVector vectorCtrl= new PdVector (ciliDefs[indice].getVertex(66).m_data[0],ciliDefs[indice].getVertex(66).m_data[1]
								, 0.0);
						dist1= Math.abs(PdVector.dist(new PdVector(pick.m_data[0], pick.m_data[1], 0.0),vectorCtrl));
						dist2= Math.abs(PdVector.dist(new PdVector(drag.m_data[0], drag.m_data[1], 0.0),vectorCtrl));
						// The control point is vertex 66 of the dragged plate with z dropped.
						// Which x side the pick is on decides whether ending closer or farther
						// counts.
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

}
