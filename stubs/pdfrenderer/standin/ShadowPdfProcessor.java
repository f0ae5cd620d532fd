/*
 * Stand-in for the platform's native PDF engine (pdfium behind android.graphics.pdf.PdfProcessor),
 * which the Robolectric host does not have: there, PdfRenderer's native calls do nothing and no
 * document opens. This shadow gives PdfRenderer (used by stubs/pdfviewpager) the members it calls:
 * it reads a plain PDF (uncompressed content streams, as the stand-in server writes them), walks
 * its page tree for the pages and their MediaBox sizes, and renders a page by drawing its text
 * operators (BT/ET, Tf, TL, Td, TD, Tm, T*, Tj, ', ", TJ) onto the bitmap. Other drawing
 * (images, paths, compressed streams) is not rendered; such a page stays white.
 * Registered in src/test/resources/robolectric.properties.
 */
package standin;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.pdf.LoadParams;
import android.graphics.pdf.RenderParams;
import android.os.ParcelFileDescriptor;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@Implements(className = "android.graphics.pdf.PdfProcessor", isInAndroidSdk = false, minSdk = 35)
public class ShadowPdfProcessor {

    private static final Pattern OBJECT = Pattern.compile("(\\d+)\\s+\\d+\\s+obj\\b(.*?)\\bendobj", Pattern.DOTALL);
    private static final Pattern REF = Pattern.compile("(\\d+)\\s+\\d+\\s+R");

    /** Per page: its MediaBox width and height in points, and its content stream. */
    private final List<float[]> sizes = new ArrayList<>();
    private final List<String> contents = new ArrayList<>();

    @Implementation
    protected void __constructor__() {
    }

    /** Reads the document from the descriptor (from its start) and lists its pages. */
    @Implementation
    protected void create(ParcelFileDescriptor input, LoadParams loadParams) throws IOException {
        FileInputStream in = new FileInputStream(input.getFileDescriptor());
        in.getChannel().position(0);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            bytes.write(buffer, 0, n);
        String pdf = bytes.toString(StandardCharsets.ISO_8859_1.name());
        if (!pdf.startsWith("%PDF"))
            throw new IOException("file not in PDF format or corrupted");
        Map<String, String> objects = new HashMap<>();
        Matcher m = OBJECT.matcher(pdf);
        while (m.find())
            objects.put(m.group(1), m.group(2));
        Matcher root = Pattern.compile("/Root\\s+(\\d+)\\s+\\d+\\s+R").matcher(pdf);
        String catalog = root.find() ? objects.get(root.group(1)) : null;
        String pages = catalog == null ? null : ref(catalog, "/Pages");
        if (pages == null || !objects.containsKey(pages))
            throw new IOException("file not in PDF format or corrupted");
        addPages(objects, pages, null);
    }

    /** Adds the pages under the page-tree node id, in order; a MediaBox is inherited. */
    private void addPages(Map<String, String> objects, String id, float[] inherited) {
        String node = objects.get(id);
        if (node == null)
            return;
        float[] box = mediaBox(node);
        if (box == null)
            box = inherited;
        int kids = node.indexOf("/Kids");
        if (kids >= 0) {
            String list = node.substring(node.indexOf('[', kids) + 1, node.indexOf(']', kids));
            Matcher r = REF.matcher(list);
            while (r.find())
                addPages(objects, r.group(1), box);
            return;
        }
        sizes.add(box != null ? box : new float[]{612, 792});
        StringBuilder content = new StringBuilder();
        int at = node.indexOf("/Contents");
        if (at >= 0) {
            String rest = node.substring(at + 9).trim();
            boolean array = rest.startsWith("[");
            Matcher r = REF.matcher(array ? rest.substring(1, rest.indexOf(']')) : rest);
            while (r.find()) {
                content.append(stream(objects.get(r.group(1)))).append('\n');
                if (!array)
                    break;
            }
        }
        contents.add(content.toString());
    }

    private static String ref(String dictionary, String key) {
        Matcher m = Pattern.compile(Pattern.quote(key) + "\\s+(\\d+)\\s+\\d+\\s+R").matcher(dictionary);
        return m.find() ? m.group(1) : null;
    }

    private static float[] mediaBox(String dictionary) {
        Matcher m = Pattern.compile("/MediaBox\\s*\\[\\s*([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s+([-\\d.]+)\\s*\\]").matcher(dictionary);
        if (!m.find())
            return null;
        return new float[]{Float.parseFloat(m.group(3)) - Float.parseFloat(m.group(1)),
                Float.parseFloat(m.group(4)) - Float.parseFloat(m.group(2))};
    }

    /** The data of an unfiltered stream object; a filtered (compressed) one gives nothing. */
    private static String stream(String object) {
        if (object == null || object.contains("/Filter"))
            return "";
        int start = object.indexOf("stream");
        int end = object.lastIndexOf("endstream");
        if (start < 0 || end < start)
            return "";
        start += 6;
        if (object.startsWith("\r", start))
            start++;
        if (object.startsWith("\n", start))
            start++;
        return object.substring(start, end);
    }

    @Implementation
    protected int getNumPages() {
        return sizes.size();
    }

    @Implementation
    protected int getPageWidth(int pageNum) {
        return (int) sizes.get(pageNum)[0];
    }

    @Implementation
    protected int getPageHeight(int pageNum) {
        return (int) sizes.get(pageNum)[1];
    }

    @Implementation
    protected void retainPage(int pageNum) {
    }

    @Implementation
    protected void releasePage(int pageNum) {
    }

    @Implementation
    protected void ensurePdfDestroyed() {
        sizes.clear();
        contents.clear();
    }

    /**
     * Draws the page's text onto the bitmap. Without a transform the page is scaled to the whole
     * bitmap (or to clip); the transform maps page points (origin top left) to bitmap pixels.
     */
    @Implementation
    protected void renderPage(int pageNum, Bitmap output, Rect clipping, Matrix transform, RenderParams params,
            boolean renderFormFields) {
        // params and renderFormFields are ignored here, so render mode and form fields do not
        // change the output, unlike the platform renderer, which honors both.
        float pageWidth = sizes.get(pageNum)[0], pageHeight = sizes.get(pageNum)[1];
        Rect area = clipping != null ? clipping : new Rect(0, 0, output.getWidth(), output.getHeight());
        Matrix matrix = transform;
        if (matrix == null) {
            matrix = new Matrix();
            matrix.setScale(area.width() / pageWidth, area.height() / pageHeight);
            matrix.postTranslate(area.left, area.top);
        }
        Canvas canvas = new Canvas(output);
        canvas.clipRect(area);
        canvas.concat(matrix);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);

        List<Object> operands = new ArrayList<>();
        float size = 12, leading = 0, x = 0, y = 0, lineX = 0, lineY = 0;
        for (Object token : tokens(contents.get(pageNum))) {
            if (!(token instanceof Operator)) {
                operands.add(token);
                continue;
            }
            String op = ((Operator) token).name;
            switch (op) {
                case "BT":
                    x = lineX = 0;
                    y = lineY = 0;
                    break;
                case "Tf":
                    // Only the size operand of Tf is used; the font name is ignored and text is
                    // drawn in Paint's default typeface, where a PDF renderer uses the named font.
                    size = number(operands, operands.size() - 1, size);
                    break;
                case "TL":
                    leading = number(operands, 0, leading);
                    break;
                case "TD":
                    leading = -number(operands, 1, 0);
                    // fall through
                case "Td":
                    x = lineX = lineX + number(operands, 0, 0);
                    y = lineY = lineY + number(operands, 1, 0);
                    break;
                case "Tm":
                    // Only the translation (e, f) of Tm is kept; its scale, skew and rotation are
                    // ignored, where a PDF renderer applies the whole text matrix.
                    x = lineX = number(operands, 4, 0);
                    y = lineY = number(operands, 5, 0);
                    break;
                case "T*":
                    x = lineX;
                    y = lineY = lineY - leading;
                    break;
                case "'":
                // For the " operator, the word-spacing and character-spacing numbers are skipped
                // below rather than applied as a PDF renderer would apply them.
                case "\"":
                    x = lineX;
                    y = lineY = lineY - leading;
                    // fall through
                case "Tj":
                case "TJ":
                    paint.setTextSize(size);
                    for (Object operand : operands) {
                        List<?> parts = operand instanceof List ? (List<?>) operand : List.of(operand);
                        for (Object part : parts) {
                            if (part instanceof String) {
                                canvas.drawText((String) part, x, pageHeight - y, paint);
                                x += paint.measureText((String) part);
                            } else if (part instanceof Float && operand instanceof List) {
                                x -= (Float) part / 1000f * size;
                            }
                        }
                    }
                    break;
                // Any other operator, including cm, q, Q, Tc, Tw and Tz, leaves position and size
                // unchanged here, whereas in a PDF renderer these change where and how text is
                // drawn.
                default:
                    break;
            }
            operands.clear();
        }
    }

    private static float number(List<Object> operands, int index, float fallback) {
        return index >= 0 && index < operands.size() && operands.get(index) instanceof Float
                ? (Float) operands.get(index) : fallback;
    }

    private static final class Operator {
        final String name;

        Operator(String name) {
            this.name = name;
        }
    }

    /** The content stream as numbers (Float), strings (String), arrays (List) and operators. */
    private static List<Object> tokens(String content) {
        List<Object> out = new ArrayList<>();
        List<List<Object>> arrays = new ArrayList<>();
        int i = 0, n = content.length();
        while (i < n) {
            char c = content.charAt(i);
            Object token = null;
            if (Character.isWhitespace(c)) {
                i++;
                continue;
            } else if (c == '%') {
                while (i < n && content.charAt(i) != '\n' && content.charAt(i) != '\r')
                    i++;
                continue;
            } else if (c == '(') {
                StringBuilder text = new StringBuilder();
                int depth = 1;
                for (i++; i < n && depth > 0; i++) {
                    char d = content.charAt(i);
                    if (d == '\\' && i + 1 < n) {
                        char e = content.charAt(++i);
                        text.append(e == 'n' ? '\n' : e == 'r' ? '\r' : e == 't' ? '\t' : e);
                    } else if (d == '(') {
                        depth++;
                        text.append(d);
                    } else if (d == ')') {
                        if (--depth > 0)
                            text.append(d);
                    } else {
                        text.append(d);
                    }
                }
                token = text.toString();
            } else if (c == '[') {
                arrays.add(new ArrayList<>());
                i++;
                continue;
            } else if (c == ']') {
                i++;
                if (arrays.isEmpty())
                    continue;
                token = arrays.remove(arrays.size() - 1);
            } else if (c == '<' && i + 1 < n && content.charAt(i + 1) == '<') {
                int end = content.indexOf(">>", i);
                i = end < 0 ? n : end + 2;
                continue;
            } else if (c == '/') {
                int start = i++;
                while (i < n && !Character.isWhitespace(content.charAt(i)) && "/[]()<>".indexOf(content.charAt(i)) < 0)
                    i++;
                token = content.substring(start, i);
            } else {
                int start = i;
                while (i < n && !Character.isWhitespace(content.charAt(i)) && "/[]()<>%".indexOf(content.charAt(i)) < 0)
                    i++;
                if (i == start)
                    i++;
                String word = content.substring(start, i);
                try {
                    token = Float.parseFloat(word);
                } catch (NumberFormatException e) {
                    token = new Operator(word);
                }
            }
            if (!arrays.isEmpty())
                arrays.get(arrays.size() - 1).add(token);
            else
                out.add(token);
        }
        return out;
    }
}
