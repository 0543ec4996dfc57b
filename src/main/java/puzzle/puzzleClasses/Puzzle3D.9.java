package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.Frame;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.number.PuDouble;
import jv.object.PsConfig;
import jv.project.PjProject;
import jv.project.PvCameraEvent;
import jv.project.PvCameraIf;
import jv.project.PvCameraListenerIf;
import jv.project.PvDisplayIf;
import jv.project.PvPickListenerIf;
import jv.project.PvViewerIf;
import jv.vecmath.PdVector;
import jv.vecmath.PuVectorGeom;

/**
 * Project behind the two puzzle displays. All puzzle state lives in static fields, so every
 * instance shares it. Picks permute distCores, may toggle Flip entries, then refresh AppletPuzzle.
 */
public class Puzzle3D extends PjProject
implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, 
Runnable, KeyListener {

//Parâmetros que definem a janela de interação com o utilizador
protected static Color corFundo;
protected static PvDisplayIf    m_dispDef;
protected static PvDisplayIf    m_dispDefVD;
protected static int valorM;
protected static int valorN;
/**
 * Each row holds a two-index position, and row 0 is the reference the pick methods compare
 * against. Besides permuting it, pickPlano copies it into AppletPuzzle, while the other pick
 * methods hand over this same array.
 */
static int distCores[][];
protected static boolean Flip[][];
static String nome; 

protected static PgElementSet objPick;

protected static int multM;
protected static int multN;
static PuDouble	m_aDef;
static boolean update = false;
static int nPlacaArrastar = 0;//guarda numero da 1a placa arrastada 

static int nPick = 0;

/**
 * Returns {quoc, plate index} as doubles. quoc is only ever 0 or 1, and it stays 0 unless m_aDef
 * is 1.
 */
public double[] quocPlanoProj(int in,PdVector vert){ // descoberta do n da placa e do quoc
	double quoc = 0;
	double indice = 0;
	if(Puzzle3D.m_aDef.getValue() == 1){
		//desdobrar
		if((Puzzle3D.valorM == 2 && Puzzle3D.valorN%2!=0 && distCores[0][1]==1) || (Puzzle3D.valorN == 2 &&Puzzle3D.valorM%2!=0&&distCores[0][0]==1)){
			//falta guardar o numero do faces do meio de forma a se conseguir apanha-lo.
			if(Puzzle3D.valorM == 2){
				// Example with valorM=2, valorN=3, multM=2, multN=2 (24 cells): in 0..5 gives 0,
				// 6..10 gives 1, 11..17 gives 1, 18 and up give 0.
				if(in < ( ((double)Puzzle3D.valorN * Puzzle3D.valorM*Puzzle3D.multM*Puzzle3D.multN)/2 -1 ) ){
					if(in < ((double)Puzzle3D.valorN*Puzzle3D.multN*((double)Puzzle3D.multM/2.0)))
						quoc = 0;
					else
						quoc = 1;
				}
				else if(in < (Puzzle3D.valorM*Puzzle3D.multM*Puzzle3D.valorN*Puzzle3D.multN - Puzzle3D.valorN*Puzzle3D.multN*((double)Puzzle3D.multM/2.0)) )
						quoc=1;
				else
					quoc=0;
			}
			else if(Puzzle3D.valorN==2){
				if(distCores[0][1]==1){
					// Exact comparison of in with computed positions. With valorN=2, multM=2,
					// multN=2, only in 11 or 15 gives quoc 0.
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

			// In each corner case quoc is 1 when vert is nearer the first vertex of objPick than
			// the second. objPick must hold both vertex indices.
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
	int[] aa = Metodos.indParOrd(in,Puzzle3D.valorM*Puzzle3D.multM, Puzzle3D.valorN*Puzzle3D.multN);
	// Mirrors the second coordinate across the valorN*multN side, e.g. 0 becomes 5 when that side
	// is 6, before turning it back into an index.
	aa[1] = Puzzle3D.valorN*Puzzle3D.multN-1-aa[1];
	int ini = Metodos.parOrdInd(aa,Puzzle3D.valorM*Puzzle3D.multM, Puzzle3D.valorN*Puzzle3D.multN);
	indice = Metodos.nPlaca(ini,Puzzle3D.multM,Puzzle3D.valorM,Puzzle3D.multN,Puzzle3D.valorN);
	double[] result = {quoc, indice};
	return result;
}

public static void pickPlano(int i){
		//permuta os elementos no array distCores e muda as cores das lojas trocadas
		Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
		Puzzle3D.mudancaCor();//mudar cor da placa branca
		Puzzle3D.tudoPick();//marcar todos os Picks (se nao tirar posicoes nao activas aparecem slegadas)
		// Copies values, so AppletPuzzle.distCores stays a separate array. It needs at least
		// valorM*valorN rows of two entries.
		for(int j=0;j<Puzzle3D.valorM*Puzzle3D.valorN;j++){
			AppletPuzzle.distCores[j][0] = Puzzle3D.distCores[j][0];
			AppletPuzzle.distCores[j][1] = Puzzle3D.distCores[j][1];
		}
		AppletPuzzle.execPuzzle();
}
//mesma funçao para as tiras (sendo os extremos considerados quadrados)
public static void pickTiraMGK(double quoc,int i){
	// Middle-strip case for a 2 by odd board. Both the picked neighbour and row 0 of distCores
	// must be in the middle column, (valorN+1)/2-1, e.g. 2 when valorN is 5.
	if(Puzzle3D.valorM==2&&Puzzle3D.valorN%2==1&&Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==(Puzzle3D.valorN+1)/2-1 && Puzzle3D.distCores[0][1] == (Puzzle3D.valorN+1)/2-1 ){
		if(quoc==0&&Puzzle3D.distCores[0][0]==1 || quoc==1&&Puzzle3D.distCores[0][0]==0){
			boolean New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
			Puzzle3D.Flip[Func.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
		}
	}
	else{

		boolean flag2;
		if(Puzzle3D.valorM == 2)
			flag2 = Func.Contig(Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1];
		else
			flag2 = true;

		// The toggle applies only when the move goes between row index 0 and Dados.M-1, i.e.
		// across the ends of the strip.
		if(flag2 && (Func.Contig(Puzzle3D.distCores[0])[i][0] == 0 && Puzzle3D.distCores[0][0] == Dados.M-1 || Func.Contig(Puzzle3D.distCores[0])[i][0] == Dados.M-1 && Puzzle3D.distCores[0][0] == 0 )){
			boolean New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
			Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
		}
	}
	// Flip is toggled before Permuta because invPlacas looks the plate up in the current
	// distCores; after the swap the same lookup may name another plate.
	Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
	Puzzle3D.mudancaCor();
	Puzzle3D.tudoPick();
	// Shares the array object, so later permutations of Puzzle3D.distCores are seen by
	// AppletPuzzle as well.
	AppletPuzzle.distCores = Puzzle3D.distCores;
	AppletPuzzle.execPuzzle();
}

public static void pickGeral(int i){
	Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
	Puzzle3D.mudancaCor();
	Puzzle3D.tudoPick();
	AppletPuzzle.distCores = Puzzle3D.distCores;
	AppletPuzzle.execPuzzle();
}

public static void pickPlanoProj(int i,double quoc){
		boolean New = false;
		// The middle strip is handled apart only when m_aDef is 1, the board is 2 by odd or odd by
		// 2, and both the neighbour and row 0 sit on the middle line.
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

			boolean flag2;
			// Toggling needs the neighbour to differ from row 0 in the coordinate that has size 2.
			// On a 2 by 2 board it must differ in both.
			if(Dados.M==2&&Dados.N == 2)
				flag2 = (Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1] && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]!=Puzzle3D.distCores[0][0]);
			else if(Dados.M == 2)
				flag2 =  Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]!=Puzzle3D.distCores[0][1];
			else if(Dados.N == 2)
				flag2 =  Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]!=Puzzle3D.distCores[0][0];
			else
				flag2 = true;

			if(flag2){
				if(Puzzle3D.distCores[0][0]==0 && Puzzle3D.distCores[0][1] == 0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==Puzzle3D.valorM-1){
					// quoc 0 selects Flip column 1 and quoc 1 selects column 0. The corner
					// diagonal to this one uses quoc directly.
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
				else if(Puzzle3D.distCores[0][0]==Puzzle3D.valorM-1 && Puzzle3D.distCores[0][1] == 0 && Func.Contig(Puzzle3D.distCores[0])[i][0]==0){
					int num = (int)(1.0-quoc);
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][num] = New;
				}
				else if(Puzzle3D.distCores[0][1]==0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1]==Puzzle3D.valorN-1 || Puzzle3D.distCores[0][1]==Puzzle3D.valorN-1 && Func.Contig(Puzzle3D.distCores[0])[i][1]==0){
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][0] = New;
				}
				else if((Puzzle3D.distCores[0][0]==0 && Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]==Puzzle3D.valorM-1 || Puzzle3D.distCores[0][0]==Puzzle3D.valorM-1 && Func.Contig(Puzzle3D.distCores[0])[i][0]==0)){							
					New = !Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1];
					Puzzle3D.Flip[Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores)][1] = New;
				}
			}
				
		}
		// Above 1 the neighbour's two coordinates are swapped before the plate lookup.
		if(Puzzle3D.m_aDef.getValue() <=1)
			Puzzle3D.Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i],Puzzle3D.distCores),0);
		else{
			int pos[] = {(int)Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][1],(int)Puzzle3D.Contig(Puzzle3D.nome,Puzzle3D.distCores[0])[i][0]};
			Permuta(Puzzle3D.distCores,Puzzle3D.invPlacas(pos,Puzzle3D.distCores),0);
		}
		Puzzle3D.mudancaCor();
		Puzzle3D.tudoPick();
		AppletPuzzle.distCores = Puzzle3D.distCores;
		AppletPuzzle.execPuzzle();
}
	

public void arranjarCamera(){
	PvCameraIf renDef = m_dispDef.getCamera();
	PdVector interest = renDef.getInterest();
	PdVector upVector = renDef.getUpVector();
	PdVector position = renDef.getPosition();
	double scale = renDef.getScale();
	PvCameraIf cam = m_dispDefVD.getCamera();
	// 0.10471975511965977 rad is pi/30, i.e. 6 degrees. The second display looks from the first
	// camera's position turned that far about the line through interest along upVector.
	double angle = -0.10471975511965977;
	cam.setInterest(interest);
	cam.setUpVector(upVector);
	// A copy is rotated so the position vector read from the camera is left as is.
	PdVector pRot = (PdVector)position.clone();
	PuVectorGeom.rotatePointAroundLine(pRot, position, interest, upVector, angle);
	cam.setPosition(pRot);
	cam.setScale(scale);
	// While set, pickCamera ignores camera events, so steering one display does not steer the
	// other back in turn.
	m_bUpdating = true;
	m_dispDefVD.update(cam);
	m_bUpdating = false;
}

public void pickCamera( PvCameraEvent pos ) {
	if (m_bUpdating) {
		return;
	}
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
	// The sign flips with the source so the 6 degree offset is added going to the second display
	// and removed coming back.
	if(dispSrc == m_dispDef ) {
		cam = m_dispDefVD.getCamera();
		dispSteer = m_dispDefVD;
		angle = -0.10471975511965977;
	}
	else {
		cam = m_dispDef.getCamera();
		dispSteer = m_dispDef;
		angle = 0.10471975511965977;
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
boolean m_bUpdating = false;

public void dragCamera( PvCameraEvent pos ) {
	pickCamera(pos);
}

public boolean update(Object event) {
	// Its own event ends here. Any other event is passed to the superclass with this project as
	// the argument.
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
		// Created once; later calls return the same display and add no listeners again.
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
		// Enter acts only while dynamic help is off and nPick is not negative. nPick 0 calls
		// arrastarMin, any other value ends the drag from the stored first plate.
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
