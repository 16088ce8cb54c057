/*
 * Tests the running print service through MockMvc: the status endpoint, printing a PDF posted as
 * JSON, and the properties file that PropertyService writes and reloads. PrinterConfig.from reads
 * its settings from the Spring Environment, so a rewritten file only shows up there after
 * updateConfigs runs. The config test deletes the file when it ends so that its edits do not
 * remain.
 */
package com.dralevo.print;

import com.dralevo.print.component.PropertyService;
import com.dralevo.print.resources.PrinterConfig;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.printing.Scaling;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.core.env.Environment;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class ContralPrintServiceApplicationTests {
	@Autowired
	private MockMvc mockMvc;
	@Autowired
	private PropertyService propertyService;
	@Autowired
	private Environment environment;

	/**
	 * The Origin header comes back unchanged in Access-Control-Allow-Origin, not as a wildcard.
	 */
	@Test
	void statusAnswersRunningToAnyOrigin() throws Exception {
		mockMvc.perform(get("/printer/status").header("Origin", "http://shop.example"))
				.andExpect(header().string("Access-Control-Allow-Origin", "http://shop.example"))
				.andExpect(jsonPath("$.serverStatus").value("Running"))
				.andExpect(jsonPath("$.requestResult").value("OK"));
	}

	@Test
	void printsPdfSentAsBase64OrDataAndFailsOnOtherBytes() throws Exception {
		// One two-page PDF is sent through both fields; the data field also takes Base64 text,
		// because Spring's JSON binding reads a byte array from a Base64 string.
		String pdf = Base64.getEncoder().encodeToString(pdf());
		print("{\"base64\":\"" + pdf + "\"}", "OK");
		print("{\"data\":\"" + pdf + "\"}", "OK");
		// Decoding succeeds but the bytes are not a PDF, so the JSON result reports FAILED; the
		// HTTP status is not checked.
		print("{\"base64\":\"" + Base64.getEncoder().encodeToString("not a pdf".getBytes()) + "\"}", "FAILED");
	}

	@Test
	void configFileIsMadeFromDefaultsAndReloaded() throws Exception {
		File configFile = propertyService.getConfigFile();
		// The file sits in the working directory and must match the bundled default resource byte
		// for byte.
		assertEquals(new File("dralevo-print-service.properties").getAbsolutePath(), configFile.getAbsolutePath());
		assertArrayEquals(getClass().getResourceAsStream("/dralevo-print-service.properties").readAllBytes(),
				Files.readAllBytes(configFile.toPath()));
		try {
			// This replaces the whole file, so keys left out fall back to PrinterConfig's
			// defaults.
			Files.writeString(configFile.toPath(), "scaling=ACTUAL_SIZE\n");
			propertyService.updateConfigs();
			assertEquals(Scaling.ACTUAL_SIZE, PrinterConfig.from(environment).getScaling());
			Files.writeString(configFile.toPath(), "scaling=STRETCH_TO_FIT\npageFormat.paperHeight=400\n");
			propertyService.updateConfigs();
			assertEquals(Scaling.STRETCH_TO_FIT, PrinterConfig.from(environment).getScaling());
			// A second reload replaces the first: scaling changes and a newly added pageFormat key
			// is read.
			assertEquals(400, PrinterConfig.from(environment).getPaperHeight());
		} finally {
			// Runs even when an assertion fails, so the test's edits never stay in the file.
			Files.delete(configFile.toPath());
		}
	}

	/**
	 * Posts the JSON body with an Origin header, then checks the echoed CORS header and that
	 * requestResult equals the expected value.
	 */
	private void print(String body, String result) throws Exception {
		mockMvc.perform(post("/printer/print").contentType(MediaType.APPLICATION_JSON).content(body)
						.header("Origin", "http://shop.example"))
				.andExpect(header().string("Access-Control-Allow-Origin", "http://shop.example"))
				.andExpect(jsonPath("$.requestResult").value(result));
	}

	/**
	 * Builds a PDF in memory from two empty default-size pages; try-with-resources closes the
	 * document after it is saved.
	 */
	private static byte[] pdf() throws IOException {
		try (PDDocument document = new PDDocument(); ByteArrayOutputStream out = new ByteArrayOutputStream()) {
			document.addPage(new PDPage());
			document.addPage(new PDPage());
			document.save(out);
			return out.toByteArray();
		}
	}
}
