package puzzle.puzzleClasses;

import java.awt.Color;

/**
 * Dados do puzzle: dimensões do tabuleiro e cor de seleção.
 */
public class Dados {

	// Número de linhas (M) e de colunas (N) de placas do puzzle.
	static int M = 4, N = 4;

	// Cor das arestas das placas seleccionadas (as que podem deslizar para o buraco).
	static Color BordPlaca = new Color(255, 90, 0);
}
