package text;

import android.text.Html;
import android.text.Spanned;

/**
 * HTML to styled text, with the Html.fromHtml flags of API 24.
 */
public final class HtmlParser {

    private HtmlParser() {
    }

    public static Spanned parse(String html, int flags) {
        return Html.fromHtml(html, flags);
    }
}
