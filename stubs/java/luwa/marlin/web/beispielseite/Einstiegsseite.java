// Stand-in for the platform's web module: a landing page with a title and links to example requests.
package luwa.marlin.web.beispielseite;

import java.util.List;

import luwa.marlin.web.OutputView;

public record Einstiegsseite(String titel, List<BeispielLink> links) implements OutputView {

    public record BeispielLink(String name, String url) {
        public static BeispielLink link(String name, String url) {
            return new BeispielLink(name, url);
        }
    }

    @Override
    public String html() {
        StringBuilder html = new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>")
                .append(escape(titel)).append("</title></head>\n<body><h1>").append(escape(titel)).append("</h1>\n<ul>\n");
        for (BeispielLink link : links) {
            html.append("<li><a href=\"").append(escape(link.url())).append("\">").append(escape(link.name()))
                    .append("</a> ").append(escape(link.url())).append("</li>\n");
        }
        return html.append("</ul></body></html>\n").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
