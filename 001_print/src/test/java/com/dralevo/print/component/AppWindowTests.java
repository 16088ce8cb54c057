/*
 * Checks that AppWindow shows itself with its title and puts the config location, wrapped in HTML,
 * into a label in the north slot of a BorderLayout.
 */
package com.dralevo.print.component;

import java.awt.BorderLayout;

import javax.swing.JLabel;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

class AppWindowTests {

    @Test
    void showsTheConfigLocationSplitEvery50Characters() {
        // This is 60 characters long, so the text is split once: the first 50 characters, a space,
        // then the last 10.
        String location = "/0123456789".repeat(6);
        AppWindow window = new AppWindow();
        try {
            window.display(location);
            assertTrue(window.isShowing());
            assertEquals("DraleVo Print Service", window.getTitle());
            JLabel label = (JLabel) ((BorderLayout) window.getContentPane().getLayout()).getLayoutComponent(BorderLayout.NORTH);
            assertEquals("<html><body style='margin:0; padding:0;'>" + location.substring(0, 50) + " "
                    + location.substring(50) + "</body></html>", label.getText());
        } finally {
            // Disposing in finally closes the window even when an assertion fails.
            window.dispose();
        }
    }
}
