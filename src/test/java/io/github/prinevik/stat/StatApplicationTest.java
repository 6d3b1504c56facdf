/*
 * Starts the Spring Boot application context and passes if it loads.
 */
package io.github.prinevik.stat;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class StatApplicationTest {

    @Test
    void contextLoads() {
    }
}
