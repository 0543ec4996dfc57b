package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

public class Puzzle3D extends PjProject implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {
	protected static double Pi=Math.PI;
	
	protected static Color corPlano;
	protected static boolean mostraPlano=false, mostraFacesPlano=false, mostraArestasPlano;
	
	protected static PgElementSet[] facesCili;
	
	static Color corArestas;	// Cor das arestas dos puzzles.
	static double sizeArestas;	// Largura das arestas dos puzzles.
	
	protected static Color corBordo;	// Cor das arestas do bordo do plano 3D.
	protected static double sizeBordo;	// Largura das arestas do bordo do plano 3D.
	
	protected static Color corSele;		// Cor dos lados selecionados.
	
	protected static PgElementSet[] facesToro;
	static protected double distCentroToro, raioMenorToro;
	
	protected static PgElementSet[] facesTiraM;
	protected static double comprimentoTiraM, larguraTiraM;
	
	protected static PgElementSet[] facesGarrafaK;
	protected static PgElementSet linha;
	protected static double rMaiorGarrafaK, rMenorGarrafaK;
	protected static PgElementSet linhaP;
	
	protected static PgElementSet[] facesPlanoProj;
	static double aberturaPlanoProj=10, larguraPlanoProj=20, comprPlanoProj=16, altPontasPlanoProj=10;
	
	protected static int valorM, valorN;
	static int[][] distCores;
	
	protected static int[][] indPlacasContiguas;
	protected static double[][] transp;
	static double transpMin=0;	// Transparência dos placas quando fazemos o 3D.
	
	static String nome;
	static PuDouble m_aDef;
	
	protected static PgElementSet[] ciliDefs;
	
	static PgElementSet placaBordo;
	static PgPolygonSet vectorDir;
	static PdVector trans, dir;
	
	static boolean atras=false;			// Direção no arrastamento das placas.
	static int nPlacaArrastar=0;		// Número da placa que estamos a arrastar.
	static double nQuocArrastar=0;		// 0 se k está entre 0 e 1/2 e 1 se é entre 1/2 e 1.
	static int nPick=0;					// Quantas vezes clicamos na mesma placa.
	static double nMaxArrastamentos=10;	// Duração do arrastamento.
	static boolean estaArrastar=false;	// Verdadeiro se ainda estamos a fazer o movimento de arrastar.
	static double[] arrasta;
	static int[] indSele={-1,-1,-1,-1};

	public static void arrastar(int i, double quoc){
		
		/*
		 * Método chamado a cada clique do rato durante o arrastamento.
		 * @param i é o índice da peça selecionada.
		 */
		
		if(AppletPuzzle.modosPick[0][0].isSelected())	// Com o modo rápido de seleção ativo,
			nPick=(int)nMaxArrastamentos;				// passamos logo ao arrastamento final.
		if(nPick<0)
			arrastarMin();
		else if(nPick<nMaxArrastamentos){
			// Only the first click of a drag places the border plate and records the highlighted
			// plates. Later clicks take the else branch and restore the edges instead.
			if(!estaArrastar){
				placaBordo(i);
				/*
				 * No primeiro clique guardamos os índices das placas cujas arestas
				 * estão na cor de seleção.
				 */
				
				int ii, jj;
				
				int ind=0;
				// indSele has four slots, and ind counts how many plates carry the selection
				// colour.
				if(AppletPuzzle.luzes[0].isSelected()){
					for(ii=0; ii<ciliDefs.length; ii++){
						if(ciliDefs[ii].getGlobalBndColor().equals(corSele)){
							indSele[ind]=ii;
							ind++;
						}
					}
					// Unused slots are reset to -1 so indices from an earlier drag do not remain.
					for(jj=ind; jj<indSele.length; jj++)
						indSele[jj]=-1;
				}
				else
					for(jj=0; jj<indSele.length; jj++)
						indSele[jj]=-1;

			}
			else{
				// Edge colour, width and transparency are reset on every later click, and only
				// when luzes[0] is selected.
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
			// The border plate is hidden in the rectangle mode.
			placaBordo.setVisible(!AppletPuzzle.Rect[0].isSelected());
			placaBordo.update(placaBordo);

			estaArrastar(true);		// Agora o projeto está a incorporar o arrastamento.
			// Must run before nPick is stepped below, since arrastarValor reads nPick.
			arrasta=arrastarValor();	// Fração do arrastamento correspondente a nPick.
			
			if(mostraPlano){
				
				// Plane mode shifts the plate's grid coordinates by the current drag fraction.
				double ii=indPlacasContiguas[i][0]+arrasta[0];
				double jj=indPlacasContiguas[i][1]+arrasta[1];
				
				// A matriz transp indica a transparência de cada placa.
				Metodos.computePlanoLC(ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], -jj-1, -jj, ii, ii+1, 2, 2, corPlano, corBordo, sizeBordo, transp[indPlacasContiguas[i][0]][indPlacasContiguas[i][1]], mostraFacesPlano, mostraArestasPlano, mostraPlano, true);
				
			}
			else if(AppletPuzzle.planoProj[0].isSelected()){

				Metodos.umaPartePlanoProj(ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, facesPlanoProj, valorM, valorN, m_aDef.getValue(), aberturaPlanoProj, larguraPlanoProj, comprPlanoProj, altPontasPlanoProj, 12, 12, true);
				
			}
			
			else if(AppletPuzzle.Moeb[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa faixa de Möbius, gerámo-la conforme os cliques.
			    
				
				int indice=Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN);
				// Mirrors the column within its row: q is the row and r the column. For valorN=4
				// and indice=6, q=1 and r=2, so the new index is 4*1+(4-1-2)=5. The int division
				// already floors, so Math.floor changes nothing.
				double q=Math.floor(indice/valorN); double r=indice%valorN;
				indice=(int)(valorN*q+(valorN-1-r));
				
				// This differs from the cylinder call only in the faces array, the flag 1 instead
				// of 0 and the size arguments.
				Metodos.umaParteRectCilOuTiraM(ciliDefs[indice], indice, arrasta, facesTiraM, valorM, valorN, m_aDef.getValue(), 1, larguraTiraM/2, comprimentoTiraM, 12, 12, true);
			}
			else if(AppletPuzzle.Tor[0].isSelected()){		// Se a placa selecionada e contígua estiverem num toro, gerámo-la conforme os cliques.
			

				Metodos.umaParteRectCilToros(Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], facesToro, valorM, valorN, m_aDef.getValue(), raioMenorToro, distCentroToro, 12, 12, true);
			}
			else if(AppletPuzzle.Cil[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa tira cilíndrica, gerámo-la conforme os cliques.
			    
				
				int indice=Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN);
				double q=Math.floor(indice/valorN); double r=indice%valorN;
				indice=(int)(valorN*q+(valorN-1-r));
				
				Metodos.umaParteRectCilOuTiraM(ciliDefs[indice], indice, arrasta, facesCili, valorM, valorN, m_aDef.getValue(), 0, valorN/2.0, valorM/(2*Pi), 12, 12, true);

			}
			else if(AppletPuzzle.Klein[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa garrafa de Klein, gerámo-la conforme os cliques.
				Metodos.umaParteRectCilGKs(Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN), arrasta, trans, dir, ciliDefs[Metodos.parOrdInd(indPlacasContiguas[i], valorM, valorN)], facesGarrafaK, valorM, valorN, m_aDef.getValue(), rMenorGarrafaK, rMaiorGarrafaK, 12, 12, true);
			}

			
			
			// Keeps the step used for this frame before nPick changes.
			nPick2D=nPick;
			
			// Backwards drags count down, and reaching 0 mid-drag calls arrastarMin instead of
			// going negative. Forward drags count up until nMaxArrastamentos.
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
			
			// Redraws once per click, after the geometry update.
			AppletPuzzle.execPuzzle();
		}
		else{						// Se já clicámos máximo vezes, chamamos o método seguinte.
			// Reached once nPick is at nMaxArrastamentos (10 by default), or at once in fast
			// selection mode.
			arrastamentoFinal(i);
		}
	}
	
	
	public static void placaBordo(int ind){
		/*
		 * Colocamos a placa selecionada no bordo, para juntá-la à outra.
		 */
		
		double[] arrasta={0,0};		// Como a placa selecionada fica fixa, neste caso as translações são nulas.
		
		// In plane mode no border plate is drawn.
		if(mostraPlano){
			placaBordo.setVisible(false);
			placaBordo.update(placaBordo);
		}
		else if(AppletPuzzle.planoProj[0].isSelected()){
			
			Metodos.umaPartePlanoProj(placaBordo, Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, facesPlanoProj, valorM, valorN, m_aDef.getValue(), aberturaPlanoProj, larguraPlanoProj, comprPlanoProj, altPontasPlanoProj, 12, 12, true);
			
		}
		
		else if(AppletPuzzle.Moeb[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa faixa de Möbius, gerámo-la conforme os cliques.
			
			
			int indice=Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN);
			double q=Math.floor(indice/valorN); double r=indice%valorN;
			indice=(int)(valorN*q+(valorN-1-r));
			Metodos.umaParteRectCilOuTiraM(placaBordo, indice, arrasta, facesTiraM, valorM, valorN, m_aDef.getValue(), 1, larguraTiraM/2, comprimentoTiraM, 12, 12, true);
		}
		else if(AppletPuzzle.Tor[0].isSelected()){		// Se a placa selecionada e contígua estiverem num toro, gerámo-la conforme os cliques.
			

			Metodos.umaParteRectCilToros(Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, placaBordo, facesToro, valorM, valorN, m_aDef.getValue(), raioMenorToro, distCentroToro, 12, 12, true);
		}
		else if(AppletPuzzle.Cil[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa tira cilíndrica, gerámo-la conforme os cliques.
			
			
			int indice=Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN);
			double q=Math.floor(indice/valorN); double r=indice%valorN;
			indice=(int)(valorN*q+(valorN-1-r));
			
			Metodos.umaParteRectCilOuTiraM(placaBordo, indice, arrasta, facesCili, valorM, valorN, m_aDef.getValue(), 0, valorN/2.0, valorM/(2*Pi), 12, 12, true);

		}
		else if(AppletPuzzle.Klein[0].isSelected()){		// Se a placa selecionada e contígua estiverem numa garrafa de Klein, gerámo-la conforme os cliques.
			Metodos.umaParteRectCilGKs(Metodos.parOrdInd(indPlacasContiguas[ind], valorM, valorN), arrasta, trans, dir, placaBordo, facesGarrafaK, valorM, valorN, m_aDef.getValue(), rMenorGarrafaK, rMaiorGarrafaK, 12, 12, true);
		}
	}
	
	
	public static void arrastamentoFinal(int ind){
		
		/*
		 * Termina o arrastamento: esconde o vetor e a placa do bordo e faz a troca final.
		 */
		
		vectorDir.setVisible(false);
		vectorDir.update(vectorDir);
		
		placaBordo.setVisible(false);
		placaBordo.update(placaBordo);

		
		// planoProj is tested first. Möbius and Klein share pickTiraMGK, and torus and cylinder
		// fall through to pickGeral.
		if(AppletPuzzle.planoProj[0].isSelected())
			pickPlanoProj(ind, nQuocArrastar);
		else if(AppletPuzzle.Moeb[0].isSelected() || AppletPuzzle.Klein[0].isSelected())
			pickTiraMGK(nQuocArrastar, ind);
		else if(AppletPuzzle.Rect[0].isSelected())
			pickPlano(ind);
		else
			pickGeral(ind);

		// Resets the counters and direction so the next drag starts from step 0 going forwards.
		nPick=0;
		nPick2D=0;

		// Re-enables the buttons that were disabled while dragging.
		estaArrastar(false);

		Puzzle2D.released=false;

		atras=false;
	}
	
	static int nPick2D=0;
	
	
	public static void estaArrastar(boolean esta){
		/*
		 * Saber se estamos no meio de arrastamento ou se ele já terminou.
		 * Desta forma podemos inibir os botões enquanto estamos no 3D.
		 * @param esta é se estamos ou não no meio do arrastamento.
		 */
		
		estaArrastar=esta;
		// Every light button is disabled during a drag and enabled again when it ends.
		for(int i=0; i<AppletPuzzle.e; i++)
			AppletPuzzle.luzes[i].setEnabled(!esta);
	}
	
	public static double[] arrastarValor(){
		/*
		 * Translações da placa arrastada, conforme a superfície escolhida
		 * e a posição da placa contígua.
		 */
		
		double arrasta[]={nPick/nMaxArrastamentos, nPick/nMaxArrastamentos};			// Certa distância que arrastamos no 3D.
		
		// For the torus, which axis moves for each neighbour 0..3 depends on whether m_aDef is
		// above 1/2. For example, nPick=3 and nPlacaArrastar=3 with m_aDef>1/2 give {-0.3, 0}.
		if(AppletPuzzle.Tor[0].isSelected()){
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
			// Klein mapping for m_aDef up to 1/2. The larger values split into a 2-column case, a
			// middle-column case and a general case.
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
			// With valorM=2 this holds only for plate 0 in the middle column of an odd valorN, for
			// example valorN=5 gives column (5+1)/2-1=2. The distCores[0][0] test then covers both
			// rows.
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
			
			// The cylinder with m_aDef equal to 1 flips only the x translation.
			if (m_aDef.getValue()==1.0 && Puzzle2D.semTraco && !AppletPuzzle.modosPick[0][0].isSelected() && nQuocArrastar==1) {
				arrasta[0]=-arrasta[0];
			}
			
		}
		else if(AppletPuzzle.planoProj[0].isSelected()){
			// Middle row or column of a 1x-odd or odd-x1 projective grid when m_aDef is 1. Both
			// plates must sit on it, for example Dados.N=5 gives index 2.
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
	
}
