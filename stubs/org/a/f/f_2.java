package org.a.f;

/** Stand-in for the network framework's request params: the URL, where to save, resume flag. */
public class f_2 {

    private final String url;
    private String savePath;
    private boolean autoResume;

    public f_2(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getSavePath() {
        return savePath;
    }

    /** Saves the body to this file. */
    public void c(String savePath) {
        this.savePath = savePath;
    }

    /** Kept as given. */
    public void d(boolean autoResume) {
        this.autoResume = autoResume;
    }
}
