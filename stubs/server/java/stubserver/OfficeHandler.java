/*
 * Part of the server stand-in (StubServer): the office conversion service the document print calls
 * through OfficeUtil, two outside hosts that can't be had. The gateway API https://doc2pdf.market.alicloudapi.com
 * GET /v1/convert checks the gateway signature (the headers CoreHandler signs with data/aliyun.json), fetches
 * the document from its url and converts it to PDF in the background (Word, Excel, PowerPoint and text read
 * with Apache POI, written with PDFBox at the page size and orientation asked for; a PDF is kept as it is);
 * it answers a token. The result host https://api.duhuitech.com GET /q?token= answers the job's status
 * (Doing, then Done with the PDF's URL, or Failed with the reason). Answers are {code (10000: ok), msg, result}.
 */
package stubserver;

import com.google.gson.JsonObject;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.poi.extractor.ExtractorFactory;
import org.apache.poi.extractor.POITextExtractor;
import org.apache.poi.sl.usermodel.Shape;
import org.apache.poi.sl.usermodel.Slide;
import org.apache.poi.sl.usermodel.SlideShow;
import org.apache.poi.sl.usermodel.SlideShowFactory;
import org.apache.poi.sl.usermodel.TextShape;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

final class OfficeHandler implements StubServer.Handler {
    static final int OK = 10000;
    static final int UNKNOWN_TOKEN = 10004;
    private static final long SIGNATURE_LIFETIME_MS = TimeUnit.MINUTES.toMillis(15);
    private static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    @Override
    public void register(StubServer server) {
        server.raw("GET", "/v1/convert", OfficeHandler::convert);
        server.raw("GET", "/q", OfficeHandler::query);
        server.raw("GET", "/stub/office/", call -> {
            Store.Blob blob = call.server.store.blob(call.path().substring(1));
            call.send(blob == null ? 404 : 200, "application/pdf", blob == null ? new byte[0] : blob.bytes);
        });
    }

    private static void answer(Call call, int code, String msg, JsonObject result) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("msg", msg);
        if (result != null) {
            body.add("result", result);
        }
        call.send(200, "application/json; charset=utf-8", body.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Starts a conversion of the document at "url" ("type": its kind) and answers its token. */
    private static void convert(Call call) throws IOException {
        String refused = checkSignature(call);
        if (refused != null) {
            call.setHeader("X-Ca-Error-Message", refused);
            call.send(403, null, new byte[0]);
            return;
        }
        JsonObject job = new JsonObject();
        job.addProperty("status", "Doing");
        call.server.store.save("officeJobs", job);
        String token = job.get("id").getAsString();
        Map<String, String> options = new TreeMap<>();
        for (String name : new String[]{"url", "type", "pagesize", "pageorientation", "excelpagesize", "excelislandscape",
                "powerpointoutputtype", "powerpointhandoutorder", "powerpointhandoutorientation"}) {
            String value = call.param(name);
            options.put(name, value == null ? "" : value);
        }
        String base = call.server.base();
        Thread worker = new Thread(() -> run(call.server, job, token, options, base), "stub-office-" + token);
        worker.setDaemon(true);
        worker.start();
        JsonObject result = new JsonObject();
        result.addProperty("token", token);
        answer(call, OK, "success", result);
    }

    private static void run(StubServer server, JsonObject job, String token, Map<String, String> options, String base) {
        String status;
        String msg = "success";
        try {
            byte[] document;
            try (InputStream in = new URL(options.get("url")).openStream()) {
                document = in.readAllBytes();
            }
            byte[] pdf = toPdf(document, options);
            String key = "stub/office/" + token + ".pdf";
            server.store.putBlob(key, new Store.Blob(pdf, "application/pdf"));
            try (PDDocument done = org.apache.pdfbox.Loader.loadPDF(pdf)) {
                synchronized (job) {
                    job.addProperty("count", done.getNumberOfPages());
                }
            }
            synchronized (job) {
                job.addProperty("pdfurl", base + "/" + key);
                job.addProperty("filesize", pdf.length);
            }
            status = "Done";
        } catch (Exception e) {
            status = "Failed";
            msg = "conversion failed: " + e.getMessage();
        }
        synchronized (job) {
            job.addProperty("msg", msg);
            job.addProperty("status", status);
        }
    }

    /** The status of the job named by "token". */
    private static void query(Call call) throws IOException {
        JsonObject job = call.server.store.find("officeJobs", String.valueOf(call.param("token")));
        if (job == null) {
            answer(call, UNKNOWN_TOKEN, "token does not exist", null);
            return;
        }
        JsonObject result = new JsonObject();
        String msg;
        synchronized (job) {
            msg = job.has("msg") ? job.get("msg").getAsString() : "success";
            for (String name : new String[]{"status", "pdfurl", "count", "filesize"}) {
                if (job.has(name)) {
                    result.add(name, job.get(name));
                }
            }
        }
        answer(call, OK, msg, result);
    }

    /** Null when the request carries a fresh gateway signature made with the app key of data/aliyun.json. */
    private static String checkSignature(Call call) {
        JsonObject config = call.server.data.json("aliyun.json").getAsJsonObject();
        if (!config.get("appKey").getAsString().equals(call.header("X-Ca-Key"))) {
            return "Invalid AppKey";
        }
        String timestamp = call.header("X-Ca-Timestamp");
        if (timestamp == null || Math.abs(System.currentTimeMillis() - Long.parseLong(timestamp)) > SIGNATURE_LIFETIME_MS) {
            return "Invalid Timestamp";
        }
        Map<String, String> query = new TreeMap<>();
        String raw = call.exchange.getRequestURI().getRawQuery();
        for (String pair : String.valueOf(raw).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                query.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        // The nonce is only signed here and never checked for reuse, unlike the Aliyun API
        // Gateway, which refuses a request whose X-Ca-Nonce was already seen within the
        // signature's lifetime.
        Map<String, String> headers = new LinkedHashMap<>();
        for (String name : new String[]{"Accept", "X-Ca-Key", "X-Ca-Nonce", "X-Ca-Signature-Method", "X-Ca-Timestamp",
                "X-Ca-Signature-Headers"}) {
            if (call.header(name) != null) {
                headers.put(name, call.header(name));
            }
        }
        String expected = CoreHandler.gatewaySignature(config.get("appSecret").getAsString(), "GET",
                config.get("path").getAsString(), query, headers);
        return expected.equals(call.header("X-Ca-Signature")) ? null : "Invalid Signature";
    }

    /** The document as PDF pages of the size and orientation the options ask for. */
    static byte[] toPdf(byte[] document, Map<String, String> options) throws IOException {
        String type = options.get("type").toLowerCase();
        if (type.equals("pdf")) {
            org.apache.pdfbox.Loader.loadPDF(document).close();
            return document;
        }
        if (type.equals("ppt") || type.equals("pptx")) {
            return slides(document, options);
        }
        PDRectangle page;
        String text;
        if (type.equals("txt")) {
            page = pageSize(options.get("pagesize"), options.get("pageorientation").equals("1"));
            text = decode(document);
        } else if (type.equals("doc") || type.equals("docx") || type.equals("et")) {
            boolean sheet = type.equals("et");
            page = sheet ? pageSize(options.get("excelpagesize"), options.get("excelislandscape").equals("1"))
                    : pageSize(options.get("pagesize"), options.get("pageorientation").equals("1"));
            // Only the document's text is extracted here and poured onto plain Helvetica pages, so
            // formatting, images and tables are dropped, unlike a real office-to-PDF converter,
            // which lays out the document itself.
            try (POITextExtractor extractor = ExtractorFactory.createExtractor(new ByteArrayInputStream(document))) {
                text = extractor.getText();
            }
        } else {
            throw new IOException("file type not supported: " + type);
        }
        try (PDDocument pdf = new PDDocument()) {
            new TextPages(pdf, page, 11).write(text);
            return save(pdf);
        }
    }

    /** A PowerPoint: its slides' text, as many slides a page as "powerpointoutputtype" asks, in a grid. */
    private static byte[] slides(byte[] document, Map<String, String> options) throws IOException {
        List<String> texts = new ArrayList<>();
        try (SlideShow<?, ?> show = SlideShowFactory.create(new ByteArrayInputStream(document))) {
            for (Slide<?, ?> slide : show.getSlides()) {
                StringBuilder text = new StringBuilder();
                for (Shape<?, ?> shape : slide.getShapes()) {
                    if (shape instanceof TextShape) {
                        text.append(((TextShape<?, ?>) shape).getText()).append('\n');
                    }
                }
                texts.add(text.toString());
            }
        }
        int perPage = switch (options.get("powerpointoutputtype")) {
            case "2" -> 2;
            case "4" -> 4;
            case "5" -> 6;
            case "6" -> 9;
            default -> 1;
        };
        boolean portrait = options.get("powerpointhandoutorientation").equals("2");
        PDRectangle page = pageSize("2", !portrait);
        int columns = perPage == 1 ? 1 : perPage == 2 ? (portrait ? 1 : 2) : perPage == 4 ? 2 : 3;
        int rows = (perPage + columns - 1) / columns;
        boolean byColumn = options.get("powerpointhandoutorder").equals("1");
        try (PDDocument pdf = new PDDocument()) {
            for (int first = 0; first < Math.max(1, texts.size()); first += perPage) {
                PDPage sheet = new PDPage(page);
                pdf.addPage(sheet);
                float w = page.getWidth() / columns;
                float h = page.getHeight() / rows;
                try (PDPageContentStream out = new PDPageContentStream(pdf, sheet)) {
                    for (int i = 0; i < perPage && first + i < texts.size(); i++) {
                        int col = byColumn ? i / rows : i % columns;
                        int row = byColumn ? i % rows : i / columns;
                        float x = col * w + 12;
                        float top = page.getHeight() - row * h - 12;
                        out.addRect(x, top - h + 24, w - 24, h - 24);
                        out.stroke();
                        float y = top - 18;
                        for (String line : TextPages.wrap(texts.get(first + i), w - 36, 10)) {
                            if (y < top - h + 30) {
                                break;
                            }
                            out.beginText();
                            out.setFont(FONT, 10);
                            out.newLineAtOffset(x + 6, y);
                            out.showText(line);
                            out.endText();
                            y -= 13;
                        }
                    }
                }
            }
            return save(pdf);
        }
    }

    private static byte[] save(PDDocument pdf) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        pdf.save(out);
        return out.toByteArray();
    }

    /** A4 "2", A5 "3", B5 "5", Letter "6", Legal "7" (A4 when empty), turned for landscape. */
    static PDRectangle pageSize(String code, boolean landscape) {
        PDRectangle size = switch (code) {
            case "3" -> PDRectangle.A5;
            case "5" -> new PDRectangle(499, 709);
            case "6" -> PDRectangle.LETTER;
            case "7" -> PDRectangle.LEGAL;
            default -> PDRectangle.A4;
        };
        return landscape ? new PDRectangle(size.getHeight(), size.getWidth()) : size;
    }

    /** Text from its byte-order mark or as UTF-8, else as GBK. */
    private static String decode(byte[] bytes) {
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        }
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .decode(java.nio.ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    /** Lines of text poured onto pages inside 2 cm margins; characters Helvetica lacks print as '?'. */
    static final class TextPages {
        private static final float MARGIN = 56;
        private final PDDocument pdf;
        private final PDRectangle size;
        private final float fontSize;

        TextPages(PDDocument pdf, PDRectangle size, float fontSize) {
            this.pdf = pdf;
            this.size = size;
            this.fontSize = fontSize;
        }

        void write(String text) throws IOException {
            float leading = fontSize * 1.3f;
            List<String> lines = wrap(text, size.getWidth() - 2 * MARGIN, fontSize);
            int perPage = Math.max(1, (int) ((size.getHeight() - 2 * MARGIN) / leading));
            for (int first = 0; first < Math.max(1, lines.size()); first += perPage) {
                PDPage page = new PDPage(size);
                pdf.addPage(page);
                try (PDPageContentStream out = new PDPageContentStream(pdf, page)) {
                    out.beginText();
                    out.setFont(FONT, fontSize);
                    out.setLeading(leading);
                    out.newLineAtOffset(MARGIN, size.getHeight() - MARGIN - fontSize);
                    for (int i = first; i < Math.min(lines.size(), first + perPage); i++) {
                        out.showText(lines.get(i));
                        out.newLine();
                    }
                    out.endText();
                }
            }
        }

        static List<String> wrap(String text, float width, float fontSize) throws IOException {
            List<String> lines = new ArrayList<>();
            for (String paragraph : text.replace("\t", "    ").split("\r\n|\r|\n", -1)) {
                String rest = printable(paragraph);
                do {
                    int end = rest.length();
                    while (end > 1 && FONT.getStringWidth(rest.substring(0, end)) / 1000 * fontSize > width) {
                        int space = rest.lastIndexOf(' ', end - 1);
                        end = space > 0 ? space : end - 1;
                    }
                    lines.add(rest.substring(0, end));
                    rest = rest.substring(end).stripLeading();
                } while (!rest.isEmpty());
            }
            return lines;
        }

        private static String printable(String text) throws IOException {
            StringBuilder out = new StringBuilder();
            for (int i = 0; i < text.length(); i++) {
                char c = text.charAt(i);
                try {
                    FONT.encode(String.valueOf(c));
                    out.append(c);
                } catch (IllegalArgumentException e) {
                    out.append('?');
                }
            }
            return out.toString();
        }
    }
}
