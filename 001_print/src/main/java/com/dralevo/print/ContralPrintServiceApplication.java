/*
 * Starts the Spring Boot print service with scheduled tasks enabled and, unless a -h argument is
 * passed, a small status window. The window is built before the context starts but is shown only
 * after SpringApplication.run returns. By then the application-ready event has fired, so
 * PropertyService has chosen its configuration file and the window can show that file's path.
 */
package com.dralevo.print;

import com.dralevo.print.component.AppWindow;
import com.dralevo.print.component.PropertyService;

import java.util.ArrayList;
import java.util.List;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.scheduling.annotation.EnableScheduling;

@SpringBootApplication
@EnableScheduling
public class ContralPrintServiceApplication {

	public static void main(String[] args) {
		List<String> arguments = new ArrayList<>();
		if (args != null) {
			for (String argument : args) {
				arguments.add(argument);
			}
		}
		// The match ignores case and surrounding spaces, so " -H " also runs the service without a
		// window.
		boolean hide = arguments.stream().anyMatch(s -> s.toLowerCase().trim().equals("-h"));

		AppWindow app = null;

		if (!hide) {
			app = new AppWindow();
		}

		ConfigurableApplicationContext context = SpringApplication.run(ContralPrintServiceApplication.class, args);

		if (!hide) {
			// getConfigFile is only set by the application-ready listener, which has already run
			// when run() returns.
			PropertyService propertyService = context.getBean(PropertyService.class);
			app.display(propertyService.getConfigFile().getAbsolutePath());
		}
	}

}
