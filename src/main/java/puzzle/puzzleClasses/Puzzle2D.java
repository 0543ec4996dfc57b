package puzzle.puzzleClasses;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * Vista plana (2D) do puzzle. A placa k é desenhada na célula que AppletPuzzle.distCores[k]
 * indica, tal como o rectângulo é visto em 3D: o índice i cresce para cima (linha 0 em baixo) e o
 * índice j cresce para a esquerda (coluna 0 à direita). A placa 0 é o buraco e fica vazia. Uma
 * placa que passou por uma colagem que a espelha (Puzzle3D.Flip) é desenhada espelhada.
 */
public class Puzzle2D extends JPanel {

	private static final long serialVersionUID = 1L;

	// Sem linhas de divisão entre as placas.
	static boolean semTraco = true;

	// Estado do rato na vista plana (o Puzzle3D põe-no a falso no fim de um arrastamento).
	static boolean released = false;

	public Puzzle2D() {
		setBackground(LegendasComuns.corFundo);
		setPreferredSize(new Dimension(300, 300));
	}

	@Override
	protected void paintComponent(Graphics g) {
		super.paintComponent(g);
		int[][] dist = AppletPuzzle.distCores;
		BufferedImage[] imgs = Puzzle3D.BImg;
		if (dist == null)
			return;
		int M = Dados.M, N = Dados.N;
		int largura = getWidth(), altura = getHeight();

		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
		for (int k = 1; k < M * N && k < dist.length; k++) {
			if (dist[k] == null)
				continue;
			int i = dist[k][0], j = dist[k][1];
			// Limites da célula (i, j): linha i a contar de baixo, coluna j a contar da direita.
			int x0 = (N - 1 - j) * largura / N, x1 = (N - j) * largura / N;
			int y0 = (M - 1 - i) * altura / M, y1 = (M - i) * altura / M;
			boolean espelhoJ = false, espelhoI = false;
			if (Puzzle3D.Flip != null && k < Puzzle3D.Flip.length) {
				espelhoI = Puzzle3D.Flip[k][0];
				espelhoJ = Puzzle3D.Flip[k][1];
			}
			// Espelhar troca os cantos de destino.
			int dx0 = espelhoJ ? x1 : x0, dx1 = espelhoJ ? x0 : x1;
			int dy0 = espelhoI ? y1 : y0, dy1 = espelhoI ? y0 : y1;
			if (imgs != null && k < imgs.length && imgs[k] != null) {
				BufferedImage im = imgs[k];
				g2.drawImage(im, dx0, dy0, dx1, dy1, 0, 0, im.getWidth(), im.getHeight(), null);
			} else {
				// Sem imagem: um quadrado com o número da placa.
				g2.setColor(Color.lightGray);
				g2.fillRect(x0, y0, x1 - x0, y1 - y0);
				g2.setColor(Color.black);
				g2.drawString(String.valueOf(k), (x0 + x1) / 2 - 4, (y0 + y1) / 2 + 4);
			}
			if (!semTraco) {
				g2.setColor(Color.white);
				g2.drawRect(x0, y0, x1 - x0 - 1, y1 - y0 - 1);
			}
		}
		g2.dispose();
	}
}
