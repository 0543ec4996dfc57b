// Stand-in for JavaView's PsImage, written for this project (not the real library).
package jv.objectGui;

import java.awt.Image;

/** An image with a name. */
public class PsImage {
    private final Image image;
    private final String name;

    public PsImage(Image img, String name) {
        this.image = img;
        this.name = name;
    }

    public Image getImage() { return image; }
}
