/*
 * Checks the fixed routes of the shared test server: the start page, the health route, and how the
 * data routes answer when their key query parameter is missing.
 */
package luwa.marlin.waterfall.http;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

class WebServerTest {

    @Test
    void startPageLinksBothExamples() throws Exception {
        HttpResponse<String> response = TestServer.get("/");
        assertEquals(200, response.statusCode());
        assertTrue(response.headers().firstValue("Content-Type").orElse("").startsWith("text/html"));
        assertTrue(response.body().contains("<title>Server-Komponente für Abflusskurven und Gültigkeiten</title>"));
        // The example links must be HTML-escaped, with &amp; between the query parameters, to
        // appear verbatim in the page.
        assertTrue(response.body().contains("href=\"/curves?station=3301&amp;curves=45058\""));
        assertTrue(response.body().contains("href=\"/curves?station=3301&amp;curves=45058&amp;nhn=true\""));
    }

    @Test
    void healthAnswers200() throws Exception {
        assertEquals(200, TestServer.get("/health").statusCode());
    }

    @Test
    void routesWithoutTheirKeyParameterAnswerAnEmptyBody() throws Exception {
        // Each route is called with no query string and must answer 200 with an empty body rather
        // than an error. The route name serves as the assertion message.
        for (String route : new String[] {"/curves", "/validities", "/validities_history", "/latest_validities",
                "/checks_and_qualities", "/korrekturwerte", "/regressions"}) {
            HttpResponse<String> response = TestServer.get(route);
            assertEquals(200, response.statusCode(), route);
            assertEquals("", response.body(), route);
        }
    }
}
