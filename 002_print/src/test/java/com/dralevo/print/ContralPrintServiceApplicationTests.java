/*
 * Boots the full application context with a mock MVC layer and checks both HTTP endpoints and the
 * status window. The status test sends an Origin header and expects it echoed in the CORS reply,
 * together with the Running status and the OK result. The print test builds a two-page blank PDF
 * in memory and expects OK for it and FAILED for non-PDF bytes, both sent as Base64 in JSON.
 */
package com.dralevo.print;

import com.dralevo.print.component.AppWindow;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

@SpringBootTest
@AutoConfigureMockMvc
class ContralPrintServiceApplicationTests {
	@Autowired
	private MockMvc mockMvc;

	/**
	 * Passes as long as the Spring context, controller included, starts.
	 */
	@Test
	void contextLoads() {
	}

	@Test
	void statusAnswersRunningToAnyOrigin() throws Exception {
		mockMvc.perform(get("/printer/status").header("Origin", "http://shop.example"))
				.andExpect(header().string("Access-Control-Allow-Origin", "http://shop.example"))
				.andExpect(jsonPath("$.serverStatus").value("Running"))
				.andExpect(jsonPath("$.requestResult").value("OK"));
	}

	@Test
	void printsPdfSentAsBase64AndFailsOnOtherBytes() throws Exception {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		try (PDDocument document = new PDDocument()) {
			document.addPage(new PDPage());
			document.addPage(new PDPage());
			document.save(pdf);
		}
		// The OK outcome depends on the test machine having a default printer, since the
		// controller looks one up and sends the job to it.
		print(Base64.getEncoder().encodeToString(pdf.toByteArray()), "OK");
		// These bytes decode as valid Base64 but fail to load as a PDF, which exercises the inner
		// catch rather than a decoding error.
		print(Base64.getEncoder().encodeToString("not a pdf".getBytes()), "FAILED");
	}

	@Test
	void windowShowsTheServiceRunning() {
		AppWindow window = new AppWindow();
		try {
			window.display();
			assertTrue(window.isShowing());
			assertEquals("DraleVo Print Service", window.getTitle());
		} finally {
			// Releases the native window even when an assertion fails.
			window.dispose();
		}
	}

	/**
	 * The body is built by concatenation, which is sufficient because the Base64 alphabet contains
	 * no quotes or backslashes. Only the base64 field is sent, so the controller takes its
	 * decoding path.
	 */
	private void print(String base64, String result) throws Exception {
		mockMvc.perform(post("/printer/print").contentType(MediaType.APPLICATION_JSON)
						.content("{\"base64\":\"" + base64 + "\"}"))
				.andExpect(jsonPath("$.requestResult").value(result));
	}
}
