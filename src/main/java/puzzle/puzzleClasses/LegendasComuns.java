package puzzle.puzzleClasses;

import java.awt.Color;

/**
 * Legendas e cores comuns às várias janelas. Os vectores de legendas são indexados pela
 * língua (AppletPuzzle.nLingua; 0 = português).
 */
public class LegendasComuns {

	// Cor de fundo das janelas 3D (e da vista plana).
	static Color corFundo = new Color(40, 48, 72);

	// Item "Enrolar" do menu Colagem: legenda e texto de ajuda (tooltip).
	static String[] enrolarLegenda = { "Enrolar" };
	static String[] enrolarFuncao = { "Enrola o puzzle plano na superfície escolhida" };
}
