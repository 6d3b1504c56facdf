/*
 * Spring Boot entry point: main starts the application with StatApplication as its configuration
 * source.
 */
package io.github.prinevik.stat;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

@SpringBootApplication
public class StatApplication {

    public static void main(String[] args) {
        SpringApplication.run(StatApplication.class, args);
    }

}
