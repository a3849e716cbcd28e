package scriptlog.hanumanchalisa;

/**
 * One row of the sheet: the title from its first cell and the content from its last.
 */
public class Story {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
