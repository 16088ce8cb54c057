/*
 * Checks how PrinterConfig.from reads printer settings from a Spring Environment: the defaults
 * when nothing is set, tolerant parsing of the scaling name, and the page-format and
 * imageable-area values when they are supplied.
 */
package com.dralevo.print.resources;

import org.apache.pdfbox.printing.Scaling;
import org.junit.jupiter.api.Test;
import org.springframework.mock.env.MockEnvironment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class PrinterConfigTests {

    @Test
    void readsSettingsWithTheirDefaults() {
        // An empty environment gives the defaults: both switches off, SHRINK_TO_FIT, paper 226
        // wide and 2000 high, and an imageable height that also defaults to 2000.
        PrinterConfig defaults = PrinterConfig.from(new MockEnvironment());
        assertFalse(defaults.isUsePageFormat());
        assertFalse(defaults.isUseImageableArea());
        assertEquals(Scaling.SHRINK_TO_FIT, defaults.getScaling());
        assertEquals(226, defaults.getPaperWidth());
        assertEquals(2000, defaults.getPaperHeight());
        assertEquals(2000, defaults.getImageableAreaHeight());

        // Surrounding spaces and lower case are accepted in the scaling name, and an unknown name
        // such as BIGGER falls back to SHRINK_TO_FIT instead of failing.
        assertEquals(Scaling.STRETCH_TO_FIT, PrinterConfig.from(new MockEnvironment().withProperty("scaling", " stretch_to_fit ")).getScaling());
        assertEquals(Scaling.SHRINK_TO_FIT, PrinterConfig.from(new MockEnvironment().withProperty("scaling", "BIGGER")).getScaling());

        // Keys carry the pageFormat prefix; both enable flags are set, and each of the six numbers
        // gets a distinct value so that every getter is checked against its own key.
        PrinterConfig config = PrinterConfig.from(new MockEnvironment()
                .withProperty("pageFormat.enable", "true")
                .withProperty("pageFormat.paperWidth", "300")
                .withProperty("pageFormat.paperHeight", "400")
                .withProperty("pageFormat.imageableArea.enable", "true")
                .withProperty("pageFormat.imageableAreaX", "10")
                .withProperty("pageFormat.imageableAreaY", "20")
                .withProperty("pageFormat.imageableAreaWidth", "280")
                .withProperty("pageFormat.imageableAreaHeight", "360"));
        assertTrue(config.isUsePageFormat());
        assertTrue(config.isUseImageableArea());
        assertEquals(300, config.getPaperWidth());
        assertEquals(400, config.getPaperHeight());
        assertEquals(10, config.getImageableAreaX());
        assertEquals(20, config.getImageableAreaY());
        assertEquals(280, config.getImageableAreaWidth());
        assertEquals(360, config.getImageableAreaHeight());
    }
}
