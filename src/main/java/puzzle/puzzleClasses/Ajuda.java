package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JTextArea;

/**
 * Ajuda dinâmica: com a opção "Ajuda dinâmica" ligada, um clique nas janelas 3D mostra as
 * instruções do modo em causa em vez de jogar. As instruções aparecem no texto {@link #texto},
 * que o AppletPuzzle coloca na janela (não se usam diálogos).
 */
public class Ajuda {

	// Verdadeiro enquanto a ajuda dinâmica estiver ligada (menu Opções).
	static boolean ajudaDinamica = false;

	// Texto mostrado antes de qualquer pedido de ajuda.
	static final String textoInicial =
			"Escolha a superfície no menu Colagem e jogue nas janelas 3D.\n"
			+ "Ligue \"Ajuda dinâmica\" no menu Opções e clique numa janela 3D para ver as instruções.";

	// Instruções do modo de jogo ("modoJogarMais").
	static final String textoJogarMais =
			"Como jogar:\n"
			+ "- Modo rápido: clique numa placa vizinha do buraco (destacada se \"Luzes\" estiver "
			+ "ligado) e ela desliza para o buraco.\n"
			+ "- Modo arrastar: carregue numa placa vizinha do buraco e arraste-a em direcção ao "
			+ "buraco; a tecla Enter termina o arrastamento.\n"
			+ "- Arrastar com o botão direito do rato roda a vista.\n"
			+ "- O menu Colagem escolhe a superfície (colagem dos lados do rectângulo); "
			+ "\"Enrolar\" enrola o puzzle plano nessa superfície.\n"
			+ "- \"Animar\" (menu Opções) devolve a vista à posição inicial.\n"
			+ "Desligue \"Ajuda dinâmica\" para voltar a jogar.";

	// Área de texto onde as instruções são mostradas.
	static JTextArea texto = criarTexto();

	private static JTextArea criarTexto() {
		JTextArea t = new JTextArea(textoInicial, 7, 30);
		t.setEditable(false);
		t.setLineWrap(true);
		t.setWrapStyleWord(true);
		t.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 12));
		t.setBackground(new Color(250, 250, 235));
		return t;
	}

	/**
	 * Mostra no texto de ajuda as instruções do modo dado. Um modo desconhecido deixa o texto
	 * como está.
	 */
	static void instrucoesDinamicas(String modo) {
		if ("modoJogarMais".equals(modo)) {
			texto.setText(textoJogarMais);
			texto.setCaretPosition(0);
		}
	}
}
