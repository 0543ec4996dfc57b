// Stand-in for JavaView's PgTexture, written for this project (not the real library).
package jv.geom;

import java.awt.Image;

/** A texture: only its image. */
public class PgTexture {
    private Image image;

    public void setImage(Image image) { this.image = image; }

    public Image getImage() { return image; }
}
