/*
 * Calls each servlet's service method with request and response objects built by
 * java.lang.reflect.Proxy. It captures the content type and every byte written, then reads the
 * image back through Decoding. The contentType and body fields are shared by all requests made on
 * one test instance, so a test that sends two requests must reset body between them. Tests check
 * the decoded text, the image format by its first bytes, and that bad parameters end in a
 * ServletException.
 */
package com.ixraria.barcode.generator.http;

import com.ixraria.barcode.generator.Decoding;
import org.junit.Test;

import javax.imageio.ImageIO;
import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.WriteListener;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

public class ServletTest {
    private String contentType;
    /**
     * Collects every byte the servlet writes. request never clears it, so bytes from successive
     * calls pile up.
     */
    private final ByteArrayOutputStream body = new ByteArrayOutputStream();

    /**
     * Serves a GET, or a POST, with the query's parameters; returns the decoded image.
     */
    private String request(AbstractServlet servlet, String query, final boolean post) throws Exception {
        final Map<String, String> parameters = new HashMap<String, String>();
        // Each pair must contain '='. The name is what comes before the first '=', and the value
        // is everything after it, not URL-decoded. A repeated name keeps its last value.
        for (String pair : query.split("&")) {
            parameters.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
        }
        // Only getParameter and getMethod answer, and every other request method returns null.
        HttpServletRequest request = (HttpServletRequest) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletRequest.class},
                (proxy, method, args) -> method.getName().equals("getParameter") ? parameters.get(args[0])
                        : method.getName().equals("getMethod") ? (post ? "POST" : "GET") : null);
        // Writes go straight to body, isReady always answers true and no write listener is kept.
        final ServletOutputStream out = new ServletOutputStream() {
            public boolean isReady() {
                return true;
            }

            public void setWriteListener(WriteListener listener) {
            }

            public void write(int b) {
                body.write(b);
            }
        };
        // Records the content type the servlet sets and hands out the single output stream. Every
        // other response call returns null.
        HttpServletResponse response = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] {HttpServletResponse.class}, (proxy, method, args) -> {
                    if (method.getName().equals("setContentType")) {
                        contentType = (String) args[0];
                    }
                    return method.getName().equals("getOutputStream") ? out : null;
                });
        servlet.service(request, response);
        // ImageIO reads from the start of body, so body must hold only this response.
        return Decoding.text(ImageIO.read(new ByteArrayInputStream(body.toByteArray())));
    }

    private void assertJpeg() {
        assertEquals("image/jpeg", contentType);
        // Byte 0 forms the low eight bits and byte 1 the high eight, so 0xd8ff means the stream
        // starts with FF D8, the JPEG start-of-image marker.
        assertEquals(0xd8ff, (body.toByteArray()[0] & 0xff) | (body.toByteArray()[1] & 0xff) << 8);
    }

    @Test
    public void barCodeServletAnswersInTheFormatItsContentTypeNames() throws Exception {
        assertEquals("ABC123", request(new BarCodeServlet(), "symbology-type=8&code-text=ABC123", false));
        assertJpeg();
        // Clears the JPEG bytes so the next response is read from the start.
        body.reset();
        assertEquals("4006381333931",
                request(new BarCodeServlet(), "symbology-type=16&code-text=400638133393&ImageFormat=gif", true));
        assertEquals("image/gif", contentType);
        // GIF files begin with the ASCII bytes GIF8.
        assertEquals("GIF8", new String(body.toByteArray(), 0, 4, "US-ASCII"));
        // Letters in the code text, for the type that drew a 13-digit number above, and a
        // non-numeric x must each end in a ServletException rather than an image.
        for (String query : new String[] {"symbology-type=16&code-text=12AB", "x=wide&code-text=1"}) {
            try {
                request(new BarCodeServlet(), query, false);
                fail(query);
            } catch (ServletException e) {
                // an error status, not an image
            }
        }
    }

    @Test
    public void dataMatrixServletDrawsTheCodeText() throws Exception {
        assertEquals("hello", request(new DataMatrixServlet(), "code-text=hello", false));
        assertJpeg();
    }

    @Test
    public void pdf417ServletDrawsTheCodeText() throws Exception {
        assertEquals("hello", request(new PDF417Servlet(), "code-text=hello&ecl=3", false));
        assertJpeg();
    }

    @Test
    public void qrCodeServletDrawsTheCodeText() throws Exception {
        assertEquals("hello", request(new QRCodeServlet(), "code-text=hello&version=3", true));
        assertJpeg();
    }
}
