/*
 * Starts the Spring Boot print service and, unless a "-h" argument is given, builds a status
 * window before startup and shows it once the context is running.
 */
package com.dralevo.print;

import com.dralevo.print.component.AppWindow;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class ContralPrintServiceApplication {

    public static void main(String[] args) {
        List<String> arguments = new ArrayList<>();
        if (args != null) {
            for (String a : args) {
                arguments.add(a);
            }
        }
        // Case and surrounding spaces are ignored, so " -H " also hides the window.
        boolean hide = arguments.stream().anyMatch(s -> s.toLowerCase().trim().equals("-h"));

        AppWindow app = null;

        if (!hide) {
            app = new AppWindow();
        }

        SpringApplication.run(ContralPrintServiceApplication.class, args);

        // app is non-null here exactly when hide is false, because both branches test the same
        // flag.
        if (!hide) {
            app.display();
        }
    }
}
