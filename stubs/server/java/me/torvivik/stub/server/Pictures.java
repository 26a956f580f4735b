// Stand-in for the app's API server (stubs/server): the PNG pictures it serves, drawn with java.awt
// (headless): solid placeholders for /img/<name>.png and the picture captcha.
package me.torvivik.stub.server;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Random;

import javax.imageio.ImageIO;

final class Pictures {

    static {
        if (System.getProperty("java.awt.headless") == null) {
            System.setProperty("java.awt.headless", "true");
        }
    }

    private Pictures() {
    }

    /** A small solid-colour square; the colour follows from the name, so each picture looks the same every time. */
    static byte[] solid(String name) {
        int hash = name.hashCode();
        Color color = Color.getHSBColor((hash & 0xffff) / 65536f, 0.35f + ((hash >>> 16) & 0xff) / 1024f, 0.9f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(color);
        g.fillRect(0, 0, 64, 64);
        g.dispose();
        return png(image);
    }

    /** The picture captcha: the code in large letters over a few noise lines. */
    static byte[] captcha(String code, Random random) {
        BufferedImage image = new BufferedImage(120, 44, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g.setColor(new Color(0xF2F4F7));
        g.fillRect(0, 0, 120, 44);
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(150 + random.nextInt(80), 150 + random.nextInt(80), 150 + random.nextInt(80)));
            g.drawLine(random.nextInt(120), random.nextInt(44), random.nextInt(120), random.nextInt(44));
        }
        for (int i = 0; i < code.length(); i++) {
            g.setColor(new Color(random.nextInt(120), random.nextInt(120), random.nextInt(120)));
            int x = 10 + i * 27;
            int y = 32 + random.nextInt(6) - 3;
            try {
                g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 28));
                g.rotate((random.nextInt(31) - 15) * Math.PI / 180, x + 10, y - 10);
                g.drawString(String.valueOf(code.charAt(i)), x, y);
            } catch (Throwable noFonts) {
                g.fillRect(x, y - 20, 16, 20); // a JDK without fonts still gets a picture
            }
            g.setTransform(new AffineTransform());
        }
        g.dispose();
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
