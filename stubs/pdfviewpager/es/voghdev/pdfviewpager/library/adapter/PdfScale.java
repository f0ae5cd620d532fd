/*
 * Stand-in for es.voghdev.pdfviewpager (the adapter's page scale), which the registry does not
 * serve. Written from this app's callers.
 */
package es.voghdev.pdfviewpager.library.adapter;

import java.io.Serializable;

/**
 * The zoom a page opens with, and the point it is centred on; the default shows the whole page.
 */
public class PdfScale implements Serializable {
    public float scale = 1.0f;
    public float centerX = 0f;
    public float centerY = 0f;

    public PdfScale() {
    }

    public PdfScale(float scale, float centerX, float centerY) {
        this.scale = scale;
        this.centerX = centerX;
        this.centerY = centerY;
    }
}
