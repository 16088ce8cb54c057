/*
 * Snapshot of the print settings taken from the Spring environment: whether to set a custom paper
 * and imageable area, their sizes, and how PDF pages are scaled. RestService builds a fresh
 * instance for each job, so changes made through the dynamic property source apply to the next
 * print. Sizes are plain integers, and java.awt.print.Paper reads them in 1/72 inch units.
 */
package com.dralevo.print.resources;

import org.apache.pdfbox.printing.Scaling;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.core.env.Environment;

public class PrinterConfig {
    private final static Logger logger = LoggerFactory.getLogger(PrinterConfig.class);
    private boolean usePageFormat = false;
    private boolean useImageableArea = false;
    private Scaling scaling;
    private int paperWidth;
    private int paperHeight;
    private int imageableAreaX;
    private int imageableAreaY;
    private int imageableAreaWidth;
    private int imageableAreaHeight;

    /**
     * Each property falls back to its listed default when absent; a present value that cannot be
     * converted to Boolean or Integer makes the lookup throw instead of using the default.
     */
    public static PrinterConfig from(Environment environment) {
        PrinterConfig config = new PrinterConfig();
        config.usePageFormat = environment.getProperty("pageFormat.enable", Boolean.class, false);
        config.useImageableArea = environment.getProperty("pageFormat.imageableArea.enable", Boolean.class, false);
        // The value is trimmed and upper-cased before matching, so " actual_size " selects
        // ACTUAL_SIZE; any unknown text falls to SHRINK_TO_FIT.
        String scalingStr = environment.getProperty("scaling", "SHRINK_TO_FIT").trim().toUpperCase();
        Scaling scaling = switch (scalingStr) {
            case "STRETCH_TO_FIT" -> Scaling.STRETCH_TO_FIT;
            case "ACTUAL_SIZE" -> Scaling.ACTUAL_SIZE;
            case "SCALE_TO_FIT" -> Scaling.SCALE_TO_FIT;
            default -> Scaling.SHRINK_TO_FIT;
        };
        config.scaling = scaling;
        // The paper and imageable-area defaults match, so enabling the imageable area without
        // other settings yields an area equal to the whole paper.
        config.paperWidth = environment.getProperty("pageFormat.paperWidth", Integer.class, 226);
        config.paperHeight = environment.getProperty("pageFormat.paperHeight", Integer.class, 2000);
        config.imageableAreaX = environment.getProperty("pageFormat.imageableAreaX", Integer.class, 0);
        config.imageableAreaY = environment.getProperty("pageFormat.imageableAreaY", Integer.class, 0);
        config.imageableAreaWidth = environment.getProperty("pageFormat.imageableAreaWidth", Integer.class, 226);
        config.imageableAreaHeight = environment.getProperty("pageFormat.imageableAreaHeight", Integer.class, 2000);
        return config;
    }

    public boolean isUsePageFormat() {
        return usePageFormat;
    }

    public boolean isUseImageableArea() {
        return useImageableArea;
    }

    public Scaling getScaling() {
        return scaling;
    }

    public int getPaperWidth() {
        return paperWidth;
    }

    public int getPaperHeight() {
        return paperHeight;
    }

    public int getImageableAreaX() {
        return imageableAreaX;
    }

    public int getImageableAreaY() {
        return imageableAreaY;
    }

    public int getImageableAreaWidth() {
        return imageableAreaWidth;
    }

    public int getImageableAreaHeight() {
        return imageableAreaHeight;
    }
}
