// Stand-in for the platform's web module: a page that renders itself as HTML.
package luwa.marlin.web;

public interface OutputView {
    String html();
}
