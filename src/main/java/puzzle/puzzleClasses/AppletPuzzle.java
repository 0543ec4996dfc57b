package puzzle.puzzleClasses;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.GridLayout;
import java.awt.RenderingHints;
import java.awt.Window;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import jv.project.PvCameraIf;
import jv.vecmath.PdVector;
import jv.viewer.PvViewer;

/**
 * O programa: janela com a vista plana do puzzle (Puzzle2D), as duas janelas 3D do Puzzle3D e os
 * menus. Há nConjMenus = 2 conjuntos de menus: o conjunto 0 na barra de menus da janela e o
 * conjunto 1 num menu de contexto (popup) da vista plana. Os itens dos dois conjuntos partilham o
 * mesmo ButtonModel, por isso a selecção e a activação são sempre iguais; as acções estão só nos
 * itens do conjunto 0 (o modelo partilhado avisa os dois botões, e assim cada clique dá uma só
 * acção).
 */
public class AppletPuzzle extends JPanel {

	private static final long serialVersionUID = 1L;

	// Número de conjuntos de menus (0: barra de menus, 1: menu popup da vista plana).
	static int nConjMenus = 2;
	// Conjunto de menus usado por último.
	static int menuS = 0;
	// Língua das legendas (0 = português).
	static int nLingua = 0;
	// Verdadeiro depois de a janela estar construída.
	static boolean inicio = false;
	static boolean ratoMoverPainel = false;

	// Cópia 2D da posição das placas (distCores[k] = {i, j} da placa k; a placa 0 é o buraco).
	static int[][] distCores;

	// puzzle_2[0]: a vista plana; puzzle_2[1]: o painel com as duas janelas 3D.
	static JPanel[] puzzle_2 = new JPanel[2];

	// Menu "Colagem": a superfície e o enrolamento.
	static JMenu[] colagem;
	static JRadioButtonMenuItem[] Rect, Cil, Tor, Moeb, Klein, planoProj;
	static JCheckBoxMenuItem[] cbEnrolar;

	// Menu "Opções".
	static JMenu[] menuOpcoes;
	static JCheckBoxMenuItem[] animar, luzes, ajudaDin;
	static JRadioButtonMenuItem[][] modosPick;

	static JMenuBar barraMenus;
	static JPopupMenu menuPopup;

	// O projecto 3D, o visualizador e a janela de conteúdo.
	static Puzzle3D puzzle;
	static PvViewer viewer;
	static AppletPuzzle painel;
	static Puzzle2D vista2D;

	// Distância da câmara na vista normal do puzzle plano (as superfícies coladas, centradas na
	// origem, também cabem nela).
	static double distVista = 11.0;

	// Lado (em pixels) das imagens das placas.
	static final int ladoImagem = 128;

	/**
	 * Itens que registam o conjunto de menus a que pertencem: um clique (do rato, do teclado ou
	 * doClick) marca esse conjunto como o último usado antes de a acção correr.
	 */
	static class ItemRadio extends JRadioButtonMenuItem {
		private static final long serialVersionUID = 1L;
		final int conjunto;

		ItemRadio(String texto, int conjunto) {
			super(texto);
			this.conjunto = conjunto;
		}

		@Override
		public void doClick(int pressTime) {
			menuS = conjunto;
			super.doClick(pressTime);
		}
	}

	static class ItemCheck extends JCheckBoxMenuItem {
		private static final long serialVersionUID = 1L;
		final int conjunto;

		ItemCheck(String texto, int conjunto) {
			super(texto);
			this.conjunto = conjunto;
		}

		@Override
		public void doClick(int pressTime) {
			menuS = conjunto;
			super.doClick(pressTime);
		}
	}

	public static void main(String[] args) {
		AppletPuzzle conteudo = construir();
		JFrame janela = new JFrame("Puzzle 3D");
		janela.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		janela.setJMenuBar(barraMenus);
		janela.setContentPane(conteudo);
		janela.pack();
		janela.setLocationRelativeTo(null);
		janela.setVisible(true);
	}

	/**
	 * Constrói tudo menos a janela (serve também sem ecrã): menus, imagens das placas, o
	 * Puzzle3D e o visualizador, as vistas. Devolve o painel de conteúdo; a barra de menus fica
	 * em {@link #barraMenus}.
	 */
	public static AppletPuzzle construir() {
		inicio = false;
		menuS = 0;
		Ajuda.ajudaDinamica = false;
		// Os menus primeiro: Puzzle3D.init lê-os.
		criarMenus();

		// Imagens das placas 1..M*N-1 (a 0 é o buraco).
		Puzzle3D.BImg = new BufferedImage[Dados.M * Dados.N];
		for (int k = 1; k < Dados.M * Dados.N; k++)
			Puzzle3D.BImg[k] = imagemPlaca(k, Dados.M * Dados.N);

		// Um projecto novo tem janelas 3D novas.
		if (Puzzle3D.anim != null && Puzzle3D.anim.isRunning())
			Puzzle3D.anim.stop();
		Puzzle3D.m_dispDef = null;
		Puzzle3D.m_dispDefVD = null;

		puzzle = new Puzzle3D();
		viewer = new PvViewer();
		viewer.addProject(puzzle);
		viewer.selectProject(puzzle); // chama puzzle.start(), que cria as duas janelas 3D

		painel = new AppletPuzzle();

		// As duas janelas 3D lado a lado.
		JPanel paineis3D = new JPanel(new GridLayout(1, 2, 4, 0));
		paineis3D.setBackground(Color.darkGray);
		Component disp = (Component) Puzzle3D.m_dispDef;
		Component dispVD = (Component) Puzzle3D.m_dispDefVD;
		for (Component c : new Component[] { disp, dispVD }) {
			c.setPreferredSize(new Dimension(450, 450));
			paineis3D.add(c);
		}
		puzzle_2[1] = paineis3D;

		// A vista plana, com o conjunto 1 de menus, e por baixo o texto de ajuda.
		vista2D = new Puzzle2D();
		vista2D.setComponentPopupMenu(menuPopup);
		vista2D.setToolTipText("Botão direito: menus");
		puzzle_2[0] = vista2D;

		JPanel esquerda = new JPanel(new BorderLayout(0, 4));
		JLabel titulo2D = new JLabel("Puzzle plano", JLabel.CENTER);
		esquerda.add(titulo2D, BorderLayout.NORTH);
		esquerda.add(vista2D, BorderLayout.CENTER);
		JScrollPane ajuda = new JScrollPane(Ajuda.texto);
		ajuda.setPreferredSize(new Dimension(300, 250));
		esquerda.add(ajuda, BorderLayout.SOUTH);

		painel.setLayout(new BorderLayout(6, 0));
		painel.setBorder(BorderFactory.createEmptyBorder(6, 6, 6, 6));
		painel.add(esquerda, BorderLayout.WEST);
		painel.add(paineis3D, BorderLayout.CENTER);

		// Cópia (valores) das posições das placas para a vista plana.
		distCores = new int[Puzzle3D.distCores.length][];
		for (int k = 0; k < distCores.length; k++)
			distCores[k] = Puzzle3D.distCores[k].clone();

		inicio = true;
		puzzle.tudoInicioApplet(true, false, false, false, false, false);
		camera();
		cameraProp();
		return painel;
	}

	/** Cria os dois conjuntos de menus; os itens do conjunto k > 0 partilham o modelo dos do 0. */
	static void criarMenus() {
		colagem = new JMenu[nConjMenus];
		menuOpcoes = new JMenu[nConjMenus];
		Rect = new JRadioButtonMenuItem[nConjMenus];
		Cil = new JRadioButtonMenuItem[nConjMenus];
		Tor = new JRadioButtonMenuItem[nConjMenus];
		Moeb = new JRadioButtonMenuItem[nConjMenus];
		Klein = new JRadioButtonMenuItem[nConjMenus];
		planoProj = new JRadioButtonMenuItem[nConjMenus];
		cbEnrolar = new JCheckBoxMenuItem[nConjMenus];
		animar = new JCheckBoxMenuItem[nConjMenus];
		luzes = new JCheckBoxMenuItem[nConjMenus];
		ajudaDin = new JCheckBoxMenuItem[nConjMenus];
		modosPick = new JRadioButtonMenuItem[nConjMenus][2];

		for (int k = 0; k < nConjMenus; k++) {
			// Menu Colagem
			colagem[k] = new JMenu("Colagem");
			Rect[k] = new ItemRadio("Rectângulo", k);
			Rect[k].setToolTipText("Puzzle plano, sem colagens");
			Cil[k] = new ItemRadio("Cilindro", k);
			Cil[k].setToolTipText("Cola dois lados opostos");
			Tor[k] = new ItemRadio("Toro", k);
			Tor[k].setToolTipText("Cola os dois pares de lados opostos");
			Moeb[k] = new ItemRadio("Faixa de Möbius", k);
			Moeb[k].setToolTipText("Cola dois lados opostos, invertendo um deles");
			Klein[k] = new ItemRadio("Garrafa de Klein", k);
			Klein[k].setToolTipText("Cola um par de lados directamente e o outro invertido");
			planoProj[k] = new ItemRadio("Plano projectivo", k);
			planoProj[k].setToolTipText("Cola os dois pares de lados, ambos invertidos");
			cbEnrolar[k] = new ItemCheck(LegendasComuns.enrolarLegenda[nLingua], k);
			cbEnrolar[k].setToolTipText(LegendasComuns.enrolarFuncao[nLingua]);

			// Menu Opções
			menuOpcoes[k] = new JMenu("Opções");
			animar[k] = new ItemCheck("Animar", k);
			animar[k].setToolTipText("Volta a vista à posição guardada");
			luzes[k] = new ItemCheck("Luzes", k);
			luzes[k].setToolTipText("Destaca as placas vizinhas do buraco");
			modosPick[k][0] = new ItemRadio("Modo rápido", k);
			modosPick[k][0].setToolTipText("Um clique numa placa vizinha do buraco fá-la deslizar");
			modosPick[k][1] = new ItemRadio("Modo arrastar", k);
			modosPick[k][1].setToolTipText("Arraste a placa vizinha para o buraco (Enter termina)");
			ajudaDin[k] = new ItemCheck("Ajuda dinâmica", k);
			ajudaDin[k].setToolTipText("Um clique nas janelas 3D mostra as instruções");

			if (k > 0) {
				JMenuItem[] itens = { Rect[k], Cil[k], Tor[k], Moeb[k], Klein[k], planoProj[k], cbEnrolar[k],
						animar[k], luzes[k], modosPick[k][0], modosPick[k][1], ajudaDin[k] };
				JMenuItem[] itens0 = { Rect[0], Cil[0], Tor[0], Moeb[0], Klein[0], planoProj[0], cbEnrolar[0],
						animar[0], luzes[0], modosPick[0][0], modosPick[0][1], ajudaDin[0] };
				for (int n = 0; n < itens.length; n++)
					itens[n].setModel(itens0[n].getModel());
			}

			ButtonGroup superficies = new ButtonGroup();
			for (JRadioButtonMenuItem it : new JRadioButtonMenuItem[] { Rect[k], Cil[k], Tor[k], Moeb[k], Klein[k],
					planoProj[k] }) {
				superficies.add(it);
				colagem[k].add(it);
			}
			colagem[k].addSeparator();
			colagem[k].add(cbEnrolar[k]);

			ButtonGroup modos = new ButtonGroup();
			modos.add(modosPick[k][0]);
			modos.add(modosPick[k][1]);
			menuOpcoes[k].add(animar[k]);
			menuOpcoes[k].add(luzes[k]);
			menuOpcoes[k].addSeparator();
			menuOpcoes[k].add(modosPick[k][0]);
			menuOpcoes[k].add(modosPick[k][1]);
			menuOpcoes[k].addSeparator();
			menuOpcoes[k].add(ajudaDin[k]);
		}

		// Estado inicial (o modelo é partilhado: basta o conjunto 0).
		Rect[0].setSelected(true);
		luzes[0].setSelected(true);
		modosPick[0][0].setSelected(true);

		barraMenus = new JMenuBar();
		barraMenus.add(colagem[0]);
		barraMenus.add(menuOpcoes[0]);

		menuPopup = new JPopupMenu();
		menuPopup.add(colagem[1]);
		menuPopup.add(menuOpcoes[1]);

		// Acções: só nos itens do conjunto 0.
		Rect[0].addActionListener(ev -> superficie("rectângulo"));
		Cil[0].addActionListener(ev -> superficie("cilindro"));
		Tor[0].addActionListener(ev -> superficie("toro"));
		Moeb[0].addActionListener(ev -> superficie("moebius"));
		Klein[0].addActionListener(ev -> superficie("klein"));
		planoProj[0].addActionListener(ev -> superficie("planoProj"));

		luzes[0].addActionListener(ev -> {
			if (puzzle != null)
				puzzle.tudo();
		});

		cbEnrolar[0].addActionListener(ev -> {
			// Desmarcar durante o enrolamento é visto pelo Puzzle3D.setTime, que chama pararEnrolar.
			if (cbEnrolar[0].isSelected() && puzzle != null) {
				enabled(false, false);
				for (int k = 0; k < nConjMenus; k++)
					animar[k].setEnabled(false);
				ratoEspera(true);
				puzzle.animar();
			}
		});

		animar[0].addActionListener(ev -> {
			if (animar[0].isSelected() && puzzle != null) {
				enabled(false, true);
				ratoEspera(true);
				puzzle.cam();
				puzzle.animar();
			}
		});

		ajudaDin[0].addActionListener(ev -> {
			Ajuda.ajudaDinamica = ajudaDin[0].isSelected();
			if (Ajuda.ajudaDinamica)
				Ajuda.instrucoesDinamicas("modoJogarMais");
		});
	}

	/**
	 * Escolha da superfície. qual é um dos literais "rectângulo", "cilindro", "toro", "moebius",
	 * "klein", "planoProj" (o Puzzle3D compara nome com ==).
	 */
	static void superficie(String qual) {
		Puzzle3D.nome = qual;
		Puzzle3D.mostraPlano = Puzzle3D.nome == "rectângulo";
		Puzzle3D.mostraCili = Puzzle3D.nome == "cilindro";
		Puzzle3D.mostraToro = Puzzle3D.nome == "toro";
		Puzzle3D.mostraTiraM = Puzzle3D.nome == "moebius";
		Puzzle3D.mostraGarrafaK = Puzzle3D.nome == "klein";
		Puzzle3D.mostraPlanoProj = Puzzle3D.nome == "planoProj";
		if (puzzle != null)
			puzzle.tudo();
	}


	/** Redesenha a vista plana e as janelas 3D. */
	static void execPuzzle() {
		for (JPanel p : puzzle_2)
			if (p != null)
				p.repaint();
		if (Puzzle3D.m_dispDef instanceof Component)
			((Component) Puzzle3D.m_dispDef).repaint();
		if (Puzzle3D.m_dispDefVD instanceof Component)
			((Component) Puzzle3D.m_dispDefVD).repaint();
	}

	/**
	 * Activa ou desactiva as superfícies e as opções; o item Enrolar só quando enrolar é
	 * verdadeiro.
	 */
	static void enabled(boolean ativo, boolean enrolar) {
		if (Rect == null)
			return;
		for (int k = 0; k < nConjMenus; k++) {
			Rect[k].setEnabled(ativo);
			Cil[k].setEnabled(ativo);
			Tor[k].setEnabled(ativo);
			Moeb[k].setEnabled(ativo);
			Klein[k].setEnabled(ativo);
			planoProj[k].setEnabled(ativo);
			animar[k].setEnabled(ativo);
			luzes[k].setEnabled(ativo);
			modosPick[k][0].setEnabled(ativo);
			modosPick[k][1].setEnabled(ativo);
			if (enrolar)
				cbEnrolar[k].setEnabled(ativo);
		}
	}

	/** Cursor de espera ligado ou desligado. */
	static void ratoEspera(boolean espera) {
		Cursor cursor = espera ? Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR) : Cursor.getDefaultCursor();
		if (painel != null) {
			painel.setCursor(cursor);
			Window janela = SwingUtilities.getWindowAncestor(painel);
			if (janela != null)
				janela.setCursor(cursor);
		}
	}

	/** Interrompe o enrolamento e repõe os controlos como no fim do enrolamento. */
	static void pararEnrolar() {
		if (Puzzle3D.anim != null && Puzzle3D.anim.isRunning())
			Puzzle3D.anim.stop();
		ratoEspera(false);
		for (int k = 0; k < nConjMenus; k++) {
			animar[k].setEnabled(true);
			cbEnrolar[k].setSelected(false);
			cbEnrolar[k].setText(LegendasComuns.enrolarLegenda[nLingua]);
			cbEnrolar[k].setToolTipText(LegendasComuns.enrolarFuncao[nLingua]);
		}
		enabled(true, false);
	}

	/**
	 * Vista normal do puzzle plano: o puzzle está em z = 0, com a placa (i, j) em
	 * x em [-j-1, -j] e y em [i, i+1]; a câmara olha de cima (de +z) para o seu centro.
	 */
	static void camera() {
		if (puzzle == null || Puzzle3D.m_dispDef == null)
			return;
		Puzzle3D.m_dispDef.getCamera().setUpVector(new PdVector(0, 1, 0));
		puzzle.cameraDef(new PdVector(-Dados.N / 2.0, Dados.M / 2.0, 0), new PdVector(0, 0, -1), distVista, 0);
	}

	/** Guarda a câmara actual como a vista a que "Animar" regressa. */
	static void cameraProp() {
		if (puzzle == null || Puzzle3D.m_dispDef == null)
			return;
		PvCameraIf cam = Puzzle3D.m_dispDef.getCamera();
		PdVector pos = cam.getPosition();
		PdVector inter = cam.getInterest();
		puzzle.dirActual = new PdVector(pos.m_data[0] - inter.m_data[0], pos.m_data[1] - inter.m_data[1],
				pos.m_data[2] - inter.m_data[2]);
		puzzle.intActualPos = new PdVector(inter.m_data[0], inter.m_data[1], inter.m_data[2]);
		puzzle.distActualPos = cam.getDist();
		puzzle.distActual = cam.getDist();
	}

	/** Imagem da placa k: fundo colorido e o número k a negrito. */
	static BufferedImage imagemPlaca(int k, int total) {
		int lado = ladoImagem;
		BufferedImage im = new BufferedImage(lado, lado, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = im.createGraphics();
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		Color fundo = Color.getHSBColor((k - 1) / (float) Math.max(1, total - 1), 0.55f, 0.95f);
		g.setColor(fundo.darker());
		g.fillRect(0, 0, lado, lado);
		g.setColor(fundo);
		g.fillRect(6, 6, lado - 12, lado - 12);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 72));
		FontMetrics fm = g.getFontMetrics();
		String s = String.valueOf(k);
		int x = (lado - fm.stringWidth(s)) / 2;
		int y = (lado - fm.getHeight()) / 2 + fm.getAscent();
		g.setColor(new Color(20, 20, 30));
		g.drawString(s, x, y);
		g.dispose();
		return im;
	}
}
