/*
 * Swing window that shows the scaled logo, a green "Print service running" indicator and the path
 * of the configuration file. The frame is fully built in the constructor but stays hidden until
 * display is called with the path. display passes the path through splitText so the HTML label can
 * wrap it.
 */
package com.dralevo.print.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Image;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppWindow extends JFrame {
    private final JLabel fileLocationLabel;

    public AppWindow() {
        super("DraleVo Print Service");
        setSize(400, 200);
        setLayout(null);
        setResizable(false);
        // Closing the window exits the whole JVM, which stops the embedded print service along
        // with it.
        setDefaultCloseOperation(javax.swing.JFrame.EXIT_ON_CLOSE);
        setLocationRelativeTo(null);
        JPanel panel = new JPanel(new BorderLayout());
        panel.setBackground(Color.WHITE);
        // Replacing the content pane means this panel's BorderLayout, not the null layout set
        // above, places the logo, status and path.
        setContentPane(panel);

        //Logo
        ImageIcon icon = new ImageIcon(getClass().getResource("/static/dralevo-logo.jpg"));
        Image image = icon.getImage();
        Image newImg = image.getScaledInstance(100, 100, Image.SCALE_DEFAULT);
        ImageIcon finalImg = new ImageIcon(newImg);
        JLabel label = new JLabel(finalImg);
        label.setSize(400, 200);
        panel.add(label, BorderLayout.CENTER);


        //Status
        JPanel statusPanel = new JPanel();
        JPanel statusIndicator = new JPanel();
        statusIndicator.setBackground(Color.green);
        statusIndicator.setForeground(Color.green);
        statusIndicator.setSize(20, 20);
        statusPanel.add(statusIndicator);
        statusPanel.add(new JLabel("Print service running"));

        JPanel southPanel = new JPanel();
        southPanel.setLayout(new BoxLayout(southPanel, BoxLayout.Y_AXIS));
        southPanel.add(statusPanel);

        // The HTML wrapper lets the label wrap its text; display later replaces this placeholder
        // text with the real path.
        fileLocationLabel = new JLabel("<html><body style='margin:0; padding:0;'>" + "Fichier de configuration : " + "</body></html>");
        panel.add(southPanel, BorderLayout.SOUTH);
        panel.add(fileLocationLabel, BorderLayout.NORTH);

        icon = new ImageIcon(getClass().getResource("/static/dralevo-logo.jpg"));
        setIconImage(icon.getImage());
    }

    /**
     * Must be called after construction to make the frame visible; the path is chunked first
     * because a long unbroken path gives the HTML label no place to wrap.
     */
    public void display(String configLocation) {
        ImageIcon icon = new ImageIcon(getClass().getResource("/static/dralevo-logo.jpg"));
        setIconImage(icon.getImage());
        fileLocationLabel.setText("<html><body style='margin:0; padding:0;'>" + splitText(configLocation) + "</body></html>");
        fileLocationLabel.setHorizontalAlignment(JLabel.CENTER);
        setVisible(true);
    }

    /**
     * Cuts the text into 50-character pieces joined by single spaces. For example, a 120-character
     * path becomes pieces 0–50, 50–100 and 100–120, giving 122 characters with two inserted
     * spaces. An empty string gives an empty result.
     */
    String splitText(String longText) {
        int chunkSize = 50;
        StringBuilder result = new StringBuilder();

        for (int i = 0; i < longText.length(); i += chunkSize) {
            int end = Math.min(i + chunkSize, longText.length());
            String part = longText.substring(i, end);
            result.append(part);

            // Ajouter un espace entre les parties, sauf après la dernière partie
            if (end < longText.length()) {
                result.append(" ");
            }
        }

        return result.toString();
    }
}
