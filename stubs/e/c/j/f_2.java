/*
 * Stand-in for the request parameters of the HTTP library that the request kit calls under
 * shortened names: a URL, form fields, and for a download the file to save to.
 */
package e.c.j;

import java.util.LinkedHashMap;
import java.util.Map;

public class f_2 {
    private final String url;
    private final Map<String, String> fields = new LinkedHashMap<>();
    private boolean autoResume;
    private String savePath;

    public f_2(String url) {
        this.url = url;
    }

    /** Adds a form field. */
    public void f(String key, String value) {
        fields.put(key, value);
    }

    /** Lets a download go on from a partial file already at the save path. */
    public void d0(boolean autoResume) {
        this.autoResume = autoResume;
    }

    /** The file a download is saved to. */
    public void v0(String savePath) {
        this.savePath = savePath;
    }

    public String getUrl() {
        return url;
    }

    public Map<String, String> getFields() {
        return fields;
    }

    public boolean isAutoResume() {
        return autoResume;
    }

    public String getSavePath() {
        return savePath;
    }
}
