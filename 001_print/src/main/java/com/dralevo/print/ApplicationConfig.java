/*
 * Spring configuration that registers every component found under the com.dralevo.print package.
 */
package com.dralevo.print;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration
@ComponentScan(basePackages = "com.dralevo.print")
public class ApplicationConfig {
}
