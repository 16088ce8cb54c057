/*
 * Builds a fixed 400 by 200 window with a white background, the logo scaled to 100 by 100 in the
 * centre, and a green square beside a "Print service running" label along the bottom. display sets
 * the window icon again and makes the frame visible. EXIT_ON_CLOSE means closing the window ends
 * the whole process, the web service included.
 */
package com.dralevo.print.component;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AppWindow extends JFrame {

    public AppWindow(){
        super("DraleVo Print Service");

        this.setSize(400, 200);
        // On a JFrame this goes to the initial content pane, which is replaced below by a
        // BorderLayout panel, so the shown components are laid out by BorderLayout.
        this.setLayout(null);
        this.setResizable(false);
        this.setDefaultCloseOperation(EXIT_ON_CLOSE);
        // Comes after setSize because centring against a null component uses the current size to
        // place the window in the middle of the screen.
        this.setLocationRelativeTo(null);


        Container contentPane = new JPanel(new BorderLayout());
        contentPane.setBackground(Color.WHITE);
        this.setContentPane(contentPane);

        // Loads the logo from the classpath under /static; the label gets a 100 by 100 scaled copy
        // while the window icon keeps the full image.
        ImageIcon icon = new ImageIcon(this.getClass().getResource("/static/dralevo-logo.jpg"));
        Image image = icon.getImage().getScaledInstance(100,100,Image.SCALE_DEFAULT);
        JLabel label = new JLabel(new ImageIcon(image));
        // BorderLayout resizes the CENTER component to the space left over, so this size is
        // replaced when the panel is laid out.
        label.setSize(400, 200);
        contentPane.add(label, BorderLayout.CENTER);

        JPanel statusPanel = new JPanel();

        JPanel statusIndicator = new JPanel();
        statusIndicator.setBackground(Color.green);
        statusIndicator.setForeground(Color.green);
        statusIndicator.setSize(20, 20);

        statusPanel.add(statusIndicator);
        statusPanel.add(new JLabel("Print service running"));

        contentPane.add(statusPanel, BorderLayout.SOUTH);

        ImageIcon logo = new ImageIcon(this.getClass().getResource("/static/dralevo-logo.jpg"));
        this.setIconImage(logo.getImage());

    }

    public void display(){
        ImageIcon logo = new ImageIcon(this.getClass().getResource("/static/dralevo-logo.jpg"));
        this.setIconImage(logo.getImage());

        this.setVisible(true);
    }

}
