package com.dralevo.print;

import org.junit.jupiter.api.Test;
import org.springframework.boot.test.context.SpringBootTest;

@SpringBootTest
class ContralPrintServiceApplicationTests {

	@Test
	void contextLoads() {
	}

}
