package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

public class Puzzle3D extends PjProject
                               implements PvPickListenerIf,
                               PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {

       /**
        * Same double value as Math.PI.
        */
       protected static double Pi=3.141592653589793;
       protected static Color corFundo;

       // Plano
       protected static PgElementSet[] facesPlano;
       protected static Color corPlano;
       protected static boolean mostraPlano;
       protected static boolean mostraFacesPlano;
       protected static boolean mostraArestasPlano;

       // Cilindro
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

       // Arestas, bordo e seleção
       static Color corArestas;
       static double sizeArestas;
       protected static Color corBordo;
       protected static double sizeBordo;
       protected static Color corSele;
       protected static double sizeSele;

       // Toro
       protected static PgElementSet[] facesToro;
       protected static double distCentroToro;
       protected static double raioMenorToro;

       // Moebius
       protected static PgElementSet[] facesTiraM;
       protected static double comprimentoTiraM;
       protected static double larguraTiraM;

       // Klein
       protected static PgElementSet[] facesGarrafaK;
       protected static PgElementSet linha;
       protected static double rMaiorGarrafaK;
       protected static double rMenorGarrafaK;
       protected static PgElementSet linhaP;

       // Projetivo
       protected static PgElementSet[] facesPlanoProj;
       static double aberturaPlanoProj=10.0;
       static double larguraPlanoProj=20.0;
       static double comprPlanoProj=16.0;
       static double altPontasPlanoProj=10.0;

       // Parâmetros
       protected static int valorM;
       /**
        * Indexed by representation in tudoPick, so it needs at least 6 entries. The same holds for
        * valorNAntigo.
        */
       protected static int[] valorMAntigo;
       protected static int valorN;
       protected static int[] valorNAntigo;
       /**
        * Row 0 holds the (i,j) of the empty position. It is compared against the piece indices in
        * every builder.
        */
       static int[][] distCores;
       /**
        * Rows 0..3 hold the (i,j) of the four pieces next to the hole, read by bordo.
        */
       protected static int[][] indPlacasContiguas;
       protected static double[][] transp;
       static double transpMin=0.0;
       static double transpMax=0.2;
       static String nome;

       // Seleção de Objectos/Faces
       protected static PgElementSet objPick;
       protected static int multM,multN;

       // Restantes parâmetros
       static PuDouble m_aDef;
       protected static PgElementSet[] ciliDefs;
       protected static PdVector[] normalCiliDefs;
       protected double ang;

       /**
        * Passed through to the piece builders on every rebuild.
        */
       static boolean update=false;

       static PdVector trans;
       static PdVector dir;

       /**
        * Builds each requested surface and refreshes the pick mesh after each one. Then it runs
        * once and redraws the deformation display.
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
           run();
           dispDef().update(dispDef());
       }

       /**
        * Rebuilds the pieces of every selected representation and stores the current M and N.
        * Slots 0..5 follow the order rectangle, cylinder, torus, Moebius, Klein, projective plane.
        * The checks are not exclusive.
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
        runUpdate();
       }

       /**
        * Rebuilds the pick mesh objPick for the surface named by nome. Each direction gets
        * mult*count+1 grid lines, e.g. valorM=3 with multM=2 gives 7. nome must match one of the
        * literals exactly, accents included, or nothing is rebuilt.
        */
       public static void objectoPick(){
          multM = 2;
          multN =2 ;
          boolean mostraFaces = false;
          boolean mostraArestas = false;
          if (nome.equals("rectângulo")) {
             // The rectangle pick mesh spans [-valorN,0] x [0,valorM]. It has one line per piece
             // boundary, so piece (i,j) below sits in [-j-1,-j] x [i,i+1].
             Metodos.computePlanoLC(objPick,-valorN,0.0,0.0,valorM,valorN+1,valorM+1,Color.white,corArestas,sizeArestas,0.0,mostraFaces,true,true,true);
           }else if(nome.equals("cilindro")){
             // Only the angular direction is multiplied here. The height direction keeps valorN+1
             // lines.
             Metodos.rectCil(objPick,m_aDef.getValue(),0,valorN/2.,valorM/(2*Pi),multM*valorM+1,valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("toro")) {
            // Grids with 1 or 2 pieces on a side get double the mesh density. multM/multN are
            // reset to 2 at the top of every call, so the increase never carries over to the next
            // surface.
            if (valorM==1||valorN==1||valorM==2||valorN==2){
               multM =4;
               multN =4;
            }
            Metodos.rectCilToro(objPick,m_aDef.getValue(),raioMenorToro,distCentroToro,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("moebius")) {
            // Moebius and Klein also need the denser mesh when M is 2 and N is odd.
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
            Metodos.rectCilGK(trans,dir,objPick,m_aDef.getValue(),rMenorGarrafaK,rMaiorGarrafaK,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }else if (nome.equals("planoProj")) {
            if (valorM==1||valorN==1||valorM==2||valorN==2){
               multM =4;
               multN =4;
            }
            Metodos.rectPlanoProjO(objPick,m_aDef.getValue(),aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,multM*valorM+1,multN*valorN+1,mostraFaces,mostraArestas);
          }//end if
       }//end objectoPick

       public void defInicial(){

          //Definição inicial das linhas
          Metodos.computeLinha(linha,distCores,valorM/(2*Pi),valorN/2,valorM,valorN,12);
          Metodos.computeLinha(linhaP,distCores,valorM/(2*Pi),valorN/2,valorM,valorN,12);
          //Atualiza as peças
          int ind=0;
          // ind equals i*valorN+j, so ciliDefs and normalCiliDefs need at least valorM*valorN
          // entries.
          for (int i=0;i<valorM;i++){
             for (int j=0;j<valorN;j++){
                ciliDefs[ind].showElements(true);
                // The empty slot keeps its edges but hides its faces.
                if (i==distCores[0][0]&&j==distCores[0][1]){// Posição a deixar vazia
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
                normalCiliDefs[ind]=new PdVector(0.2,-1.0,0);
                ind++;
             }//for j
          }//for i
       }//end defIncial()

       /**
        * Rebuilds the piece geometry for the current deformation value of the selected
        * representation.
        */
       public static void def(){//Define os triangulos das defenições de M e N

         //Caso a representação não seja de planoProj esconde a sua linha menor
         if(!AppletPuzzle.planoProj[0].isSelected()){
               linhaP.setVisible(false);
               linhaP.update(linhaP);
         }
         // Nestes valores da deformação atualiza as cores e volta a correr
         if (m_aDef.getValue()==1||(m_aDef.getValue()<=0.64&&m_aDef.getValue()>0.5)){
             mudancaCor();
             tudoRun();
          }//end if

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
          	Metodos.rectCils(ciliDefs,normalCiliDefs,facesCili,valorM,valorN,m_aDef.getValue(),0,valorN/2.,valorM/(2*Pi),12,12,update);
               //Esconde a linha fora da posição final ou no modo de seleção
               if(m_aDef.getValue()!=1||AppletPuzzle.modosPick[0][0].isSelected()){
                  linha.setVisible(false);
                  linha.update(linha);
               }
          }else if (AppletPuzzle.Tor[AppletPuzzle.menuS].isSelected()){
             	Metodos.rectCilToros(ciliDefs,normalCiliDefs,facesToro,valorM,valorN,m_aDef.getValue(),raioMenorToro,distCentroToro,12,12,update);
                if(m_aDef.getValue()!=1||AppletPuzzle.modosPick[0][0].isSelected()){
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.Moeb[AppletPuzzle.menuS].isSelected()){
             	Metodos.rectCils(ciliDefs,normalCiliDefs,facesTiraM,valorM,valorN,m_aDef.getValue(),1,larguraTiraM/2.,comprimentoTiraM,12,12,update);
                Metodos.computeLinha(linha,distCores,larguraTiraM/2.,comprimentoTiraM,valorM,valorN,12);
                // Moebius and Klein hide the line without checking the pick mode.
                if(m_aDef.getValue()!=1){
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.Klein[AppletPuzzle.menuS].isSelected()){//A garrafa é posiconada com um calculo efectuado aqui
             	double Raio=rMaiorGarrafaK;
             	double raio=rMenorGarrafaK;
             	// Worked numbers: p1 is about (Raio+37.70, 100.53, -12.57) and p2 is (Raio, 0,
             	// -12.57). The offset and the translation are derived from these two points only.
             	PdVector p1=new PdVector(Raio-6*(-2*Pi),-16*(-2*Pi),-4*Pi);
             	PdVector p2=new PdVector(Raio,0,-4*Pi);
                dir=Metodos.difVect(p1,p2);//Vector de translação
                PdVector ext1= Metodos.rotacaoVect(p1,dir,Pi/2.);
                PdVector difExt=Metodos.difVect(p1,ext1);//Vector perpendicular (extremidade -> p1)
                double dist=PdVector.dist(p1,ext1);//Valor da distancia para o translate
                // trans and dir are static and are also read by objectoPick for "klein". They stay
                // null until this branch has run once. tudoPick calls objectoPick before def for
                // Klein, so the pick mesh uses the values left by the previous def.
                trans=Metodos.multiNumVect(dist,Metodos.uni(difExt));
                Metodos.rectCilGKs(trans,dir,ciliDefs,normalCiliDefs,facesGarrafaK,valorM,valorN,m_aDef.getValue(),raio,Raio,12,12,update);
                Metodos.computeLinhaGK(linha,distCores,raio,Raio,valorM,valorN,12);
                if(m_aDef.getValue()!=1){//Limpar linha aqui
                   linha.setVisible(false);
                   linha.update(linha);
                }
          }else if (AppletPuzzle.planoProj[AppletPuzzle.menuS].isSelected()){
               Metodos.partesPlanoProj(ciliDefs,normalCiliDefs,facesPlanoProj,valorM,valorN,m_aDef.getValue(),aberturaPlanoProj,larguraPlanoProj,comprPlanoProj,altPontasPlanoProj,12,12,update);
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

       public static void plano(){
          //Cor - RGB:
       	corPlano=Metodos.corRGB(214,180,86);
          mostraFacesPlano=true;
          mostraArestasPlano=true;

          // Replaced on every call. It holds valorM*valorN pieces in the same i*valorN+j order as
          // ciliDefs.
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
        * Sets the outputs corBordo and sizeBordo for piece (i,j). Callers must read them before
        * the next call overwrites them. sizeSele is only updated once the menus exist, otherwise
        * its previous value is used.
        */
       public static void bordo(int i, int j){
          //Definições padrão (reset)
       	corBordo=corArestas;
          sizeBordo=sizeArestas;
          // The menus may not exist yet during initial construction.
          if(AppletPuzzle.Rect!=null){//Só se os menus já existirem
             // Torus, Klein and projective plane get a thicker selection edge. bordoCili below
             // leaves the torus at 1.5.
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
                // Stops at the first matching neighbour.
                k=4;//Termina o ciclo
             }
          }
       }

      public static void bordoCili(double tr, double trMax, int i, int j){
          if(AppletPuzzle.Rect!=null){//Só se os menus já existirem
             if (!(AppletPuzzle.Klein[0].isSelected())&&!(AppletPuzzle.planoProj[0].isSelected())){
                  sizeSele=1.5;
             }else{
                 sizeSele=2.0;
             }
          }
          // Highlight only when tr equals trMax exactly. This works because transparencies are
          // only ever assigned from transpMin/transpMax.
          if (tr==trMax){
          	corBordo=corSele;//Mudar cor de arestas dessas peças
          	sizeBordo=sizeSele;//Aumentar tamanho das arestras dessas peças
          }else{
              //Definições padrão (reset)
            	corBordo=corArestas;
             sizeBordo=sizeArestas;
          }//end if
      }//end bodoCili

       public static void cilindro(){
          //Cor - RGB
          corCilindro=Metodos.corRGB(214,180,86);

          //Geometria
          ptoCilindroB=new PdVector(0.0,0.0,0.0);
          ptoCilindroT=new PdVector(0.0,0.0,valorN);
          // A radius of valorM/(2π) makes the circumference valorM. Each of the valorM columns
          // then spans one unit of arc, matching the unit height of each piece (height valorN
          // split into valorN rows). With valorM=6 the radius is about 0.955.
          raioCilindro=valorM/(2*Pi);
          numXLinesCili=10;
          numYLinesCili=2;
          mostraFacesCili=true;
          mostraArestasCili=true;

          boolean mostraArestasMesmo=false;
          double sizeArestasMesmo=0.5;
          Color corArestasMesmo=corFundo;

          //Ajutar transparencia(corresponder com forma da seguinte matriz tr)
          double[][] t=new double [valorM][valorN];
          for (int i=0;i<valorM;i++){
             for (int j=0;j<valorN;j++){
                t[i][j]=transpMin;
             }//end for
          }//end for
          for (int i=0;i<valorM;i++){//Colunas
             for (int j=0;j<valorN;j++){//Linhas
                if (transp[i][j]==transpMax){
                   //Manter mesmo i que em transp mas esvaziar pos. j logo espelhar para baixo
                   t[i][valorN-1-j]=transpMax;
                }//end if
             }//for j
          }//for i

          //Definição individual por placa(peça):
          facesCili=new PgElementSet[valorM*valorN];
          // Follows the same i*valorN+j order as the plane pieces.
          int ind=0;//inteiro padrão para cilindros(quadrados) individuais que começa em 0
          //Partição angular dos cilindros unitários:
          double[] ang={0,0};//{ini,fin}
          double[] compr={0,0};
          // Angular step per column and height fraction per row. With valorM=4 and valorN=4, piece
          // (1,1) covers angles [π/2, π] and fraction [0.25, 0.5].
          double pAng=(2*Pi)/valorM;
          double pCompr=1.0/valorN;
          for (int i=0;i<valorM;i++){//Faces(quadrados) unitarias
             // The same two arrays are reused for every piece. ang advances once per column, and
             // compr restarts at 0 for each column.
             ang[0]= ang[1];
             ang[1]= ang[1]+pAng;
             compr[1]= 0.0;
             for (int j=0;j<valorN;j++){
               compr[0]= compr[1];
               compr[1]= compr[1]+pCompr;

               facesCili[ind]=new PgElementSet(3);
               if (i==distCores[0][0]&&j==distCores[0][1]){//Posição a deixar vazia
                  Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,t[i][j],false,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
               }else{
                  // The interior test reads transp[i][j], but the transparency passed below and
                  // the bordoCili highlight use the mirrored t[i][j]. The two can refer to
                  // different pieces.
                  if (transp[i][j]==transpMax){//É interior?
                     if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Necessita atualização da cor da placa a baralhar
                        bordoCili(t[i][j],transpMax,i,j);
                        Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corBordo,sizeBordo,t[i][j],mostraFacesCili,mostraArestasCili,mostraArestasMesmo,corArestasMesmo,sizeArestasMesmo,mostraCili);
                     }else{//Sem destaque das peças a baralhar
                        mostraArestasMesmo=false;
                        Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,t[i][j],mostraFacesCili,mostraArestasCili,mostraArestasMesmo,corArestasMesmo,sizeArestasMesmo,mostraCili);
                        facesCili[ind].showTransparency(false);
                        facesCili[ind].update(facesCili[ind]);
                     }//end if
                  }else if(AppletPuzzle.luzes[AppletPuzzle.menuS].isSelected()){//Não é interior mas necessita atualização da cor da placa a baralhar
                     bordoCili(t[i][j],transpMax,i,j);
                     Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corBordo,sizeBordo,t[i][j],mostraFacesCili,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
                  }else{//Não é interior e sem destaque das peças a baralhar
                     Metodos.computePartesCilindroNumLinesProp(facesCili[ind],ptoCilindroB,ptoCilindroT,raioCilindro,numXLinesCili,numYLinesCili,ang,compr,corCilindro,corArestas,sizeArestas,t[i][j],mostraFacesCili,mostraArestasCili,false,corFundo,sizeArestasMesmo,mostraCili);
                     facesCili[ind].showTransparency(false);
                     facesCili[ind].update(facesCili[ind]);
                  }//end if
               }//end if
               ind++;
            }//for j
         }//for i
       }//end cilindro

}
