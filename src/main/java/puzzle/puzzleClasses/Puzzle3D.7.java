package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.event.KeyListener;
import java.util.Date;
import jv.anim.PsTimeListenerIf;
import jv.geom.PgElementSet;
import jv.geom.PgPolygonSet;
import jv.number.PuDouble;
import jv.project.PjProject;
import jv.project.PvCameraListenerIf;
import jv.project.PvPickListenerIf;
import jv.vecmath.PdVector;

public class Puzzle3D extends PjProject implements PvPickListenerIf, PvCameraListenerIf, PsTimeListenerIf, Runnable, KeyListener {
    protected static Color corSele;
    protected static double sizeSele;
    protected static PgElementSet linha, linhaP;
    protected static int valorM, valorN;
    static int [][] distCores;
    protected static int [][] indPlacasContiguas;
    static double transpMax = 0.2;
    static String nome;
    static PuDouble m_aDef;
    protected static PgElementSet [] ciliDefs;
    static PgElementSet placaBordo;
    static PgPolygonSet vectorDir;
    
    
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
        
        // The argument is a plate number. It is replaced by the position of its contiguous plate,
        // and ciliDefs is indexed by that position from here on.
        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
        
        PdVector vNormal;
        
        // Only an exactly zero x component counts as a vertical drag. Any other value takes the
        // horizontal branch.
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
            		Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
                    vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                    indVert[0] = 10;
                    indVert[1] = 11;
            	}
            	else {
            		vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                    Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
                    indVert[0] = 1;
                    indVert[1] = 0;
            	}   
            }
            else{
                Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                indVert[0] = 10;
                indVert[1] = 11;
            }
        }
        else{
            if(arr[0] < 0){
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
                Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(120));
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
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
                indVert[0] = 23;
                indVert[1] = 11;
            	}
            	//No caso geral
            	else {
            		vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                    Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(23));
                    indVert[0] = 131;
                    indVert[1] = 143;
            	}
            }
        }
        // indVert always names the same edge that produced vNormal in the branch taken, so the
        // arrow drawn in vectorDir matches the returned normal. Keep the two in step when changing
        // a branch.
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
                ciliDefs[indice].getVertex(indVert[1]), true);
        return vNormal;
    }    
    
  //Faz o mesmo que a anterior mas no caso da banda de Moebius. Ou seja, inverte
    //a ordem dos valores de j para indiretizar a placa como sucede na banda de Moebius
    public static PdVector arrastarVectorNormalMoeb(int indice, double [] arr, PdVector dir){
      int [] indVert = new int [2];
      PdVector vNormal, vNormalAlt;
      indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
      // Mirrors the column inside its row. For example valorN = 4 and indice = 6 give q = 1 and r
      // = 2, so the new index is 4*1 + (4-1-2) = 5.
      double q =  Math.floor(indice/valorN);
      double r = indice % valorN;
      indice = (int) (valorN*q + (valorN - 1 - r));
      if(arr[0] == 0){
          if(arr[1] > 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
            Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
            indVert[0] = 1;
            indVert[1] = 0;
          }
          else{
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
            Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
            indVert[0] = 0;
            indVert[1] = 1;
          }
          // Only the vertical case goes through Metodos.uni here. The horizontal normal is
          // returned as Metodos.uv gives it.
          vNormal = Metodos.uni(vNormal);
      }
      else{
          if(arr[0] < 0){
            vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
            Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(120));
            indVert[0] = 12;
            indVert[1] = 0;
          }
          else{
            if(m_aDef.getValue() == 1 && valorM == 2 && valorN % 2 != 0 && distCores[0][1] == (valorN-1)/2.0 && Contig(nome, distCores[0])[nPlacaArrastar][0] !=
                    distCores[0][0] && nQuocArrastar == 0){
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                vNormalAlt = vNormal;
                indVert[0] = 23;
                indVert[1] = 11;
            }
            else {
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(23));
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
                
            	  Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
                indVert[0] = 10;
                indVert[1] = 11;
              }
              else {
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(1), ciliDefs[indice].getVertex(0));
                Metodos.uv(ciliDefs[indice].getVertex(11), ciliDefs[indice].getVertex(10));
                indVert[0] = 1;
                indVert[1] = 0;
                
              }
              
          }
          else{
              Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(1));
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(10), ciliDefs[indice].getVertex(11));
              indVert[0] = 10;
              indVert[1] = 11;
   
          }
      }
      else{
          if(arr[0] < 0){
              vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
              Metodos.uv(ciliDefs[indice].getVertex(132), ciliDefs[indice].getVertex(120));
              indVert[0] = 12;
              indVert[1] = 0;
          }
          else{
        	//No caso o arrastamento deva ser como dito antes mas considerando que um quociente satisfar
              //é suficiente para ser o mesmo que [0,1]
              if( m_aDef.getValue() > 0.5 && valorM == 2 && Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0] 
                      && nQuocArrastar == 1){
                  Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(12), ciliDefs[indice].getVertex(0));
                  indVert[0] = 12;
                  indVert[1] = 0;
             }
             else{
                vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(12));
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
        PdVector vNormal, vNormalAlt;  
        indice = Metodos.parOrdInd(indPlacasContiguas[indice], valorM, valorN);
        // Same column mirroring as in arrastarVectorNormalMoeb. For example valorN = 3 and indice
        // = 4 give q = 1 and r = 1, so the index stays 4 because column 1 is the middle.
        double q =  Math.floor(indice/valorN);
        double r = indice % valorN;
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
              vNormalAlt = Metodos.uv(ciliDefs[indice].getVertex(143), ciliDefs[indice].getVertex(131));
              indVert [0] = 12;
              indVert [1] = 0;
            }
            else{
              if(m_aDef.getValue() == 1 && valorM == 2 && 
                 Contig(nome, distCores[0])[nPlacaArrastar][0] != distCores[0][0] && nQuocArrastar == 1){
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(23), ciliDefs[indice].getVertex(11));
                  vNormalAlt = vNormal; 
                  indVert[0] = 23;
                  indVert[1] = 11;
              }
              else{
                  vNormal = Metodos.uv(ciliDefs[indice].getVertex(131), ciliDefs[indice].getVertex(143));
                  vNormalAlt = Metodos.uv(ciliDefs[indice].getVertex(0), ciliDefs[indice].getVertex(12));
                  indVert[0] = 131;
                  indVert[1] = 143;
              }
            }
            // Only the horizontal case is passed through Metodos.uni here. The vertical normal is
            // returned as Metodos.uv gives it.
            vNormal = Metodos.uni(vNormal);
            vNormalAlt = Metodos.uni(vNormalAlt);
        }
        Metodos.computeVector(vectorDir, ciliDefs[indice].getVertex(indVert[0]), 
              ciliDefs[indice].getVertex(indVert[1]), true);
        return vNormal;
    }
    
    //Devolve o vetor normal ao arrastamento no retângulo, usando a placa em arrastamento
    public static PdVector arrastarVectorNormalRect(int indice, double [] arr){
        // The plate comes from nPlacaArrastar, the plate being dragged, and the indice argument is
        // overwritten.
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
        int num = 0;
        PdVector cPick = Metodos.difVect(pick2, pick1);
        cPick = Metodos.uni(cPick);
        arrastarVectorNormal(indice, cPick);
        // The dot product below uses the static vNormal field, not a value returned by the call
        // above.
        vNormal = Metodos.uni(vNormal);
        double pInt = cPick.dot(vNormal);
        // During a drag, if the last call had a stronger alignment than this one, the start point
        // is moved to the last mouse position ratoG. The direction is then measured from there, so
        // a curved mouse path does not keep comparing against a stale origin.
        if(!released && Math.abs(dotRato) > Math.abs(pInt)){
            pick = (PdVector) ratoG.clone();
            pick1 = (PdVector) ratoG.clone();
            cPick = Metodos.difVect(pick2, pick1);
            cPick = Metodos.uni(cPick);
            pInt = cPick.dot(vNormal);
        }
        // The code treats ang as degrees. With angMax 80, a drag counts only within 80 degrees of
        // the normal or beyond 100 degrees from it.
        double ang = PdVector.angle(cPick, vNormal);
        double angMax = 80;
        double dotMin = 0.3;
        // A dot product of 0.3 or less in magnitude is too sideways to choose a direction, so no
        // drag happens.
        if(Math.abs(pInt) <= dotMin){
            num = 0;
        }
        else if(Math.abs(ang) < angMax || Math.abs(ang) > 180 - angMax){
            if(pInt < 0){
                num = -1;
            }
            else if(pInt == 0){
                num = 0;
            }
            else{
                num = 1;
            }
        }
        // A backward result is dropped while nPick2D is negative. nPick2D is copied from nPick
        // when a drag ends.
        if(num < 0 && nPick2D < 0){
            num = 0;
        }
        // pick only moves forward when a direction was chosen, so small sideways motion keeps
        // accumulating from the same start point.
        if(num != 0){
            pick = (PdVector) pick2.clone();
        }
        // ratoG and dotRato are kept for the comparison at the top of the next call.
        ratoG = (PdVector) pick2.clone();
        dotRato = pInt;
        // On the first call after a release, atras is left as it was and only released is cleared.
        // From then on, atras follows each result.
        if(!released){
            if(num < 0){
                atras = true;
            }
            else{
                atras = false;
            }
        }
        else{
            released = false;
        }
        return num;
    }
    
    /**
     * Shared drag state. released starts true, so the first call to arrastarFrenteTras does not
     * take the re-basing branch.
     */
    static double dotRato = 0;
    static PdVector pick = new PdVector(0, 0, 0), ratoG = new PdVector(0, 0, 0), vNormal = new PdVector(0, 0, 0);
    static boolean atras = false, released = true;
    static Date data = new Date();
    static long ultimoClick;
    static double esperaSegundoClick = 300;
    static int nPlacaArrastar = 0, nPick = 0, nPick2D = 0; 
    static double nQuocArrastar = 0;
    static double nMaxArrastamentos = 10;
    static boolean estaArrastar= false;
    static double arrasta[];
    static Color corArrastar;
    /**
     * Up to four selected plate indices. -1 marks an empty slot and never matches a plate index.
     */
    static int [] indSele = {-1, -1, -1, -1};
    
    //Coloca a visualização mínima de cada placa para retomar a
  //a vizualização depois de ter acabado o arrastamento
  public static void arrastarMin(){
     // Hides the direction arrow before the plates are restored. It is hidden again at the end
     // after AppletPuzzle.execPuzzle.
     vectorDir.setVisible(false);
     vectorDir.update(vectorDir);
  
     for(int ii = 0; ii < ciliDefs.length; ii++){
      // Only the selected plates get the selection look back: transparency transpMax, colour
      // corSele and border size sizeSele.
      if(indSele[0] == ii || indSele[1] == ii || indSele[2] == ii || indSele[3] == ii){
          ciliDefs[ii].showTransparency(true);
          ciliDefs[ii].setTransparency(transpMax);
          ciliDefs[ii].setGlobalBndColor(corSele);
          ciliDefs[ii].setGlobalBndSize(sizeSele);
          ciliDefs[ii].update(ciliDefs[ii]);
      }
     }
     if(AppletPuzzle.planoProj[0].isSelected()){
    	// The line is visible and shows edges only when both the first pick mode and the first
    	// light option are selected.
    	linha.setVisible(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
    	linha.showEdges(AppletPuzzle.modosPick[0][0].isSelected() && AppletPuzzle.luzes[0].isSelected());
        linha.update(linha);
        // linhaP is shown only when m_aDef is 1 and the middle column or row case holds. For
        // example, Dados.M = 2 and Dados.N = 5 need both the dragged plate's neighbour and
        // distCores[0] in column (5+1)/2 - 1 = 2, and nQuocArrastar must be 0 or 1.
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
     
     
     // nPick is saved into nPick2D before it is reset to 0. The next call to arrastarFrenteTras
     // reads nPick2D to decide whether a backward drag is allowed.
     nPick2D = nPick;
     AppletPuzzle.execPuzzle();
     nPick = 0;
     estaArrastar(false);
     atras = false;
     placaBordo.setVisible(false);
      placaBordo.update(placaBordo);
      vectorDir.setVisible(false);
     vectorDir.update(vectorDir);
  }
  
}
